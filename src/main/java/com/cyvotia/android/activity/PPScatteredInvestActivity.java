/*
 * Runs the purchase screen for one loan product: on creation it posts a product-info request, and
 * the reply fills the product balance and account balance that bound the amount the user may
 * enter. A text watcher on the amount field, the agreement checkbox and the pay-type result in
 * onActivityResult all route through checkAmount, which switches the next button and the warning
 * text. The next button either opens password entry with request code 10, whose result drives
 * submitInvest, or hands off to payService for alipay and weixin. One shared ApiCallBack routes
 * replies by request logo: 0 for product info, 1 for the buy call.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotia.android.R;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.BankCard;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DecimalInputFilter;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.RRTextView;
import com.cyvotia.android.wxapi.PayView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 散标投资页面
 */

public class PPScatteredInvestActivity extends PayBaseActivity {

    /**
     * Log tag used by onRetry when it logs the loan id.
     */
    private final static String                 TAG68          = "PPScatteredInvestActivity";

    private static final int                    VALUE_ONE      = 1;

    private EditText                            moneyInput;                                    //输入金额
    private CheckBox                            agreementCheckBox;                             //勾选协议CheckBox
    private RRTextView                          nextSureButton;                                //下一步
    private TextView                            showMoneyText;                                 //显示可投金额
    private TextView                            allBuyText;                                    //全投
    private TextView                            rulesText;                                     //用户使用协议
    private RelativeLayout.LayoutParams         layoutParams;                                  //矫正EditText金额与标志距离
    private TextView                            moneySignText;                                 //默认左上角人民币标志
    /**
     * Read lazily on the first text change, because the sign view's width is 0 until layout has
     * run; once non-zero it is never read again.
     */
    private int                                 moneySignWidth;                                //默认左上角人民币标志的长度

    private TextView                            judgeMoneyText;                                //判断输入金额是否符合条件
    private LinearLayout                        judgeMoneyLayout;
    private String                              productBalance;                                //产品余额
    private String                              accountBalance;                                //账户余额
    /**
     * Parsed from productBalance in handleProductInfo; until that reply arrives it stays 0, so
     * checkAmount reports any amount of 1 or more as exceeding the remaining amount.
     */
    private double                              maxProductMoney;                               //最大投资金额 == 产品余额
    private double                              accountMoney;                                  //账户金额
    private String                              loanId;                                        //产品ID
    /**
     * Set by the text watcher on every parseable edit and directly by the "all" click; the
     * checkbox and pay-type handlers validate this last value rather than reparsing the field.
     */
    private double                              investMoney;                                   //投资金额 ==输入金额
    private RelativeLayout                      inputMoneyLayout;                              //输入金额的layout
    private String                              investType;                                    //产品类型


    @BindView (R.id.pay_view)
    PayView payView;

    /**
     * onRetry reads the "loanId" extra back with getExtras(), so the screen must be started with
     * this intent or one carrying the same key.
     */
    public static Intent newIntent(Context context,String loanId){
        Intent intent = new Intent(context,PPScatteredInvestActivity.class);
        intent.putExtra("loanId",loanId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invest);
        ButterKnife.bind(this);
        // The product request starts before the views are looked up; handleProductInfo writes to
        // showMoneyText and payView, so it relies on the reply being handled after initView and
        // ButterKnife binding.
        onRetry();
        initView();
        initData();
    }

