/*
 * Runs a phone-number login screen that uses an SMS verification code. Two text watchers keep the
 * phone field in "xxx xxxx xxxx" form, enable the send-code button at 11 digits and enable the
 * login button once both fields hold text. The send-code click starts a 60-second countdown and
 * posts a code request. The login click posts the phone and code. Both requests share one
 * ApiCallBack, which routes each response by its request code, and a successful login stores the
 * token, registers a push alias and opens a screen chosen by the response's "module" field.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import okhttp3.Request;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;
import com.cyvotia.android.widge.RRTextView;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. Its click handling runs through onClick, and both server replies arrive through
 * responseCallback.
 */
public class LoginByPhoneActivity extends BaseActivity {
    private static final String TAG = "LoginByPhoneActivity";
    /**
     * Request codes passed to HttpRequest and handed back to responseCallback, so one callback can
     * tell a send-code reply from a login reply.
     */
    private static final int REQUEST_SEND_CODE = 123;
    private static final int REQUEST_LOGIN = 321;

    private RelativeLayout indicatorLayout;
    private EditText phoneEditText;
    private RelativeLayout clearPhoneLayout;
    private ImageView clearPhoneIcon;
    private EditText authCodeEditText;
    private Button sendCodeButton;
    private RRTextView authCodeButton;

    /**
     * Spaced and digit-only forms of the phone field, rebuilt by the phone watcher only while the
     * field is non-empty.
     */
    private String formattedPhone = "";
    private String phoneNumber = "";
    private String authCode = "";

