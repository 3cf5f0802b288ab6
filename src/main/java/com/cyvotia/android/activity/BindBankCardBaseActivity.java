/*
 * Screen logic for binding a bank card, completed by subclasses through onBindSuccess. The user
 * enters a card number and phone, and the verification-code button validates them, locks itself
 * behind a 60-second countdown and requests a trade id from the server. The next-step button
 * validates again, checks the verification code and posts card, phone, trade id and code to the
 * bind endpoint. validateInputs stores the space-stripped card and phone in fields that onRetry
 * sends later, and tradeIdCallback stores the trade id that onRetry includes. On a successful bind
 * the user account is refreshed before the subclass hook runs.
 */
package com.cyvotia.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.abstracts.BankCardFormatWatcher;
import com.cyvotia.android.abstracts.PhoneFormatWatcher;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BindBankCardBaseActivity extends BaseActivity {

    protected TextView nameSignTv;
    protected TextView nameTv;
    protected TextView cardNumSignTv;
    protected EditText cardNumEt;
    protected TextView phoneSignTv;
    protected TextView tipsTv;
    protected EditText phoneEt;
    protected TextView authCodeSignTv;
    protected EditText authCodeEt;
    protected Button sendCodeBtn;
    protected Button nextStepBtn;
    protected ImageView peopleInfoIv;

    /**
     * Log tag used by AppLog in onRetry.
     */
    private static final String TAG = "BindingBankCardBaseActivity";

    /**
     * Space-stripped card number captured by validateInputs; onRetry sends this stored value
     * rather than re-reading the field.
     */
    private String cardNum;
    private String phoneNum;

    /**
     * Read from the "type" intent extra in initData; stays -1 when the extra is absent.
     */
    protected int bindType = -1;// 绑定界面类型
    public static final int ACTION_WITHDRAW = 10; // 提现
    public static final int ACTION_RECHARGE = 11; // 充值
    /**
     * Sent as a string in the trade-id request; the bind request in onRetry puts its own numeric
     * 0.01 instead of this field.
     */
    protected String rechargeMoney = "0.01";
    /**
     * A single space until tradeIdCallback stores the server's trade_id, and that same space is
     * the fallback when data has no trade_id.
     */
    private String tradeId = " ";// 交易号
    /**
     * Replaced by the "payType" intent extra when present, and sent under the key "type" in the
     * bind request.
     */
    protected String payType = "0";
    /**
     * Replaced by the "msgId" intent extra when present, and passed through unchanged in the bind
     * request.
     */
    private String msgId = "";
    private String serviceTip = "（本服务由京东支付提供支持）";

    /**
     * Created in initViews and cancelled in onDestroy; it drives the label and re-enabling of
     * sendCodeBtn.
     */
    protected CodeCountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_bank_card);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending ticks, so onTick no longer writes to sendCodeBtn after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
        setTitleText("绑定银行卡");
        setLeftClickListener();
        // 60000 ms total with a 1000 ms interval, so the button label counts down about once a
        // second from roughly 60s to 0.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        nameSignTv = (TextView)findViewById(R.id.name_sign_tv);
        nameTv = (TextView)findViewById(R.id.name);
        nameTv.setText(UserAccount.userName);
        cardNumSignTv = (TextView)findViewById(R.id.card_num_sign_tv);
        cardNumEt = (EditText)findViewById(R.id.card_num);
        // The watcher inserts spaces while typing, which is why every read of this field strips
        // spaces before use.
        cardNumEt.addTextChangedListener(new BankCardFormatWatcher(cardNumEt));
        phoneSignTv = (TextView)findViewById(R.id.phone_sign_tv);
        tipsTv = (TextView)findViewById(R.id.tishi_tv);
        String tipsString = getString(R.string.biding_band_card_hint_string);
        // The hint string must contain "0.01元", because indexOf returns -1 otherwise and setSpan
        // rejects a negative start. If the text starts at index 10, the span covers 10 to 15,
        // since "0.01元" is five characters.
        int hightStartIndex = tipsString.indexOf("0.01元");
        SpannableString spannedString = new SpannableString(tipsString);
        spannedString.setSpan(new ForegroundColorSpan(Color.parseColor("#117fef")),
                hightStartIndex, hightStartIndex+"0.01元".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTv.setText(spannedString);
        phoneEt = (EditText)findViewById(R.id.phone_tv);
        // The stored mobile is formatted before the phone watcher is registered, so this prefilled
        // text is not processed by PhoneFormatWatcher.
        phoneEt.setText(CommonUtil.formatBankCard(UserAccount.mobile));
        phoneEt.requestFocus();
        phoneEt.addTextChangedListener(new PhoneFormatWatcher(phoneEt));
        authCodeSignTv = (TextView)findViewById(R.id.auth_code_sign_tv);
        authCodeEt = (EditText)findViewById(R.id.auth_code_tv);
        sendCodeBtn = (Button)findViewById(R.id.auth_code_send_btn);
        sendCodeBtn.setOnClickListener(this);
        nextStepBtn = (Button)findViewById(R.id.next_step);
        nextStepBtn.setOnClickListener(this);
        peopleInfoIv = (ImageView)findViewById(R.id.bank_people_info_iv);
        peopleInfoIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Defaults to -1 when the launching intent carries no "type" extra.
        bindType = getIntent().getIntExtra("type",-1);
        if (getIntent().hasExtra("payType")){
            payType = getIntent().getStringExtra("payType");
        }
        if (getIntent().hasExtra("msgId")){
            msgId = getIntent().getStringExtra("msgId");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bank_people_info_iv:
                showSingleButtonDialog("为了您的账户安全,只能绑定实名认证的银行卡",true,"确定",null);
                break;
            case R.id.auth_code_send_btn:
                // The button is disabled before the request, so repeated taps cannot start a
                // second countdown or trade-id request. The timer's onFinish, or a failed
                // request, enables it again.
                if (validateInputs()){
                    sendCodeBtn.setClickable(false);
                    sendCodeBtn.setEnabled(false);
                    sendCodeBtn.setTextColor(getResources().getColor(R.color.font_color_gray));
                    countDownTimer.start();
                    requestTradeId();
                }
                break;
            case R.id.next_step:
                if (validateInputs()){
                    // Only the next step requires a verification code; sending a code needs just a
                    // valid card and phone.
                    if (CommonUtil.isEmptyString(authCodeEt.getText().toString().trim())){
                        showToast("验证码不能为空");
                    }else{
                        onRetry();
                    }
                }
                break;
            default:
                // Any other clicked view reports RESULT_CANCELED (0) with no data before
                // BaseActivity handles the click.
                setResult(0,null);
                super.onClick(v);
                break;
        }
    }

    /**
     * 请求交易号
     * */
    private void requestTradeId(){
        // tradeIdCallback dismisses this dialog on both the success path and the failure path.
        showLoadingDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rechargeMoney",rechargeMoney);
            jsonObject.put("bankId","");
            jsonObject.put("userId",UserAccount.userId);
            // Strips the spaces the format watchers add, giving the same digits that
            // validateInputs has just stored.
            jsonObject.put("phone",phoneEt.getText().toString().replaceAll(" ",""));
            jsonObject.put("bankCardNum",cardNumEt.getText().toString().replaceAll(" ",""));
            HttpRequest.create(tradeIdCallback).postWithData(0, Constants.TRADE_ID,"PayRequestVO",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the bind request using the card and phone saved by the validateInputs call in onClick,
     * the trade id from tradeIdCallback, and the trimmed code. The server keys here differ from
     * the trade-id request: the card goes under "CardNum" instead of "bankCardNum".
     */
    private void onRetry(){
        showLoadingDialog();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone",phoneNum);
            jsonObject.put("CardNum",cardNum);
            jsonObject.put("userId", UserAccount.userId);
            jsonObject.put("tradeId",tradeId);
            jsonObject.put("tradeCode",authCodeEt.getText().toString().trim());
            // This is a numeric literal, not the rechargeMoney string field.
            jsonObject.put("rechargeMoney",0.01);
            jsonObject.put("type",payType);
            jsonObject.put("msgId",msgId);
            HttpRequest.create(bindCallback).postWithData(0, Constants.BIND_BANK_CARD,"UserInfoVO",jsonObject);
        }catch (Exception e){
            AppLog.error(TAG,e.toString());
        }
    }

    /**
     * Strips spaces and stores the card and phone, then checks in order: card empty, card length,
     * phone empty, phone format. The first failure shows its toast and returns false. For example,
     * "6222 0000 1111 2222" is stored as "6222000011112222" before the length check runs.
     */
    private boolean validateInputs(){
        cardNum = cardNumEt.getText().toString().replaceAll(" ","");
        phoneNum = phoneEt.getText().toString().replaceAll(" ","");
        if (CommonUtil.isEmptyString(cardNum)){
            showToast("银行卡不能为空");
        }else if(!CommonUtil.isBankCardLength(cardNum)){
            showToast("请输入正确的银行卡号");
        }else if (CommonUtil.isEmptyString(phoneNum)){
            showToast("手机号不能为空");
        }else if(!CommonUtil.isPhoneNumber(phoneNum)){
            showToast("请输入正确的手机号");
        }else {
            return true;
        }
        return false;
    }

    /**
     * On a server code of OK, refreshes the user from data, adjusts bankAuthentication and calls
     * onBindSuccess; any other code shows the server's msg. A network failure only dismisses the
     * dialog, and the entered fields stay so the user can retry.
     */
    ApiCallBack bindCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int responseCode, String responseString) {
            dismissLoadingDialog();
            try {
                JSONObject response = new JSONObject(responseString);
                String code = response.optString("code");
                String msg = response.optString("msg");
                if (HttpRequest.ResultCode.OK.code.equals(code)){
                    JSONObject data = response.optJSONObject("data");
                    // 更新用户信息
                    JsonParser.parseUser(BindBankCardBaseActivity.this, data);
                    // Any nonzero status becomes 2, so 1 turns into 2, while 0 stays 0.
                    if (UserAccount.bankAuthentication!=0){
                        UserAccount.bankAuthentication = 2;
                    }
                    onBindSuccess();
                }else{
                    showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorNo, Request errorResponse, Exception e) {
            dismissLoadingDialog();
        }
    };

    /**
     * Hook a subclass implements; it runs after UserAccount has been updated from the bind
     * response.
     */
    protected abstract void onBindSuccess();

    /**
     * On success, stores the trade id for the later bind request. On a network failure, it shows a
     * toast and resets the send button so another code can be requested.
     */
    ApiCallBack tradeIdCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int responseCode, String responseString) {
            dismissLoadingDialog();
            try {
                JSONObject response = new JSONObject(responseString);
                String code = response.optString("code");
                String msg = response.optString("msg");
                if (HttpRequest.ResultCode.OK.code.equals(code)) {
                    JSONObject data = response.optJSONObject("data");
                    // Replaces the initial single space with the server's trade_id, or keeps a
                    // single space when that key is missing.
                    tradeId = data.optString("trade_id", " ");
                } else {
                    showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorNo, Request errorResponse, Exception e) {
            dismissLoadingDialog();
            showToast("网络异常，请稍后重试");
            // CountDownTimer.cancel does not call onFinish, so it is called directly to restore
            // the "重新获取" label and re-enable the button at once.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    };

    /**
     * Inner class, so its callbacks write straight to the enclosing activity's sendCodeBtn.
     */
    class CodeCountDownTimer extends CountDownTimer{

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeBtn.setText("重新获取");
            sendCodeBtn.setTextColor(getResources().getColor(R.color.back_color_red));
            sendCodeBtn.setClickable(true);
            sendCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms remaining shows as "59s".
            sendCodeBtn.setText("重新获取 ("+(millisUntilFinished/1000)+"s)");
        }
    }

}
