/*
 * Runs the phone verification screen: the user types a phone number, requests an SMS code, enters
 * it and submits it to the server. onCreate binds the views, then wires the listeners, the resend
 * timer and the intent extras, then applies the "type" extra. The two text watchers keep the phone
 * number formatted as groups of 3, 4 and 4 digits and toggle the send and verify buttons. The
 * network calls in onRetry and verifyAuthCode share resultCallback, which routes each response by
 * its request tag. On a successful check the screen updates UserAccount and then closes, shows a
 * result or moves on to name verification, depending on the "status" and "type" extras.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.ApproveInfo;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.RRTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机认证界面
 */
public class PhoneAttestationActivity extends AttestationBaseActivity {
    private static final String TAG = "PhoneAttestationActivity";
    /**
     * Request tags passed to HttpRequest and handed back to resultCallback so that it can tell
     * which request a response belongs to.
     */
    private static final int REQUEST_SEND_CODE = 123;
    private static final int REQUEST_VERIFY_CODE = 321;

    private EditText phoneInput;         //电话号码输入框
    private RelativeLayout clearPhoneLayout; //清除电话号码按钮布局
    private ImageView clearPhoneIcon;        //清除电话号码按钮图标
    private EditText authCodeInput;  //验证码
    private Button sendCodeButton; //获取验证码按钮
    private RRTextView authButton; //验证按钮
    private RelativeLayout indicatorLayout;  //指示指引布局
    private TextView agreementText;//协议文字
    private CheckBox agreementCheckBox; //协议勾选框
    private ResendCountDownTimer countDownTimer; //重新获取定时器
    /**
     * formattedPhone holds the spaced display text, for example "138 1234 5678", and phoneNumber
     * holds the same digits with the spaces removed, "13812345678".
     */
    private String formattedPhone = "";
    private String phoneNumber = "";
    private String authCode = "";
    private int type;

