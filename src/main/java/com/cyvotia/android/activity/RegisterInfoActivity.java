/*
 * Collects a password for the phone number passed in the intent extras, then either registers a
 * new account or resets a forgotten password, depending on the "state" extra. onCreate runs
 * bindViews, initView and initData in that order, and initView already reads state. A tap on the
 * done button checks the password, builds a JSON body, shows the loading dialog and posts it with
 * request code 0 (register) or 1 (password update). The shared callback dismisses the dialog and
 * routes the response by that code. A successful registration stores the user and token and opens
 * MainNewActivity. A successful update (server code "6666") opens LoginActivity.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.AppInfo;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;
import com.cyvotia.android.widge.RRTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInfoActivity extends BaseActivity {
    private static final String TAG = "RegisterInfoActivity";

    private EditText passwordEdit;

    /**
     * Phone as passed in and shown on screen. It is sent with its spaces removed.
     */
    private String phone;
    /**
     * Either "找回密码" (password reset) or "注册用户" (register). It picks the title, the button text and
     * which request is sent.
     */
    private String state;
    /**
     * Verification code from the previous screen. It is sent only with the password-reset request.
     */
    private String identifyCode;
    private TextView phoneView;
    private RRTextView doneButton;
    private ImageView eyeImage;

    /**
     * Starts true while initData shows the password as plain text. A tap while true masks the text
     * and sets it false, and the next tap reverses both.
     */
    private boolean passwordHidden = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);

        // bindViews must come first, because initView dereferences the views and the state string
        // that bindViews loads.
        bindViews();
        initView();
        initData();
    }

    private void bindViews() {
        // The launching intent must carry extras with a "state" string, because initView calls
        // equals on it before initData runs.
        state = getIntent().getExtras().getString("state");

        phoneView = (TextView) findViewById(R.id.textView_phone);
        passwordEdit = (EditText) findViewById(R.id.editText_password);
        eyeImage = (ImageView) findViewById(R.id.image_view);
        doneButton = (RRTextView) findViewById(R.id.button_done);
    }

    @Override
    public void initView() {
        setTitleText("填写注册信息");
        findViewById(R.id.title_left).setOnClickListener(this);
        eyeImage.setOnClickListener(this);

        // Only the password-reset state changes the title and button text. Any other state keeps
        // the register title, and both branches attach the same click listener.
        if (state.equals("找回密码")) {
            doneButton.setText("确定");
            setTitleText("找回密码");
            doneButton.setOnClickListener(this);
        } else {
            doneButton.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // phone falls back to an empty string when the extra is missing. identifyCode has no
        // default and can be null.
        phone = getIntent().getExtras().getString("phone", "");
        identifyCode = getIntent().getExtras().getString("identifyCode");

        phoneView.setText(phone);
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view:
                if (passwordHidden) {
                    passwordHidden = !passwordHidden;
                    eyeImage.setImageResource(R.mipmap.btn_eye_close);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordHidden = !passwordHidden;
                    eyeImage.setImageResource(R.mipmap.btn_eye_open);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                passwordEdit.setSelection(passwordEdit.getText().length());
                break;
            case R.id.button_done:
                // The empty check runs before the format check, and both look at the untrimmed
                // text. The value actually sent is trimmed.
                if (CommonUtil.isEmptyString(passwordEdit.getText().toString())) {
                    showToast("密码不能为空");
                } else if (!CommonUtil.isValidPassword(passwordEdit.getText().toString())) {
                    showToast("密码格式有误，我只识别6~16位数字和字母组合");
                } else {
                    String pwd = passwordEdit.getText().toString().trim();
                    // If state matches neither string, the tap passes validation but sends
                    // nothing.
                    if (state.equals("找回密码")) {
                        String userId = UserAccount.userId;
                        JSONObject data = new JSONObject();
                        try {
                            data.put("pwd", pwd);
                            // Spaces are stripped from the phone, so "123 4567 8901" is sent as
                            // "12345678901".
                            data.put("phone", phone.replaceAll(" ", ""));
                            data.put("identifyCode", identifyCode);
                            data.put("userId", userId);
                            // pwdType 2 tags this update request. ResetPayPasswordActivity uses
                            // the same endpoint with 4 and 7.
                            data.put("pwdType", 2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showLoadingDialog();
                        // Request code 1 makes the callback hand the reply to
                        // handleSessionResponse.
                        HttpRequest.create(callback).postWithData(1, Constants.UPDATE_PASSWORD, "UserInfoVO", data);
                    } else if (state.equals("注册用户")) {
                        JSONObject params = new JSONObject();
                        JSONObject data = new JSONObject();
                        try {
                            data.put("phone", phone.replaceAll(" ", ""));
                            data.put("pwd", pwd);

                            // Unlike postWithData, postJson gets the full envelope built here:
                            // system, an empty token, the app version, the object id and the data
                            // object.
                            params.put("system", "android");
                            params.put("token", "");
                            params.put("version", AppInfo.versionName);
                            params.put("objId", "UserInfoVO");
                            params.put("data", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showLoadingDialog();
                        // Request code 0 makes the callback hand the reply to
                        // handleRegisterResponse.
                        HttpRequest.create(callback).postJson(0, Constants.REGISTER, params);
                    }
                }
                break;
            default:
                super.onClick(v);
        }
    }

    ApiCallBack callback = new ApiCallBack() {

        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();

            switch (requestCode) {
                case 0:
                    handleRegisterResponse(response);
                    break;
                case 1:
                    handleSessionResponse(response);
                    break;

            }

        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            // A failed request only closes the dialog, and the user sees no message.
            dismissLoadingDialog();
        }

    };

    /**
     * Uses getString, so a reply without "msg" or "code" throws a JSONException. That is caught
     * and printed, and nothing changes on screen.
     */
    private void handleSessionResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("msg");
            String code = jsonObject.getString("code");
            // Only the code string "6666" counts as success here. It opens the login screen and
            // closes this one, and any other code shows the server's msg.
            if ("6666".equals(code)) {
                startActivity(new Intent(RegisterInfoActivity.this, LoginActivity.class));
                finish();
            } else {
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理注册结果
     */
    private void handleRegisterResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString returns "" for missing keys, so a reply without a code falls through to
            // the toast branch.
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");

            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                // Clears the previous account state before parsing, so fields absent from the new
                // data don't carry over.
                UserAccount.clear();

                JsonParser.parseUser(RegisterInfoActivity.this, jsonObject.optJSONObject("data"));
                UserAccount.token = jsonObject.optString("token");
                UserAccount.phone = phone;
                // The token is kept both in memory on UserAccount and in ConfigPreferences under
                // "token", which survives a restart.
                ConfigPreferences.putString(RegisterInfoActivity.this, "token", jsonObject.optString("token"));
                Intent intent = new Intent(RegisterInfoActivity.this, MainNewActivity.class);
                // Passes type 1 to MainNewActivity and finishes, so Back does not return to this
                // form.
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            } else {
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