    /**
     * Created in initView with a 60-second span and 1-second ticks; it drives the label of the
     * send-code button.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Must run before initView, which attaches listeners and watchers to these views.
     */
    protected void initViews() {
        indicatorLayout = (RelativeLayout) findViewById(R.id.rl_indicator);
        phoneEditText = (EditText) findViewById(R.id.et_input_number);
        clearPhoneLayout = (RelativeLayout) findViewById(R.id.rl_clear);
        clearPhoneIcon = (ImageView) findViewById(R.id.iv_clear);
        authCodeEditText = (EditText) findViewById(R.id.editText_auth_code);
        sendCodeButton = (Button) findViewById(R.id.btn_sendCheckCode);
        authCodeButton = (RRTextView) findViewById(R.id.but_auth_code);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone);
        initViews();
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("手机登录");
        setLeftClickListener();
        setLeftText("关闭");
        clearLeftDrawables();
        sendCodeButton.setOnClickListener(this);
        authCodeButton.setOnClickListener(this);
        clearPhoneLayout.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);

        // 60000 ms total with 1000 ms ticks, so onTick relabels the button about once a second
        // until onFinish.
        countDownTimer = new CodeCountDownTimer(60000, 1000);

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty input is drawn at size 18 with the clear icon shown; an empty field
                // drops back to size 15 and hides the icon.
                phoneEditText.setTextColor(getResources().getColor(R.color.green_22cccc));
                if (s.length() != 0) {
                    if (phoneEditText.getTextSize() != 18) {
                        phoneEditText.setTextSize(18);
                    }
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                    // Spaces are stripped before counting, so "138 0013 8000" counts as 11 digits
                    // and enables sending, while 10 or 12 digits disable it.
                    if (s.toString().replace(" ", "").length() == 11) {
                        sendCodeButton.setEnabled(true);
                    } else {
                        sendCodeButton.setEnabled(false);
                    }
                } else {
                    if (phoneEditText.getTextSize() != 15) {
                        phoneEditText.setTextSize(15);
                    }
                    sendCodeButton.setEnabled(false);
                    clearPhoneIcon.setVisibility(View.INVISIBLE);
                }
                // The login button is enabled only when both fields hold non-blank text, and it is
                // disabled again as soon as the phone field is blank.
                if (s.toString().trim().length() > 0
                        && !CommonUtil.isEmptyString(authCodeEditText.getText().toString().trim())) {
                    authCodeButton.setEnabled(true);
                }
                if (CommonUtil.isEmptyString(s.toString().trim())) {
                    authCodeButton.setEnabled(false);
                } else {
                    // Format the number as "xxx xxxx xxxx"
                    StringBuilder stringBuilder = new StringBuilder();
                    // A space in the input is kept only at index 3 or 8; every other space is
                    // dropped. After each append, if the builder reaches length 4 or 9 and its
                    // last character is not a space, a space is inserted before that character.
                    // Example: typing "1380" gives "138" and then "1380" at length 4, which
                    // becomes "138 0"; eleven digits end as "138 0013 8000".
                    for (int i = 0; i < s.length(); i++) {
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            stringBuilder.append(s.charAt(i));
                            if ((stringBuilder.length() == 4 || stringBuilder.length() == 9)
                                    && stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                                stringBuilder.insert(stringBuilder.length() - 1, ' ');
                            }
                        }
                    }
                    // setText re-enters this watcher, and this equality check ends the loop,
                    // because the second pass rebuilds the same string. The cursor starts at start
                    // + 1. If the formatted text has a space at start, an insert (before == 0)
                    // jumps past it and a delete steps back. Otherwise a one-character delete
                    // leaves the cursor at start. Example: typing "0" after "138" (start 3, before
                    // 0) gives "138 0", which has a space at 3, so the cursor goes to 5.
                    if (!stringBuilder.toString().equals(s.toString())) {
                        int index = start + 1;
                        if (start < stringBuilder.length() && stringBuilder.charAt(start) == ' ') {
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

                        phoneEditText.setText(stringBuilder.toString());
                        // Clamped so the cursor never goes past the end of the reformatted text.
                        phoneEditText.setSelection(Math.min(index, stringBuilder.length()));
                    }
                    formattedPhone = stringBuilder.toString();
                    // Digit-only copy that requestAuthCode sends as "phone".
                    phoneNumber = formattedPhone.replace(" ", "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        authCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same size rule as the phone field: 18 with text, 15 when empty.
                authCodeEditText.setTextColor(getResources().getColor(R.color.green_22cccc));
                if (s.length() != 0) {
                    if (authCodeEditText.getTextSize() != 18) {
                        authCodeEditText.setTextSize(18);
                    }
                } else {
                    if (authCodeEditText.getTextSize() != 15) {
                        authCodeEditText.setTextSize(15);
                    }
                }
                if (s.toString().trim().length() > 0
                        && !CommonUtil.isEmptyString(phoneEditText.getText().toString().trim())) {
                    authCodeButton.setEnabled(true);
                }
                if (CommonUtil.isEmptyString(s.toString().trim())) {
                    authCodeButton.setEnabled(false);
                } else {
                    // The code is copied character by character, so the builder always equals the
                    // input and authCode simply mirrors the field.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        stringBuilder.append(s.charAt(i));
                    }
                    if (!stringBuilder.toString().equals(s.toString())) {
                        authCodeEditText.setText(stringBuilder.toString());
                        authCodeEditText.setSelection(start + 1);
                    }
                    authCode = stringBuilder.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Touches sendCodeButton of the enclosing activity, so it must only run after initViews.
     */
    class CodeCountDownTimer extends CountDownTimer {  //倒计时
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is relabeled for a resend in the back_color_red
            // colour and made clickable and enabled again.
            sendCodeButton.setText("重新获取");
            sendCodeButton.setTextColor(getResources().getColor(R.color.back_color_red));
            sendCodeButton.setClickable(true);
            sendCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 45300 ms left shows as "45s".
            sendCodeButton.setText("重新获取" + " " + millisUntilFinished / 1000 + "s");
        }
    }

    // 发送验证码
    private void requestAuthCode() {
        // Builds the send-code body from the stored digit-only phone, the current
        // UserAccount.userId and a type of 10. It posts the body under the "IdentifyCodeVO" label,
        // and the reply comes back tagged REQUEST_SEND_CODE.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phoneNumber);
            jsonObject.put("userId", UserAccount.userId);
            jsonObject.put("type", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is dismissed in both onSuccess and onFailure of responseCallback.
        showLoadingDialog();
        HttpRequest.create(responseCallback).postWithOptionalData(REQUEST_SEND_CODE, Constants.SEND_AUTH_CODE_URL,
                "IdentifyCodeVO", jsonObject);
    }

    /**
     * Posts the login request to PHONE_LOGIN_URL with the phone, type 10, the user id and the code
     * read straight from the code field. The reply comes back tagged REQUEST_LOGIN.
     */
    private void onRetry() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phoneNumber.replaceAll(" ", ""));
            jsonObject.put("type", 10);
            jsonObject.put("userId", UserAccount.userId);
            jsonObject.put("identifyCode", authCodeEditText.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoadingDialog();
        HttpRequest.create(responseCallback).postWithOptionalData(REQUEST_LOGIN, Constants.PHONE_LOGIN_URL,
                "IdentifyCodeVO", jsonObject);
    }

    /**
     * Every reply to either request lands here, and requestCode picks the handler.
     */
    ApiCallBack responseCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String rspData) {
            dismissLoadingDialog();
            switch (requestCode) {
                case REQUEST_SEND_CODE:
                    handleSendCodeResult(rspData);
                    break;
                case REQUEST_LOGIN:
                    handleLoginResult(rspData);
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception error) {
            dismissLoadingDialog();
            showToast("网络异常，请稍后重试");
            // Only a failed send-code request stops the countdown and restores the original
            // "获取动态密码" button. A failed login just shows the network toast.
            if (requestCode == REQUEST_SEND_CODE) {
                countDownTimer.cancel();
                sendCodeButton.setText("获取动态密码");
                sendCodeButton.setTextColor(getResources().getColor(R.color.green_22cccc));
                sendCodeButton.setClickable(true);
                sendCodeButton.setEnabled(true);
            }
        }
    };

    /**
     * A reply is treated as a success only when "code" equals ResultCode.OK. UserAccount is
     * cleared before JsonParser.parseUser refills it. The token is read from the top level of the
     * reply, not from "data". If "data" is missing, nothing else happens and the screen stays
     * open.
     */
    private void handleLoginResult(String rspData) {
        try {
            JSONObject jsonObject = new JSONObject(rspData);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                JSONObject data = jsonObject.optJSONObject("data");
                UserAccount.clear();
                UserAccount.token = jsonObject.optString("token");
                if (data != null) {
                    JsonParser.parseUser(this,data);
                    //设置user对应的别名
                    //设置极光推送
                    JPushInterface.setAliasAndTags(this, UserAccount.userId,
                            null, aliasCallback);
                    // The same top-level token is also saved in preferences under "token".
                    ConfigPreferences.putString(this, "token", jsonObject.optString("token"));
                    // A "module" of "1" opens MainNewActivity, any other value opens
                    // ManageMoneyMainNewActivity and a missing key opens RoleSwitchActivity.
                    // finish() then closes the login screen.
                    if(data.has("module")){
                        if("1".equals(data.optString("module"))){
                            startActivity(new Intent(this,MainNewActivity.class));
                        }else{
                            startActivity(new Intent(this,ManageMoneyMainNewActivity.class));
                        }
                    }else{
                        startActivity(new Intent(this,RoleSwitchActivity.class));
                    }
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
     * An OK reply leaves the countdown running. A DATA_DISTINCT reply stops it and offers "重新获取",
     * and any other non-OK code stops it and restores "获取动态密码". Both cases show the server message
     * and re-enable the button.
     */
    private void handleSendCodeResult(String rspData) {
        try {
            JSONObject jsonObject = new JSONObject(rspData);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            if (!HttpRequest.ResultCode.OK.code.equals(code)) {
                if (HttpRequest.ResultCode.DATA_DISTINCT.code.equals(code)) {
                    showToast(msg);
                    countDownTimer.cancel();
                    sendCodeButton.setText("重新获取");
                    sendCodeButton.setTextColor(getResources().getColor(R.color.green_22cccc));
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setEnabled(true);
                } else {
                    showToast(jsonObject.optString("msg"));
                    countDownTimer.cancel();
                    sendCodeButton.setText("获取动态密码");
                    sendCodeButton.setTextColor(getResources().getColor(R.color.green_22cccc));
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setEnabled(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendCheckCode:
                // The check runs on the field text with spaces removed, not on the cached
                // phoneNumber.
                if (CommonUtil.isPhoneNumber(phoneEditText.getText().toString().replace(" ", ""))) {
                    // The button is locked and greyed while a request or countdown is in progress,
                    // and focus moves to the code field so the code can be typed next.
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.font_color_gray));
                    authCodeEditText.setFocusable(true);
                    authCodeEditText.setFocusableInTouchMode(true);
                    authCodeEditText.requestFocus();
                    // The timer starts before the request is sent. handleSendCodeResult cancels it
                    // on a non-OK code. A network failure also cancels it and re-enables the
                    // button.
                    countDownTimer.start();

                    requestAuthCode();
                } else {
                    showToast("手机号格式不正确");
                }
                break;

            case R.id.rl_clear:
            case R.id.iv_clear:
                // Clearing the text triggers the phone watcher, which hides the clear icon and
                // disables both buttons.
                phoneEditText.setText("");
                break;
            case R.id.but_auth_code:
                // The keyboard is closed before checking the phone number, so it is hidden even
                // when the format toast is shown.
                closeBoard(phoneEditText);
                if (CommonUtil.isPhoneNumber(phoneEditText.getText().toString().replace(" ", ""))) {
                    onRetry();
                } else {
                    showToast("手机号格式不正确");
                }
                break;
            // The title's left control, relabeled "关闭" in initView, closes the screen.
            case R.id.title_left:
                finish();
                break;
        }
    }
    /**
     * Receives the result of JPushInterface.setAliasAndTags after a login. Code 0 logs the alias
     * as set, and any other code logs a failure; both go through AppLog.error.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    AppLog.error(TAG, "设置别名成功 alias:" + alias);
                    break;
                default:
                    AppLog.error(TAG, "设置别名失败");
                    break;
            }
        }
    };
}
