/*
 * Changes a password after SMS-code verification, in two modes chosen by the int extra "type".
 * Type 11 sets a six-digit numeric pay password, and any other value sets the ordinary password.
 * The send-code tap posts a code request (request code 0) and starts a 60-second countdown that
 * keeps the button disabled. The confirm tap validates the input and posts an update (request code
 * 1) with pwdType 4 in pay mode or 7 otherwise. One callback routes every reply by request code. A
 * successful update whose data is "true" stores the returned token and finishes.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.RRTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPayPasswordActivity extends BaseActivity {
    private static final String TAG = "ResetPayPasswordActivity";
    private EditText checkCodeEdit;
    private EditText newPasswordEdit;
    private TextView sendCodeView;
    private RRTextView confirmButton;
    private TextView tipView;

    /**
     * Stays -1 until initData reads the "type" extra, and -1 means the ordinary-password mode.
     */
    private int type = -1;
    private String sentCode;
    private String checkCode;
    private String newPassword;
    /**
     * Created in initView and cancelled in onDestroy. The failure handler also uses it to
     * re-enable the send button early.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_password);

        bindViews();
        // initData runs before initView here because initView branches on type. With the order
        // swapped, type would still be -1 and pay mode would never be configured.
        initData();
        initView();
    }

    private void bindViews() {
        checkCodeEdit = (EditText) findViewById(R.id.editText_check_code);
        sendCodeView = (TextView) findViewById(R.id.textView_send_check_code);
        newPasswordEdit = (EditText) findViewById(R.id.editText_new_password);
        confirmButton = (RRTextView) findViewById(R.id.button_confirm);
        tipView = (TextView) findViewById(R.id.set_password_tishi_tv);
    }

    @Override
    public void initView() {
        setTitleText("修改密码");
        // Pay mode shows a numeric keyboard, and the LengthFilter stops input at 6 characters.
        // setFilters replaces any filters set in the layout.
        if (11 == type) {
            setTitleText("修改支付密码");
            newPasswordEdit.setHint("请设置支付密码");
            newPasswordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            newPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            tipView.setText("密码为6位数字");
        } else if (getIntent().hasExtra("tag")) {
            String tag = getIntent().getExtras().getString("tag", "");
            if (!CommonUtil.isEmptyString(tag)) {
                setTitleText(tag);
            }
        }
        setLeftClickListener();
        sendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // 60 000 ms in 1 000 ms ticks. onTick shows whole seconds left, and onFinish restores the
        // button.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", -1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.textView_send_check_code:
                requestCheckCode();
                // The send button is disabled as soon as the request goes out, not when the reply
                // arrives. The timer's onFinish, or a failed request, enables it again.
                sendCodeView.setClickable(false);
                sendCodeView.setEnabled(false);
                sendCodeView.setTextColor(getResources().getColor(R.color.font_color_gray));
                countDownTimer.start();
                break;
            case R.id.button_confirm:
                newPassword = newPasswordEdit.getText().toString().trim();
                // This 6-character check gates pay mode before anything else.
                if (11 == type && 6 != newPassword.length()) {
                    showToast("密码为6位数字");
                    return;
                }
                checkCode = checkCodeEdit.getText().toString().trim();
                // Both checks are computed up front, but only the ordinary mode uses them. Pay
                // mode relies on the length check above.
                boolean checkPassword = CommonUtil.isValidPassword(newPassword);
                boolean checkCodeVaild = CommonUtil.isSixDigitCode(checkCode);
                if (11 == type) {
                    submitPayPassword();
                } else {
                    // The password format is checked before the code format, so with both wrong
                    // the user sees only the password message.
                    if (checkPassword) {
                        if (checkCodeVaild) {
                            onRetry();
                        } else {
                            showToast("验证码格式有误");
                        }
                    } else {
                        showToast("密码格式有误");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Pay-password update: pwdType 4 and the account's stored mobile, sent with request code 1.
     */
    private void submitPayPassword() {
        JSONObject data = new JSONObject();
        try {
            data.put("pwd", newPassword);
            data.put("userId", UserAccount.userId);
            data.put("pwdType", 4);
            data.put("identifyCode", checkCode);
            data.put("phone", UserAccount.mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(1, Constants.UPDATE_PASSWORD, "UserInfoVO", data);
    }

    /**
     * Ordinary-password update: pwdType 7 and the same endpoint and request code as
     * submitPayPassword, so both replies go to handleResetResponse.
     */
    private void onRetry() {
        JSONObject data = new JSONObject();
        String oldNumber = UserAccount.mobile;
        try {
            data.put("phone", oldNumber);
            data.put("pwd", newPassword);
            data.put("userId", UserAccount.userId);
            data.put("pwdType", 7);
            data.put("identifyCode", checkCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(1, Constants.UPDATE_PASSWORD, "UserInfoVO", data);
    }

    ApiCallBack callback = new ApiCallBack() {

        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();

            // Codes 0 and 1 match the send-code and update requests. Code 2 goes to
            // handleVerifyResponse, and any other code is ignored.
            switch (requestCode) {
                case 0:
                    handleSendCodeResponse(response);
                    break;
                case 1:
                    handleResetResponse(response);
                    break;
                case 2:
                    handleVerifyResponse(response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            dismissLoadingDialog();
            showToast("网络异常，请稍后重试");
            // For a failed code request, the countdown is cancelled and onFinish is called
            // directly, so the send button is usable again at once instead of after 60 s.
            if (requestCode == 0) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }
    };

    private void requestCheckCode() {
        JSONObject data = new JSONObject();
        try {
            data.put("phone", UserAccount.mobile);
            if (11 == type) {
                // The SMS code type follows the mode: 4 for the pay password and 2 otherwise.
                data.put("type", 4);
            } else {
                data.put("type", 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(0, Constants.IDENTIFY_CODE, "IdentifyCodeVO", data);
    }

    /**
     * Success needs both the OK result code and a data string of "true". Then the returned token
     * replaces UserAccount.token and the screen closes. An OK code with other data shows "验证失败",
     * and any other code shows the server's msg.
     */
    private void handleVerifyResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");

            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                String data = jsonObject.optString("data");
                if ("true".equals(data)) {
                    String token = jsonObject.optString("token");
                    UserAccount.token = token;
                    finish();
                } else {
                    showToast("验证失败");
                }
            } else {
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleSendCodeResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");

            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                String data = jsonObject.optString("data");
                // Keeps the data string of a successful code request.
                sentCode = data;
            } else {
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, not static, so it can reach sendCodeView and getResources of the enclosing activity.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeView.setText("重新获取");
            sendCodeView.setTextColor(getResources().getColor(R.color.back_color_red));
            sendCodeView.setClickable(true);
            sendCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished is divided as a long, so 45 300 ms shows as "(45s)".
            sendCodeView.setText("重新获取 (" + millisUntilFinished / 1000 + "s)");
        }

    }

    /**
     * Same checks as handleVerifyResponse. optString turns a JSON boolean true into "true", so
     * either form counts as success.
     */
    private void handleResetResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");

            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                String data = jsonObject.optString("data");
                if ("true".equals(data)) {
                    String token = jsonObject.optString("token");
                    // Only the in-memory token is replaced here. It is not written to
                    // ConfigPreferences.
                    UserAccount.token = token;
                    finish();
                } else {
                    showToast("验证失败");
                }
            } else {
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