    /**
     * One callback serves both requests, so onSuccess switches on the tag; the loading dialog is
     * dismissed on every outcome before any handling.
     */
    ApiCallBack resultCallback = new ApiCallBack() {

        @Override
        public void onSuccess(int task, String responseContent) {
            dismissLoading();
            switch (task) {
                case REQUEST_SEND_CODE:
                    onSendCodeResponse(responseContent);
                    break;
                case REQUEST_VERIFY_CODE:
                    onVerifyResponse(responseContent);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int tag, Request res, Exception e) {
            dismissLoading();
            showToast("网络异常，请稍后重试");
            // Only a failed send-code request touches the timer: cancelling it and calling
            // onFinish directly restores the resend button at once, instead of leaving it disabled
            // for the rest of the 60 seconds.
            if (tag == REQUEST_SEND_CODE) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }
    };

    /**
     * Must run before initView, because initView attaches listeners to these fields and would fail
     * on unset references.
     */
    protected void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_input_number);
        clearPhoneLayout = (RelativeLayout) findViewById(R.id.rl_clear);
        clearPhoneIcon = (ImageView) findViewById(R.id.iv_clear);
        authCodeInput = (EditText) findViewById(R.id.editText_auth_code);
        sendCodeButton = (Button) findViewById(R.id.btn_sendCheckCode);
        authButton = (RRTextView) findViewById(R.id.but_auth_code);
        indicatorLayout = (RelativeLayout) findViewById(R.id.rl_indicator);
        agreementCheckBox = (CheckBox) findViewById(R.id.checkbox);
        agreementText = (TextView) findViewById(R.id.textView_agreement);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_attestation);
        initViews();
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("手机认证");
        initBackButton();
        agreementCheckBox.setChecked(true);
        agreementCheckBox.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        authButton.setOnClickListener(this);
        clearPhoneLayout.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);

        // Counts down 60 seconds in 1-second ticks; it is started from the send-code click and
        // cancelled on failure, on a DATA_DISTINCT reply or on a successful verification.
        countDownTimer = new PhoneAttestationActivity.ResendCountDownTimer(60000, 1000);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                phoneInput.setTextColor(getResources().getColor(R.color.green_22cccc));

                if (s.length() != 0) {
                    if (phoneInput.getTextSize() != 18)
                        phoneInput.setTextSize(18);

                    clearPhoneIcon.setVisibility(View.VISIBLE);

                    String phone = s.toString().replace(" ", "");

                    // Eleven digits once spaces are stripped is the only length that enables
                    // sending a code; the full format check in CommonUtil.isPhoneNumber runs
                    // later, on click.
                    if (phone.length() == 11){
                        sendCodeButton.setEnabled(true);
                    } else {
                        sendCodeButton.setEnabled(false);
                    }
                } else {
                    if (phoneInput.getTextSize() != 15)
                        phoneInput.setTextSize(15);

                    sendCodeButton.setEnabled(false);
                    clearPhoneIcon.setVisibility(View.INVISIBLE);
                }

                // The verify button is enabled here only when the phone text, the code text and
                // the agreement box are all non-empty or checked; the next branch disables it
                // whenever the phone text is empty.
                if (s.toString().trim().length() > 0 && !CommonUtil.isEmptyString(authCodeInput.getText().toString().trim()) && agreementCheckBox.isChecked()){
                    authButton.setEnabled(true);
                }

                if (CommonUtil.isEmptyString(s.toString().trim())){
                    authButton.setEnabled(false);
                } else {
                    // Rebuilds the text with spaces only at positions 3 and 8; a space typed
                    // anywhere else is dropped. Tracing "13812345678": after "1381" the length
                    // reaches 4, so a space goes before the last digit giving "138 1"; at "138
                    // 12345" the length reaches 9, giving "138 1234 5", and the final text is "138
                    // 1234 5678".
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        //如果当前字符为空格，则不加入
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            str.append(s.charAt(i));
                            if (str.length() == 4 || str.length() == 9) {
                                if (str.charAt(str.length() - 1) != ' ') {
                                    str.insert(str.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // setText fires this watcher again, but on that pass the rebuilt text equals
                    // the input, so the rewrite does not repeat.
                    if (!str.toString().equals(s.toString())) {
                        // Works out the cursor position after the rewrite. When typing lands on a
                        // spot that now holds an inserted space (before == 0), the cursor skips
                        // past the space. When deleting there, it steps back. A plain
                        // one-character deletion also steps back. The result is clamped to the new
                        // length.
                        int index = start + 1;

                        if (start < str.length() && str.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }

                        phoneInput.setText(str.toString());
                        phoneInput.setSelection(Math.min(index, str.length()));
                    }

                    // Stored on every non-empty change, so onRetry and verifyAuthCode read the
                    // latest digits without parsing the field again.
                    formattedPhone = str.toString();
                    phoneNumber = formattedPhone.replace(" ", "");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        authCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                authCodeInput.setTextColor(getResources().getColor(R.color.green_22cccc));

                if (s.length() != 0) {
                    if (authCodeInput.getTextSize() != 18)
                        authCodeInput.setTextSize(18);

                } else {
                    if (authCodeInput.getTextSize() != 15)
                        authCodeInput.setTextSize(15);
                }

                // Mirrors the phone watcher's enable rule from the code side: all three conditions
                // must hold, and an empty code disables the button below.
                if (s.toString().trim().length() > 0 && !CommonUtil.isEmptyString(phoneInput.getText().toString().trim()) && agreementCheckBox.isChecked()){
                    authButton.setEnabled(true);
                }

                if (CommonUtil.isEmptyString(s.toString().trim())){
                    authButton.setEnabled(false);
                } else {
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                            str.append(s.charAt(i));
                    }
                    if (!str.toString().equals(s.toString())) {
                        int index = start + 1;
                        authCodeInput.setText(str.toString());
                        authCodeInput.setSelection(index);
                    }

                    // authCode keeps the latest entered code text, but verifyAuthCode reads the
                    // field directly instead of this value.
                    authCode = str.toString();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // status, raisedPrice and raisedContent are inherited from AttestationBaseActivity. status
        // defaults to 0 when the extra is absent.
        if (getIntent() != null) {
            status = getIntent().getIntExtra("status", 0);
            raisedPrice = getIntent().getExtras().getString("raisedPrice", "");
            raisedContent = getIntent().getExtras().getString("raisedContent", "");
        }

        // Any status other than 0 or 3 shows the completed-verification card at once with the
        // reward text from the intent. Status 0 shows it only after a successful check in
        // onVerifyResponse, and status 3 finishes with result 128 instead.
        if (0 != status && 3 != status) {
            ApproveInfo approveInfo = new ApproveInfo();
            approveInfo.setName("手机认证");
            approveInfo.setCreateTime(raisedPrice);
            approveInfo.setSubText(raisedContent);
            approveInfo.setMessage("恭喜您，完成手机认证");
            approveInfo.setIconRes(R.mipmap.u_phone);
            showApprove(approveInfo);
        }
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
        }

        // type 100 marks the chained verification flow: the indicator is shown here, and after
        // success onVerifyResponse opens NameAttestationActivity with the same type.
        if (type == 100){
            initIndicator();
            indicatorLayout.setVisibility(View.VISIBLE);
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取验证码
     */
    private void onRetry() {
        // Builds the send-code body from the stored digits and the static user id. The request is
        // posted after the click handler has already started the timer, which is why a failure
        // must cancel it.
        JSONObject jobData = new JSONObject();
        try {
            jobData.put("phone", phoneNumber);
            jobData.put("userId", UserAccount.userId);
            jobData.put("type", 8);    //手机验证码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        HttpRequest.create(resultCallback).postWithData(REQUEST_SEND_CODE, Constants.SEND_IDENTIFY_CODE_URL, "IdentifyCodeVO", jobData);
    }

    /**
     * 发送验证信息
     */
    private void verifyAuthCode() {
        JSONObject jobData = new JSONObject();
        try {
            // The code is taken trimmed straight from the input field. type 8 matches the value
            // used when requesting the code.
            jobData.put("phone", phoneNumber.replaceAll(" ", ""));
            jobData.put("type", 8);    //手机验证码
            jobData.put("userId", UserAccount.userId);
            jobData.put("identifyCode", authCodeInput.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        HttpRequest.create(resultCallback).postWithData(REQUEST_VERIFY_CODE, Constants.CHECK_IDENTIFY_CODE_URL, "IdentifyCodeVO", jobData);
    }

    /**
     * 验证结果
     *
     * @param response
     */
    private void onVerifyResponse(String response) {
        try {
            JSONObject res = new JSONObject(response);
            String code = res.optString("code");
            String msg = res.optString("msg");
            AppLog.error(TAG, code);

            // Only the OK code counts as success; any other code just shows the server's msg, and
            // nothing else changes.
            if (HttpRequest.ResultCode.OK.code.equals(code)) {

                onAttestationSuccess();
                countDownTimer.cancel();
                // The reward text comes from the response's "data" object and is used only for
                // status 0. Status 3 returns result 128 to the caller and closes with a fade.
                JSONObject jsonObject = res.optJSONObject("data");
                if (0 == status){
                    ApproveInfo approveInfo = new ApproveInfo();
                    approveInfo.setName("手机认证");
                    approveInfo.setCreateTime(jsonObject.optString("addBodyPrice", ""));
                    approveInfo.setSubText(jsonObject.optString("addBodyPricecontent", ""));
                    approveInfo.setMessage("恭喜您，完成手机认证");
                    approveInfo.setIconRes(R.mipmap.u_phone);
                    showApproveAnimated(approveInfo);
                } else if (3 == status){
                    setResult(128);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                // The static account state is updated after the status branch, so it is set even
                // when the screen has already called finish.
                UserAccount.phone = phoneNumber.replaceAll(" ", "");
                UserAccount.phoneAuthentication = 2;
                // In the chained flow this screen is replaced by name verification; finish removes
                // it from the back stack.
                if (type == 100) {
                    Intent intent = new Intent(PhoneAttestationActivity.this, NameAttestationActivity.class);
                    intent.putExtra("type", 100);
                    startActivity(intent);
                    finish();
                }
            } else {
                showToast(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送校验码
     *
     * @param response
     */
    private void onSendCodeResponse(String response) {
        try {
            JSONObject res = new JSONObject(response);
            String code = res.optString("code");
            String msg = res.optString("msg");
            // A successful send needs no handling because the countdown is already running.
            // DATA_DISTINCT shows the message, stops the timer and re-enables the button right
            // away. Any other error only shows the message, so the button stays disabled until the
            // timer ends.
            if (!HttpRequest.ResultCode.OK.code.equals(code)) {
                if (HttpRequest.ResultCode.DATA_DISTINCT.code.equals(code)) {
                    showToast(msg);
                    countDownTimer.cancel();
                    AppLog.error(TAG, "time.cancel();");
                    sendCodeButton.setText("重新获取");
                    sendCodeButton.setTextColor(getResources().getColor(R.color.green_22cccc));
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setEnabled(true);
                } else {
                    showToast(res.optString("msg"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class so that it can update sendCodeButton directly; onFinish is also
     * called by hand from resultCallback.onFailure to reset the button.
     */
    class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("重新获取");
            sendCodeButton.setTextColor(getResources().getColor(R.color.green_22cccc));
            sendCodeButton.setClickable(true);
            sendCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 59,400 ms shows as "59s".
            sendCodeButton.setText("重新获取 " + millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendCheckCode: //获取验证码
                // Spaces are stripped before validation because the field holds the formatted
                // text. The button is disabled and greyed before the timer starts, so repeated
                // taps cannot send duplicate requests while the countdown is running.
                if (CommonUtil.isPhoneNumber(phoneInput.getText().toString().replace(" ","")))
                {
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.font_color_gray));
                    authCodeInput.setFocusable(true);
                    authCodeInput.setFocusableInTouchMode(true);
                    authCodeInput.requestFocus();
                    countDownTimer.start();
                    onRetry();
                } else {
                    showToast("手机号格式不正确");
                }
                break;
            case R.id.rl_clear:
            case R.id.iv_clear:
                phoneInput.setText("");
                break;
            case R.id.title_left:
                // Result 120 is the same as the one set by the hardware Back handling in
                // onKeyDown until an attestation succeeds, which hides this button.
                setResult(120);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.but_auth_code: //验证
                closeBoard(phoneInput);
                // The keyboard call on phoneInput comes before the format check, so it runs even
                // when the check fails and only the toast is shown.
                if (CommonUtil.isPhoneNumber(phoneInput.getText().toString().replace(" ",""))){
                    verifyAuthCode();
                } else {
                    showToast("手机号格式不正确");
                }
                break;
            case R.id.checkbox:
                // Re-checking the box enables verification when the code field is non-empty,
                // without checking the phone field. Unchecking always disables it.
                if (agreementCheckBox.isChecked()){
                    if (authCodeInput.getText().toString().trim().length() > 0){
                        authButton.setEnabled(true);
                    }
                } else {
                    authButton.setEnabled(false);
                }
                break;
            case R.id.textView_agreement:
                // Opens the privacy policy page under Constants.BASE in WebViewActivity, passing
                // the address through the "url" extra.
                Intent intent = new Intent(PhoneAttestationActivity.this, WebViewActivity.class);
                intent.putExtra("url", Constants.BASE + "/app/privacyPolicy.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first Back press (repeat count 0), returns the inherited backResultCode
        // with a fade, and returns true so that the default Back handling does not also run. Other
        // keys and repeats go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(backResultCode);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
