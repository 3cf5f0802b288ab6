/*
 * Runs one SMS-code screen in one of two modes, chosen by the "tag" extra. Three requests share
 * one callback and are told apart by request code: sending a code, checking it, and logging in by
 * it. A 60-second CountDownTimer keeps the resend button disabled while a code is fresh and
 * restarts on every send. In device mode the code is sent as soon as the screen opens; otherwise
 * the previous screen sent it, so only the countdown starts.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入验证码: the SMS-code step. From AuthCodeActivity (register "注册用户" type 1, forgotten
 * password "找回密码" type 2; the code was just sent) the code is checked with CHECK_IDENTIFY_CODE_URL
 * and RegisterInfoActivity follows. From LoginActivity (code 5700, device mismatch, tag 2) a code is
 * sent here, and the device check is a login by that code (PHONE_LOGIN_URL, type 10 as in
 * LoginByPhoneActivity), which opens MainNewActivity like LoginActivity does.
 */
public class InputAuthActivity extends BaseActivity {
    /**
     * Request codes handed to HttpRequest and passed back to the callback, which branches on them.
     */
    private static final int REQUEST_SEND_CODE = 0;
    private static final int REQUEST_CHECK_CODE = 1;
    private static final int REQUEST_LOGIN = 2;

    private TextView phoneView;
    private EditText authCodeEdit;
    private Button sendCodeButton;
    private String phone = "";
    /**
     * Used as the title, and passed on to RegisterInfoActivity when the check succeeds.
     */
    private String state;
    /**
     * Sent as "type" with both send and check. It is 10 when deviceCheck is set, otherwise the
     * intent's type with a default of 1.
     */
    private int type;
    private boolean deviceCheck;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_auth);
        initView();
        initData();
    }

    @Override
    public void initView() {
        phoneView = (TextView) findViewById(R.id.textView_phone);
        authCodeEdit = (EditText) findViewById(R.id.editText_auth_code);
        sendCodeButton = (Button) findViewById(R.id.btn_sendCheckCode);
        setLeftClickListener();
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.but_auth_code).setOnClickListener(this);
        // Runs 60 s in 1 s ticks. The label shows whole seconds left; for example, 42500 ms left
        // shows "重新获取 42s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText("重新获取" + " " + millisUntilFinished / 1000 + "s");
            }

            // Also called directly when a send is refused, to free the button at once.
            @Override
            public void onFinish() {
                sendCodeButton.setText("重新获取");
                sendCodeButton.setEnabled(true);
            }
        };
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        state = intent.getStringExtra("state");
        deviceCheck = intent.getIntExtra("tag", 0) == 2;
        type = deviceCheck ? 10 : intent.getIntExtra("type", 1);
        setTitleText(deviceCheck ? "验证新设备" : state);
        phoneView.setText("验证码已发送至 " + intent.getStringExtra("showPhone"));
        if (deviceCheck) {
            sendAuthCode();
        } else {
            startCountDown();
        }
    }

    private void startCountDown() {
        // The button stays disabled until onFinish, so no second send can start while the timer
        // runs.
        sendCodeButton.setEnabled(false);
        countDownTimer.start();
    }

    private void sendAuthCode() {
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
            data.put("userId", UserAccount.userId);
            data.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The countdown starts before the reply arrives. A refused send stops it in the callback,
        // but a failed connection leaves it running.
        startCountDown();
        showLoadingDialog();
        HttpRequest.create(callback).postWithOptionalData(REQUEST_SEND_CODE, Constants.IDENTIFY_CODE_URL, "IdentifyCodeVO", data);
    }

    private void checkAuthCode(String identifyCode) {
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
            data.put("type", type);
            data.put("userId", UserAccount.userId);
            data.put("identifyCode", identifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        // The payload is the same either way. deviceCheck picks the endpoint and the request code,
        // so the callback knows whether to log in or go on to registration.
        if (deviceCheck) {
            HttpRequest.create(callback).postWithOptionalData(REQUEST_LOGIN, Constants.PHONE_LOGIN_URL, "IdentifyCodeVO", data);
        } else {
            HttpRequest.create(callback).postWithOptionalData(REQUEST_CHECK_CODE, Constants.CHECK_IDENTIFY_CODE_URL, "IdentifyCodeVO", data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendCheckCode:
                sendAuthCode();
                break;
            case R.id.but_auth_code:
                String identifyCode = authCodeEdit.getText().toString().trim();
                // Only a code that passes isSixDigitCode is sent; anything else is rejected here.
                if (CommonUtil.isSixDigitCode(identifyCode)) {
                    closeBoard(authCodeEdit);
                    checkAuthCode(identifyCode);
                } else {
                    showToast("验证码格式有误");
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!HttpRequest.ResultCode.OK.code.equals(jsonObject.optString("code"))) {
                    showToast(jsonObject.optString("msg"));
                    // On any error the server's msg is shown. For a send, the timer is also
                    // cancelled and onFinish is run, so the user can ask for a code again right
                    // away.
                    if (requestCode == REQUEST_SEND_CODE) {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                } else if (requestCode == REQUEST_CHECK_CODE) {
                    Intent intent = new Intent(InputAuthActivity.this, RegisterInfoActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("state", state);
                    intent.putExtra("identifyCode", authCodeEdit.getText().toString().trim());
                    startActivity(intent);
                    // Finishing removes the code screen, so going back from registration does not
                    // return to it.
                    finish();
                } else if (requestCode == REQUEST_LOGIN) {
                    // The old account is cleared before the parsed user is stored. The token is
                    // then kept both in UserAccount and in preferences under "token".
                    UserAccount.clear();
                    JsonParser.parseUser(InputAuthActivity.this, jsonObject.optJSONObject("data"));
                    UserAccount.token = jsonObject.optString("token");
                    ConfigPreferences.putString(InputAuthActivity.this, "token", jsonObject.optString("token"));
                    // The avatar is stored with the phone number itself as the key.
                    ConfigPreferences.putString(InputAuthActivity.this, phone, jsonObject.optJSONObject("data").optString("avatar"));
                    startActivity(new Intent(InputAuthActivity.this, MainNewActivity.class));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception error) {
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the timer so its ticks no longer touch this screen's button after it is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