    /**
     * Shared by both requests: the first argument to postWithData comes back as requestLogo, 0
     * from onRetry and 1 from submitInvest. Any other logo only hides the loading dialog.
     */
    ApiCallBack requestCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestLogo, String result) {
            hideLoadingDialog();
            if(requestLogo==0){
                handleProductInfo(result);
            }else if(requestLogo==1){
                handleBuyResponse(result);
            }

        }

        @Override
        public void onFailure(int requestLogo, Request httpResponse, Exception e) {
            // Failure only closes the loading dialog; no message is shown and nothing is retried,
            // so balances stay at their previous values.
            hideLoadingDialog();
        }

    };

    /**
     * 网络请求
     */
    private void onRetry(){
        // Runs again from the buy-failure dialog, so the balances are refreshed from the server
        // after a failed purchase.
        loanId = getIntent().getExtras().getString("loanId");
        setTitleText("散标购买");
        AppLog.error(TAG68,loanId+"-------------------------");

        String userId = UserAccount.userId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("productId",loanId);
            jsonObject.put("type","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoadingDialog();
        // Logo 0 sends the reply to handleProductInfo.
        HttpRequest.create(requestCallback).postWithData(0, Constants.PRODUCT_INFO_API,  "ProductAndAccountInfoVO",jsonObject);

    }

    /**
     * 界面初始化
     */
    @Override
    public void initView() {

        setLeftClickListener();
        moneySignText = (TextView) findViewById(R.id.money_sign);//默认左上角人民币标志
        moneyInput = (EditText) findViewById(R.id.edittext_input_money);//输入金额
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );
        moneyInput.setFilters(new InputFilter[]{new DecimalInputFilter(2)});
        agreementCheckBox = (CheckBox) findViewById(R.id.imageview_state); //勾选协议CheckBox
        nextSureButton = (RRTextView) findViewById(R.id.next_sure);  //下一步
        showMoneyText = (TextView) findViewById(R.id.textview_show_money); //显示可投金额
        allBuyText = (TextView) findViewById(R.id.textview_all_buy); //全投
        rulesText = (TextView) findViewById(R.id.textview_rules); //用户使用协议
        judgeMoneyText = (TextView) findViewById(R.id.textview_judge_money); //判断输入金额是由符合条件
        judgeMoneyLayout = (LinearLayout) findViewById(R.id.ll_judge_money);
        inputMoneyLayout = (RelativeLayout) findViewById(R.id.rl_input_money); //输入金额layout

    }

    /**
     * 界面逻辑与相关数据初始化
     */
    @Override
    public void initData() {

        // Checked by default, so checkAmount can enable the next button as soon as a valid amount
        // is typed.
        agreementCheckBox.setChecked(true); //默认agreementCheckBox选中

        //监听是否正在输入输入金额
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // While text is present the field uses size 35 and a top margin of -7 dp;
                // afterTextChanged, which runs after this method, restores size 15 and a zero top
                // margin when the field ends up empty.
                moneyInput.setTextSize(35);

                //排除editText之前的一个标志距离，保证只改变前边的距离
                if (moneySignWidth == 0) {
                    moneySignWidth = moneySignText.getWidth();
                }

                //所有金额layout校准
                layoutParams.setMargins(moneySignWidth, -CommonUtil.dpToPx(7, getApplicationContext()), 0, 0);
                moneyInput.setLayoutParams(layoutParams);

                //输入框是否为空
                if (CommonUtil.isEmptyString(moneyInput.getText().toString())) {
                    nextSureButton.setEnabled(false);
                    judgeMoneyLayout.setVisibility(View.VISIBLE);
                    judgeMoneyText.setVisibility(View.GONE);
                } else {
                    try {
                        // Example: "50" with payType account, accountMoney 100 and maxProductMoney
                        // 200 reaches checkAmount(50); with accountMoney 30 the
                        // insufficient-balance text is shown instead. A lone "." fails here and
                        // only disables the button, leaving the previous warning state.
                        investMoney = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        nextSureButton.setEnabled(false);
                        return;
                    }
                    if (payType.equals("account")) {
                        //判断账户余额是否符合条件
                        if (investMoney <= accountMoney) {
                            //判断金额是否符合条件
                            checkAmount(investMoney);
                        } else {
                            judgeMoneyLayout.setVisibility(View.GONE);
                            judgeMoneyText.setVisibility(View.VISIBLE);
                            judgeMoneyText.setText(R.string.account_money_no_full);
                            nextSureButton.setEnabled(false);
                        }
                    } else {
                        //判断金额是否符合条件
                        checkAmount(investMoney);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonUtil.isEmptyString(moneyInput.getText().toString().trim())){
                    moneyInput.setTextSize(15);
                    layoutParams.setMargins(moneySignWidth,0,0,0);
                    moneyInput.setLayoutParams(layoutParams);
                }
            }
        });

        //点击监听
        rulesText.setOnClickListener(this);
        nextSureButton.setOnClickListener(this);
        allBuyText.setOnClickListener(this);
        agreementCheckBox.setOnClickListener(this);
        inputMoneyLayout.setOnClickListener(this);

        //layoutParam 矫正输入金额的位置
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 逻辑监听处理
     *
     * @param v 按钮View
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //全投输入金额为剩余金额
            case R.id.textview_all_buy:

                // investMoney is set directly, and setText below also fires the watcher, which
                // reparses productBalance and runs the same checks.
                investMoney = maxProductMoney;
                moneyInput.setText(productBalance);
                moneyInput.setSelection(moneyInput.getText().toString().length());

                // With account payment, an amount that fits the account, is at least 1 and has the
                // box checked skips the next button and opens password entry straight away; its
                // result returns under request code 10 to onActivityResult.
                if (payType.equals("account")){
                    if (maxProductMoney <= accountMoney && maxProductMoney >= 1 && agreementCheckBox.isChecked()){
                        Intent intent = new Intent(this, PayPasswordInputNewActivity.class);
                        intent.putExtra("money",moneyInput.getText().toString().trim());
                        startActivityForResult(intent,10);
                        zoomAnimation();
                    }
                }
                break;

            //勾选协议
            case R.id.imageview_state:
                // A CheckBox click listener runs after the toggle, so isChecked here is the new
                // state; unchecking always disables the button, checking revalidates the last
                // investMoney.
                if (agreementCheckBox.isChecked()) {
                    if (!CommonUtil.isEmptyString(moneyInput.getText().toString())) {
                        if (payType.equals("account")) {
                            if (investMoney <= accountMoney) {
                                checkAmount(investMoney);
                            } else {
                                judgeMoneyLayout.setVisibility(View.GONE);
                                judgeMoneyText.setVisibility(View.VISIBLE);
                                judgeMoneyText.setText("账户余额不足");
                                nextSureButton.setEnabled(false);
                            }
                        } else {
                            checkAmount(investMoney);
                        }
                    } else {
                        nextSureButton.setEnabled(false);
                    }
                } else {
                    nextSureButton.setEnabled(false);
                }

                break;

            //用户使用协议
            case R.id.textview_rules:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", Constants.BASE + "/img/protocol/lcsbxy.html");
                startActivity(intent);
                break;

            case R.id.rl_input_money:
                // The keyboard is requested 300 ms after focus is taken, from the Timer's own
                // background thread rather than the UI thread.
                moneyInput.requestFocus();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) PPScatteredInvestActivity.this.
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(PPScatteredInvestActivity.this.moneyInput, 2);
                        inputManager.toggleSoftInput(2,InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                }, 300L);
                break;

            case R.id.next_sure:

                // Checks run in order: agreement, then empty field, then pay type; each failing
                // check shows a toast and leaves the switch.
                if (!agreementCheckBox.isChecked()){
                    showToast("请同意星河学堂用户使用协议条例");
                    break;
                }

                if (CommonUtil.isEmptyString(moneyInput.getText().toString())){
                    showToast("请输入金额");
                    break;
                }

                if (payType.equals("account")){
                    // The full balance is compared, so any amount up to it takes the password
                    // route. When this check fails, neither branch below matches "account", so
                    // the click has no effect.
                    double money = accountMoney;
                    if (money >= Double.parseDouble(moneyInput.getText().toString())){
                        payService.startPasswordInput(this,moneyInput.getText().toString().trim(),"",10);
                        break;
                    }
                }

                // Besides the account path, only alipay and weixin start a payment here, passing
                // "2" or "3" respectively as the second argument together with the typed amount
                // and loanId; the outcome returns through onPaySuccess or onPayFailure.
                if (payType.equals("alipay")){
                    payService.payProduct(this,"2",
                            "",UserAccount.userId,
                            moneyInput.getText().toString().trim(),
                            "星河散标","1",loanId);
                }else if (payType.equals("weixin")){
                    payService.payProduct(this,"3",
                            "",UserAccount.userId,
                            moneyInput.getText().toString().trim(),
                             "星河散标","1",loanId);
                }

                break;
            default:
                // Other ids, such as the title bar's left button, go to PayBaseActivity.
                super.onClick(v);
                break;
        }
    }

    /**
     * 判断输入金额是否符合条件
     *
     * @param investMoney 输入金额
     */
    private void checkAmount(Double investMoney) {
        // Example with maxProductMoney 500 and the box checked: 0.5 shows the below-1 message, 600
        // shows the exceeds-remaining message, 200 hides the warning and enables the button. The
        // Double parameter shadows the investMoney field.
        if (investMoney < 1) {
            judgeMoneyLayout.setVisibility(View.GONE);
            judgeMoneyText.setVisibility(View.VISIBLE);
            judgeMoneyText.setText("金额不能小于1元");
            nextSureButton.setEnabled(false);
        } else if (investMoney > maxProductMoney) {
            judgeMoneyLayout.setVisibility(View.GONE);
            judgeMoneyText.setVisibility(View.VISIBLE);
            judgeMoneyText.setText("超出剩余金额");
            nextSureButton.setEnabled(false);
        } else {
            judgeMoneyLayout.setVisibility(View.VISIBLE);
            judgeMoneyText.setVisibility(View.GONE);
            if (agreementCheckBox.isChecked()) {
                nextSureButton.setEnabled(true);
            } else {
                nextSureButton.setEnabled(false);
            }
        }
    }

    /**
     * 回调支付方式界面
     *
     * @param requestCode  请求码
     * @param resultCode   结果码
     * @param data         意图及传值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //判断装载数据是否符合条件，防空指针操作
        if (requestCode==10){
            if (data!=null){
                String pwd = data.getStringExtra("pwd");
                submitInvest(pwd);
            }
        }else {
            if (data != null) {
                //获取返回的支付方式
                payType = data.getExtras().getString("PAY_TYPE");
                // account revalidates against the account balance, bank stores the chosen card,
                // and alipay, weixin and bankBk only revalidate against the product limits; in
                // every case the pay view is then redrawn.
                if (payType.equals("account") || payType.equals("bank")) {
                    if (payType.equals("account")) {
                        if (!CommonUtil.isEmptyString(moneyInput.getText().toString())) {
                            //判断账户余额是否符合要求
                            if (investMoney <= accountMoney) {
                                checkAmount(investMoney);
                            } else {
                                judgeMoneyLayout.setVisibility(View.GONE);
                                judgeMoneyText.setVisibility(View.VISIBLE);
                                judgeMoneyText.setText("账户余额不足");
                                nextSureButton.setEnabled(false);
                            }
                        }
                    } else {
                        // The card is kept so updatePayTypeView can show its name, tail number and
                        // logo; that branch reads bankModel only when payType is bank, which is
                        // set here.
                        bankModel = (BankCard) data.getSerializableExtra("bankModle");
                    }

                } else if (payType.equals("alipay") || payType.equals("weixin") ||
                        payType.equals("bankBk")) {
                    //判断输入框是否为空
                    if (!CommonUtil.isEmptyString(moneyInput.getText().toString())) {
                        //判断金额是否符合条件
                        checkAmount(investMoney);
                    }
                }
                //刷新界面
                updatePayTypeView();

            }
        }
    }

    private void updatePayTypeView() {
        // Unknown pay types leave the pay view as it was. The account branch reads the static
        // UserAccount.accountBalance written by handleProductInfo.
        if ("account".equals(payType)) {
            payView.setPayInfoByResId("账户余额", "("+UserAccount.accountBalance +"元)", R.mipmap.loan_money);

        } else if ("bank".equals(payType)) {
            payView.setPayInfoByUrl(bankModel.getBankName(), "(尾号 "+bankModel.getCardNum()+")", bankModel.getBankLogo());

        } else if ("bankBk".equals(payType)) {
            payView.setPayInfoByResId("绑卡并", "", R.mipmap.loan_bank_card);

        } else if ("alipay".equals(payType)) {
            payView.setPayInfoByResId("支付宝", "", R.mipmap.zhifubao_big);

        } else if ("weixin".equals(payType)) {
            payView.setPayInfoByResId("微信", "", R.mipmap.weixin_pay_icon);
        }
    }

    /**
     * 提交投资
     *
     */
    private void submitInvest(String payPwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            // "1" is sent as payType whichever method was picked in the chooser; this request is
            // only reached after password entry.
            jsonObject.put("payType", "1");
            jsonObject.put("userId", UserAccount.userId);
            jsonObject.put("money", moneyInput.getText().toString().trim());
            jsonObject.put("payPwd", payPwd);
            // investType comes from the product-info reply, so a purchase submitted before that
            // reply arrives sends no usable type.
            jsonObject.put("type", investType);
            jsonObject.put("productId", loanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoadingDialog();
        // Logo 1 sends the reply to handleBuyResponse.
        HttpRequest.create(requestCallback).postWithData(1,Constants.BUY_PRODUCT_API,"ProductAndAccountInfoVO",jsonObject);
    }

    /**
     * 处理购买结果
     * @param result
     */
    private void handleBuyResponse(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            // A code equal to "6666" is the only success value; anything else, including a missing
            // code, shows the server's msg in a dialog whose button reloads product info through
            // onRetry.
            if ("6666".equals(code)){
                startActivity(new Intent(this, BuySuccessActivity.class));
                finish();
            }else {
                showSingleButtonDialog(msg, true, null, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View which) {
                        dialog.cancel();
                        onRetry();
                    }
                });
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only printed; the loading dialog is already hidden
            // and the screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * 处理产品信息
     * @param result
     */
    private void handleProductInfo(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            // On any other code the server's msg is toasted and the balances keep their previous
            // values, 0 on first load.
            if ("6666".equals(code)){
                JSONObject data = jsonObject.optJSONObject("data");
                // The balances are kept both as text and as numbers. The text productBalance is
                // what "all" writes into the field, and accountBalance is stored for the pay
                // view.
                productBalance = data.optString("productBalance");
                accountBalance = data.optString("accountBalance");
                // Written into the static UserAccount field so updatePayTypeView and the initial
                // pay view show the same figure.
                UserAccount.accountBalance=accountBalance;
                investType=data.optString("type");
                maxProductMoney = Double.parseDouble(productBalance);
                showMoneyText.setText(productBalance);
                accountMoney = Double.parseDouble(accountBalance);
                // The pay view starts on the account-balance entry; updatePayTypeView replaces it
                // after the user picks another method.
                payView.setPayInfoByResId("账户余额支付", "("+UserAccount.accountBalance +"元)", R.mipmap.loan_money);
            }else {
                showToast(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPaySuccess() {
        startActivity(new Intent(this, BuySuccessActivity.class));
        finish();
    }

    @Override
    public void onPayFailure() {
        showToast("支付失败");
        // The activity registers itself with payService again, so a later retry still reports back
        // to onPaySuccess or onPayFailure.
        payService.setResultListener(this);
    }

    @OnClick({R.id.pay_view})
    public void onClick() {
        startPayWayActivity(true,true);
    }
}
