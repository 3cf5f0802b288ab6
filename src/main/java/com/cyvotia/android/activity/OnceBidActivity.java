/*
 * Lets the user place a one-key bid for a chosen term and rate, and keeps its confirm button
 * enabled only while the entered amount may be paid. initData reads period and rate from the
 * intent and calls onRetry, which posts them with the user id; parseBalance then stores the
 * product and account balances from the reply. The money watcher, the agreement checkbox, the
 * reply handler and onActivityResult all re-check the button through updateNextButton, and each
 * adds its own account-balance check where it applies. Confirm dispatches on the inherited
 * payType. Account payment first opens password entry with request code 10, and the password
 * coming back in onActivityResult completes the payment; other results update payType and the pay
 * view.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrinex.widge.view.ListFilter.FilterBean;
import com.obrinex.widge.view.ListFilter.ListFilterPopupWindowView;
import com.obrinex.widge.view.ListFilter.OnFilterItemClickListener;
import com.cyvotia.android.R;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DecimalInputFilter;
import com.cyvotia.android.util.FilterInfoBuilder;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.model.BankCard;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.wxapi.PayView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键投标
 */
public class OnceBidActivity extends PayBaseActivity {
    private static final String TAG="OnceBidActivity";
    @BindView(R.id.listfilter1)
    ListFilterPopupWindowView listfilter1;
    @BindView(R.id.listfilter2)
    ListFilterPopupWindowView listfilter2;
    @BindView(R.id.bid_money_tv)
    TextView bidMoneyTv;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.money_sign)
    TextView moneySign;
    @BindView(R.id.edittext_input_money)
    EditText edittextInputMoney;
    @BindView(R.id.rl_input_money)
    RelativeLayout rlInputMoney;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.imageview_state)
    CheckBox imageviewState;
    @BindView(R.id.textview_rules)
    TextView textviewRules;
    @BindView(R.id.pay_view)
    PayView payView;
    @BindView(R.id.next_sure)
    Button nextSure;
    /**
     * An empty string means no term filter; both filter listeners map the item id "0" back to an
     * empty string, and initFilters maps it forward again.
     */
    private String period = "";//期限
    private String yieldRate = "";//利率
    /**
     * The balances are kept both as the server's strings and as parsed doubles, and only
     * parseBalance sets them. Until the first reply arrives, productBalance is 0, so an amount of
     * 120 fails the product-balance check in updateNextButton and the button stays disabled.
     */
    private String productBalanceText;
    private String accountBalanceText;
    private double productBalance;
    private double accountBalance;
    private RelativeLayout inputMoneyLayout;
    /**
     * Holds the last amount parsed by the watcher, or 0 after a parse failure; the watcher does
     * not change it when the field is emptied.
     */
    private double inputMoney;
    /**
     * The width of the currency sign, used as the left margin of the input; it is read lazily
     * because it is 0 until the view has been laid out.
     */
    private int moneySignWidth;
    /**
     * A single params object shared by onTextChanged and afterTextChanged, which switch the input
     * between its raised and resting margins; it is created in initData, before any text change
     * can occur.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * The lower bound checked in updateNextButton, matching the hint set in initView.
     */
    private static final int MIN_BID_AMOUNT = 100;

    /**
     * The extra keys "period" and "rate" must match those that initData reads.
     */
    public static Intent newIntent(Context context, String period, String rate) {
        Intent intent = new Intent(context, OnceBidActivity.class);
        intent.putExtra("period", period);
        intent.putExtra("rate", rate);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_once_bid);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * Re-queries the balances for the current filters; the reply comes back as request id 0 and
     * goes to parseBalance. If building the JSON fails, the error is only printed and the request
     * is still sent.
     */
    private void onRetry() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserAccount.userId);
            jsonObject.put("period", period);
            jsonObject.put("yieldRate", yieldRate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(requestCallback).postWithData(0, Constants.API_INDEX_STANDARD,
            "IndexStandardVO", jsonObject);
    }

    @Override
    public void initView() {
        setTitleText("一键投标");
        setLeftClickListener();
        setRightIcon(R.mipmap.one_key_invest_icon);
        edittextInputMoney.setHint("起投金额100元");
        edittextInputMoney.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edittextInputMoney.setFilters(new InputFilter[]{new DecimalInputFilter(2)});
        // This looks up the same rl_input_money view that ButterKnife already bound to
        // rlInputMoney.
        inputMoneyLayout=(RelativeLayout)findViewById(R.id.rl_input_money);
        textviewRules.setOnClickListener(this);
        nextSure.setOnClickListener(this);
        imageviewState.setOnClickListener(this);
        inputMoneyLayout.setOnClickListener(this);
        // The agreement box starts checked, so a valid amount can enable the confirm button
        // without extra taps.
        imageviewState.setChecked(true);
        edittextInputMoney.addTextChangedListener(moneyWatcher);
        initFilters();
    }

    /**
     * Both filters follow the same pattern: they load options from a string array, preselect the
     * current value or "0", set the matching field on selection, re-query, and reset the arrow
     * when the popup closes.
     */
    private void initFilters() {
        FilterInfoBuilder builder = FilterInfoBuilder.getInstance(this);
        //筛选器1
        listfilter1.setTitleSign("期限");
        listfilter1.setData(builder.buildFilters(
            getResources().getStringArray(R.array.yield_filter), null, this, null));
        if(CommonUtil.isEmpty(period)){
            listfilter1.setSelectItem("0");
        }else{
            listfilter1.setSelectItem(period);
        }
        listfilter1.setonItemClickListener(new OnFilterItemClickListener() {
            @Override
            public void onItemSelected(FilterBean item, View v) {
                Log.e(TAG, "onItemClick: "+item.getName() );
                // For example, choosing the item with id "0" sets period to "", so the next
                // request sends an empty period.
                if("0".equals(item.getId())){
                    period = "";
                }else{
                    period = item.getId();
                }
                // Each selection changes the product balance the server returns, so the balances
                // are fetched again.
                onRetry();
            }
        });
        // Without this listener the title arrow would stay pointing up after the popup is
        // dismissed by tapping outside it.
        listfilter1.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listfilter1.setArrowDown();
            }
        });
        //筛选器2
        listfilter2.setTitleSign("利率");
        listfilter2.setData(builder.buildFilters(
            getResources().getStringArray(R.array.rate_filter), null, this, null));
        if(CommonUtil.isEmpty(yieldRate)){
            listfilter2.setSelectItem("0");
        }else{
            listfilter2.setSelectItem(yieldRate);
        }
        listfilter2.setonItemClickListener(new OnFilterItemClickListener() {
            @Override
            public void onItemSelected(FilterBean item, View v) {
                Log.e(TAG, "onItemClick: "+item.getName() );
                if("0".equals(item.getId())){
                    yieldRate = "";
                }else{
                    yieldRate = item.getId();
                }
                onRetry();
            }
        });
        listfilter2.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listfilter2.setArrowDown();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent=getIntent();
        // These values come straight from the extras that newIntent puts on the intent.
        period = intent.getExtras().getString("period");
        yieldRate = intent.getExtras().getString("rate");
        AppLog.error(TAG, "period == "+period+",rate == "+yieldRate);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        onRetry();
    }

    /**
     * Only request id 0 is handled. A failure just closes the loading dialog and leaves the
     * earlier balances and button state as they were.
     */
    ApiCallBack requestCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestId, String content) {
            dismissLoadingDialog();
            switch (requestId) {
                case 0:
                    parseBalance(content);
                    break;

            }
        }

        @Override
        public void onFailure(int requestId, Request response, Exception error) {
            dismissLoadingDialog();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_input_money:
                // The keyboard is shown 300 ms later, on the Timer's thread, after the input has
                // taken focus; the timer cancels itself after its single run.
                edittextInputMoney.requestFocus();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager)
                                OnceBidActivity.this
                                .getSystemService(OnceBidActivity.this.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(edittextInputMoney, 2);
                        inputManager.toggleSoftInput(2, 1);
                        timer.cancel();
                    }
                }, 300);
                break;
            // Re-runs the enable rules when the agreement box is toggled. If the box is checked
            // and payType is neither alipay nor account, the button keeps its current state.
            case R.id.imageview_state:
                if (imageviewState.isChecked()) {
                    if (!CommonUtil.isEmpty(edittextInputMoney.getText().toString())) {
                        if (payType.equals("alipay")) {
                            updateNextButton(inputMoney);
                        } else if (payType.equals("account")) {
                            if (inputMoney <= accountBalance) {
                                updateNextButton(inputMoney);
                            } else {
                                nextSure.setEnabled(false);
                            }
                        }
                    } else {
                        nextSure.setEnabled(false);
                    }
                } else {
                    nextSure.setEnabled(false);
                }
                break;
            case R.id.textview_rules:
                Intent intent = new Intent(OnceBidActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constants.BASE + "/img/protocol/lcdtxy.html");
                startActivity(intent);
                break;
            case R.id.title_right_iv:
                Intent intent1 = new Intent(OnceBidActivity.this, WebViewActivity.class);
                intent1.putExtra("url", Constants.BASE + "/h5/oneKeyBid.html");
                startActivity(intent1);
                // After opening the help page, the title-icon click is still passed on to the base
                // handler.
                super.onClick(v);
                break;
            case R.id.next_sure:
                // The checks run in this order: agreement, then a non-empty amount, then the
                // payment channel. Account payment compares the typed text with the account
                // balance string; if that is enough, it opens password entry with request code 10.
                // Other payType values do nothing here.
                if (!imageviewState.isChecked()) {
                    showToast("请同意示例平台用户使用协议条例");
                } else if (CommonUtil.isEmpty(edittextInputMoney.getText().toString())) {
                    showToast("请输入金额");
                } else {
                    if (payType.equals("account")) {
                        if (Double.parseDouble(accountBalanceText) >= Double.parseDouble(edittextInputMoney.getText().toString())) {
                            payService.startPasswordInput(this, edittextInputMoney.getText().toString(), null, 10);
                        } else {
                            showToast("账户余额不足");
                        }
                    } else if (payType.equals("alipay")) {
                        payService.payYieldProduct(this,
                            "2",
                            "",UserAccount.userId,
                            edittextInputMoney.getText().toString().trim(), "一键投标", period, yieldRate);
                    } else if (payType.equals("weixin")) {
                        payService.payYieldProduct(this, "3", "", UserAccount.userId,
                            edittextInputMoney.getText().toString().trim(), "一键投标", period, yieldRate);
                    }
                }
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Typing raises the input to size 35 and shifts it 7 dp up, to the right of the currency sign;
     * clearing the field sets it back to size 15 with no top offset.
     */
    private TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            edittextInputMoney.setTextSize(35);
            if (moneySignWidth == 0) {
                moneySignWidth = moneySign.getWidth();
            }
            layoutParams.setMargins(moneySignWidth, -CommonUtil.dpToPx(7, OnceBidActivity.this
                .getApplicationContext()), 0, 0);
            edittextInputMoney.setLayoutParams(layoutParams);
            if (!CommonUtil.isEmpty(edittextInputMoney.getText().toString())) {
                try {
                    // Text such as "." cannot be parsed, so inputMoney becomes 0 and the button is
                    // disabled before any channel rule runs.
                    inputMoney = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    inputMoney = 0;
                    nextSure.setEnabled(false);
                    return;
                }
                // For example, with alipay and a product balance of 1000, typing "150" passes
                // every check in updateNextButton and enables the button if the box is checked.
                // With account payment and an account balance of 80, the same input disables it.
                if (payType.equals("alipay")) {
                    updateNextButton(inputMoney);
                } else if (payType.equals("account")) {
                    if (inputMoney <= accountBalance) {
                        updateNextButton(inputMoney);
                    } else {
                        nextSure.setEnabled(false);
                    }
                } else {
                    updateNextButton(inputMoney);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (CommonUtil.isEmpty(edittextInputMoney.getText().toString().trim())) {
                edittextInputMoney.setTextSize(15);
                layoutParams.setMargins(moneySignWidth, 0, 0, 0);
                edittextInputMoney.setLayoutParams(layoutParams);
            }
        }
    };

    /**
     * 处理下一步按钮状态
     * @param inputMoney
     */
    private void updateNextButton(Double inputMoney) {
        if (inputMoney < MIN_BID_AMOUNT) {
            nextSure.setEnabled(false);
        } else if(inputMoney > productBalance) {
            nextSure.setEnabled(false);
        }else if (imageviewState.isChecked()) {
            nextSure.setEnabled(true);
        } else {
            nextSure.setEnabled(false);
        }
    }

    /**
     * ButterKnife wires this to the pay_view click through the binding class.
     */
    @OnClick(R.id.pay_view)
    public void onClick() {
        startPayWithBankSign(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //输入支付密码返回结果
        if (requestCode == 10) {
            if (data != null) {
                String password = data.getStringExtra("pwd");
                payService.payYieldProduct(this, "1", password, UserAccount.userId,
                    edittextInputMoney.getText().toString().trim(), "一键投标", period, yieldRate);
            }
            //选择支付方式后返回结果
        } else {
            if (data != null) {
                payType = data.getExtras().getString("PAY_TYPE");
                if (payType.equals("account") || payType.equals("bank")) {
                    if (payType.equals("account")) {
                        if (inputMoney <= accountBalance) {
                            updateNextButton(inputMoney);
                        } else {
                            nextSure.setEnabled(false);
                        }
                    } else {
                        bankModel = (BankCard) data.getSerializableExtra
                                ("bankModle");
                    }
                } else if (payType.equals("alipay") || payType.equals("weixin") || payType.equals("bankBk") ) {
                    if (!CommonUtil.isEmpty(edittextInputMoney.getText().toString()))
                        updateNextButton(inputMoney);
                }
                // This runs after payType, and bankModel for bank payment, have been updated,
                // because updatePayView reads them.
                updatePayView();
            }
        }
    }

    /**
     * The bank branch uses the bankModel stored by onActivityResult. A payType that matches no
     * branch leaves the view unchanged.
     */
    private void updatePayView(){
        if ("account".equals(payType)) {
            payView.setPayInfoByResId("账户余额", "(" + UserAccount.accountBalance + "元)", R
                .mipmap.loan_money);
        } else if ("bank".equals(payType)) {
            payView.setPayInfoByUrl(bankModel.getBankName(), "(尾号 " + bankModel.getCardNum() + ")",
                bankModel.getBankLogo());
        } else if("bankBk".equals(payType)){
            payView.setPayInfoByResId("绑卡并", "", R.mipmap.loan_bank_card);
        } else if ("alipay".equals(payType)) {
            payView.setPayInfoByResId("支付宝", "", R.mipmap.zhifubao_big);
        } else if ("weixin".equals(payType)) {
            payView.setPayInfoByResId("微信", "", R.mipmap.weixin_pay_icon);
        }
    }

    @Override
    public void onPaySuccess() {
        super.onPaySuccess();
        // A successful payment replaces this screen with the success page.
        startActivity(new Intent(this,BuySuccessActivity.class));
        finish();
    }

    @Override
    public void onPayFailure() {
        super.onPayFailure();
        showToast("支付失败");
    }

    /**
     * Only a reply whose code equals "6666" is applied; any other reply shows its msg. The account
     * balance is also copied into UserAccount.accountBalance, which updatePayView displays. If an
     * amount has already been typed, the button is re-checked against the new balances. The pay
     * view is then reset to the account-balance label whatever payType is.
     */
    private void parseBalance(String content){
        try {
            JSONObject jObj=new JSONObject(content);
            String code=jObj.optString("code");
            String msg=jObj.optString("msg");
            if("6666".equals(code)){
                JSONObject object=jObj.optJSONObject("data");
                productBalanceText=object.optString("productBalance");
                accountBalanceText=object.optString("accountBalance");
                UserAccount.accountBalance = accountBalanceText;
                productBalance = Double.parseDouble(productBalanceText);
                bidMoneyTv.setText(productBalanceText);
                accountBalance=Double.parseDouble(accountBalanceText);
                if (!CommonUtil.isEmpty(edittextInputMoney.getText().toString())) {
                    // When paying from the account, an amount above the fresh account balance
                    // disables the button without going through updateNextButton.
                    if ("account".equals(payType) && inputMoney > accountBalance) {
                        nextSure.setEnabled(false);
                    } else {
                        updateNextButton(inputMoney);
                    }
                }
                payView.setPayInfoByResId("账户余额支付", "(" + UserAccount.accountBalance + "元)", R
                    .mipmap.loan_money);
            }else{
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
