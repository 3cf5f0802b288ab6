/*
 * Runs the phone verification step. Two TextWatchers format the phone field as 3-4-4 digit groups
 * and keep the digit-only number in phone; they also enable the send and submit buttons based on
 * the fields and the agreement box. Tapping send starts a 60-second CodeTimer and posts a code
 * request, and tapping submit posts the entered code for checking. Both requests go through one
 * ApiCallBack, which uses the request code to pick onSendCodeResponse or onRegisterResponse. Both
 * request builders read phone, so the phone watcher must have run on the current text before a
 * request is sent.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.RRTextView;

import org.json.JSONException;
import org.json.JSONObject;

/*********************************
 * 手机认证
 */

public class PhoneRegisterActivity extends BaseActivity {
    /**
     * Phone verification screen: the user enters a phone number, requests a code and submits it,
     * then moves on to the real-name attestation (NameAttestationActivity).
     */
    private final static String TAG = "PhoneRegisterActivity";
    /**
     * Request codes passed to HttpRequest and returned to the shared callback, which switches on
     * them: 123 marks a code send and 321 marks the code check.
     */
    private static final int REQUEST_SEND_CODE = 123;
    private static final int REQUEST_REGISTER = 321;

    private EditText etPhone;
    private RelativeLayout rlClear;//清除
    private ImageView ivClear;//清除
    private EditText etAuthCode;//验证码
    private Button btnSendCode;
    private RRTextView butAuthCode;
    private RelativeLayout rlIndicator;
    private CheckBox cbAgree;
    private TextView tvAgreement;

    /**
     * phoneDisplay holds the formatted text, e.g. "138 1234 5678", and phone holds the same text
     * without spaces, "13812345678". Both stay empty until the first non-empty edit.
     */
    private String phoneDisplay = "";
    private String phone = "";
    private String authCode = "";

    /**
     * Countdown for the resend button, built in initViews. It starts on each send and is cancelled
     * on a successful check, on a DATA_DISTINCT reply and on a network failure of the send.
     */
    private CodeTimer time;

    private void findViews() {
        etPhone = (EditText)findViewById(R.id.et_input_number);
        rlClear = (RelativeLayout)findViewById(R.id.rl_clear);
        ivClear = (ImageView)findViewById(R.id.iv_clear);
        etAuthCode = (EditText)findViewById(R.id.editText_auth_code);
        btnSendCode = (Button) findViewById(R.id.btn_sendCheckCode);
        butAuthCode = (RRTextView)findViewById(R.id.but_auth_code);
        rlIndicator = (RelativeLayout)findViewById(R.id.rl_indicator);
        cbAgree=(CheckBox)findViewById(R.id.checkbox);
        tvAgreement=(TextView)findViewById(R.id.textView_agreement);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        findViews();
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitleText("手机认证");
        setLeftClickListener();

        cbAgree.setChecked(true);
        cbAgree.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        butAuthCode.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        ivClear.setOnClickListener(this);

        // 60000 ms in total with a tick every 1000 ms, so the button counts down from about 59s
        // before onFinish restores it.
        time = new CodeTimer(60000, 1000);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etPhone.setTextColor(getResources().getColor(R.color.green_22cccc));
                // A non-empty field gets the larger 18 font and shows the clear icon. The send
                // button is enabled only at exactly 11 digits once spaces are removed, so "138
                // 1234 567" (10 digits) keeps it disabled.
                if (s.length() != 0) {
                    if (etPhone.getTextSize() != 18) {
                        etPhone.setTextSize(18);
                    }
                    ivClear.setVisibility(View.VISIBLE);
                    if (s.toString().replace(" ", "").length() == 11) {
                        btnSendCode.setEnabled(true);
                    } else {
                        btnSendCode.setEnabled(false);
                    }
                } else {
                    if (etPhone.getTextSize() != 15) {
                        etPhone.setTextSize(15);
                    }
                    btnSendCode.setEnabled(false);
                    ivClear.setVisibility(View.INVISIBLE);
                }
                // The confirm button is enabled only when both fields are non-empty and the
                // agreement is checked; the code watcher mirrors this check.
                if(cbAgree.isChecked()&&s.toString().trim().length()>0&&(!CommonUtil.isEmptyString(etAuthCode.getText().toString().trim()))){
                    butAuthCode.setEnabled(true);
                }

                // An empty phone field always disables submit, whatever the check above decided.
                if(CommonUtil.isEmptyString(s.toString().trim())){
                    butAuthCode.setEnabled(false);
                }else{
                    // 格式化为 3-4-4 分组，空格只保留在第 3、8 位
                    StringBuilder sb = new StringBuilder();
                    for(int i = 0 ; i<s.length() ;i ++) {
                        if(i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            sb.append(s.charAt(i));
                            if((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                    if(!sb.toString().equals(s.toString())) {
                        // Places the cursor after the rewrite. start + 1 is just past the edited
                        // char. If that position now holds an inserted space, an insertion (before
                        // == 0) moves past it and a deletion moves back over it. Example: typing
                        // at start 3 in "1381" gives index 5, right after "138 1". Math.min keeps
                        // the index inside the new text.
                        int index = start + 1;
                        if (start < sb.length() && sb.charAt(start) == ' ') {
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

                        // setText calls this watcher again with the formatted text, and the
                        // equality check above ends that second pass without another rewrite.
                        etPhone.setText(sb.toString());
                        etPhone.setSelection(Math.min(index, sb.length()));
                    }
                    phoneDisplay = sb.toString();
                    phone = phoneDisplay.replace(" ", "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same font switch as the phone field, and the mirror of the phone watcher's
                // enable check for the submit button.
                etAuthCode.setTextColor(getResources().getColor(R.color.green_22cccc));
                if (s.length() != 0) {
                    if (etAuthCode.getTextSize() != 18) {
                        etAuthCode.setTextSize(18);
                    }
                } else {
                    if (etAuthCode.getTextSize() != 15) {
                        etAuthCode.setTextSize(15);
                    }
                }
                if(cbAgree.isChecked()&&s.toString().trim().length()>0&&(!CommonUtil.isEmptyString(etPhone.getText().toString().trim()))){
                    butAuthCode.setEnabled(true);
                }

                if(CommonUtil.isEmptyString(s.toString().trim())){
                    butAuthCode.setEnabled(false);
                }else{
                    // authCode ends up holding the current code text; onRetry reads the field
                    // itself instead of this value.
                    StringBuilder sb = new StringBuilder();
                    for(int i = 0 ; i<s.length() ;i ++) {
                        sb.append(s.charAt(i));
                    }
                    if(!sb.toString().equals(s.toString())) {
                        etAuthCode.setText(sb.toString());
                        etAuthCode.setSelection(start + 1);
                    }
                    authCode = sb.toString();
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
     * 描述：发送验证码的请求
     */
    private void sendAuthCode()
    {
        // JSON put failures are only printed, so the request still goes out with whatever keys
        // were added before the failure.
        JSONObject params = new JSONObject();
        try {
            params.put("phone", this.phone);
            params.put("userId", UserAccount.userId);
            params.put("type", 8);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback dismisses this dialog in both onSuccess and onFailure.
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(REQUEST_SEND_CODE, Constants.SEND_IDENTIFY_CODE, "IdentifyCodeVO", params);
    }

    //提交验证码进行校验
    private void onRetry()
    {
        JSONObject params = new JSONObject();
        try {
            // The code is read from the field and trimmed at submit time rather than taken from
            // authCode.
            params.put("phone", this.phone.replaceAll(" ", ""));
            params.put("type", 8);
            params.put("userId", UserAccount.userId);
            params.put("identifyCode", this.etAuthCode.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(REQUEST_REGISTER, Constants.CHECK_IDENTIFY_CODE, "IdentifyCodeVO", params);
    }

    /**
     * Failures close the dialog and show a message; a failed send also stops the countdown so the
     * code can be requested again.
     */
    ApiCallBack callback = new ApiCallBack()
    {
        @Override
        public void onSuccess(int requestCode, String originData)
        {
            dismissLoadingDialog();
            // Unknown request codes only close the dialog.
            switch (requestCode)
            {
                case REQUEST_SEND_CODE:
                    onSendCodeResponse(originData);
                    break;

                case REQUEST_REGISTER:
                    onRegisterResponse(originData);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFailure(int requestCode, Request httpResponse, Exception e)
        {
            dismissLoadingDialog();
            showToast("网络异常，请稍后重试");
            if (requestCode == REQUEST_SEND_CODE) {
                // cancel stops the ticks, and calling onFinish directly brings back "重新获取" and
                // re-enables the send button at once instead of after the full minute.
                time.cancel();
                time.onFinish();
            }
        }
    };

    /*******************
     * 注册回调
     * @param originData
     */
    private void onRegisterResponse(String originData)
    {
        try {
            JSONObject jsonObject = new JSONObject(originData);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            AppLog.error(TAG, code);
            // On OK, the verified number and phoneAuthentication = 2 go into the static
            // UserAccount and the real-name step opens with status 0. The timer is cancelled
            // before finish so no later tick updates this screen's button. Any other code shows
            // the server msg and leaves the screen as it is.
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                jsonObject.optJSONObject("data");
                //记录UserAccount的信息
                UserAccount.mobile = phone.replaceAll(" ", "");
                UserAccount.phoneAuthentication = 2;

                startActivity(new Intent(PhoneRegisterActivity.this, NameAttestationActivity.class).putExtra("status", 0));
                time.cancel();
                finish();
            } else {
                showToast(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*******************
     * 发送验证码的回调
     * @param originData
     */
    private void onSendCodeResponse(String originData)
    {
        try {
            JSONObject jsonObject = new JSONObject(originData);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");

            // OK needs no action, because the button was already disabled and the countdown
            // started when send was tapped.
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                //发送验证码成功后

            } else if (HttpRequest.ResultCode.DATA_DISTINCT.code.equals(code)) {
                showToast(msg);
                time.cancel();
                AppLog.error(TAG, "time.cancel();");
                btnSendCode.setText("重新获取");
                btnSendCode.setTextColor(getResources().getColor(R.color.green_22cccc));
                btnSendCode.setClickable(true);
                btnSendCode.setEnabled(true);
            } else {
                showToast(jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox:
                // Checking the box enables submit only when the code field has text; the phone
                // field is not checked here. Unchecking always disables submit.
                if(cbAgree.isChecked()){
                    if(etAuthCode.getText().toString().trim().length()>0){
                        butAuthCode.setEnabled(true);
                    }
                }else{
                    butAuthCode.setEnabled(false);
                }
                break;

            case R.id.btn_sendCheckCode:
                // The space-free text must pass CommonUtil.isPhoneNumber. The button is then
                // disabled and greyed, focus moves to the code field, and the timer starts before
                // the request is posted, so repeated taps cannot send again while the countdown
                // runs.
                if (CommonUtil.isPhoneNumber(etPhone.getText().toString().replace(" ",""))) {
                    btnSendCode.setClickable(false);
                    btnSendCode.setEnabled(false);
                    btnSendCode.setTextColor(getResources().getColor(R.color.font_color_gray));
                    etAuthCode.setFocusable(true);
                    etAuthCode.setFocusableInTouchMode(true);
                    etAuthCode.requestFocus();
                    time.start();
                    sendAuthCode();
                } else {
                    showToast("手机号格式不正确");
                }
                break;

            case R.id.rl_clear:
            case R.id.iv_clear:
                // Clearing the text runs the phone watcher's empty branch, which shrinks the font,
                // hides the clear icon and disables both buttons.
                etPhone.setText("");
                break;

            case R.id.but_auth_code:
                // Hides the keyboard, then checks the number format again before posting the code
                // check.
                closeBoard(etPhone);
                if (CommonUtil.isPhoneNumber(etPhone.getText().toString().replace(" ",""))) {
                    onRetry();
                } else {
                    showToast("手机号格式不正确");
                }
                break;
            case R.id.textView_agreement:
                Intent intent = new Intent(this,WebViewActivity.class);
                // The agreement link opens the privacy policy page under Constants.BASE in
                // WebViewActivity.
                intent.putExtra("url",Constants.BASE + "/privacyPolicy.html");
                startActivity(intent);
                break;
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Inner class, so it can update btnSendCode directly. onTick shows the whole seconds left,
     * e.g. 42600 ms remaining shows "重新获取 42s". onFinish makes the button green, clickable and
     * enabled again.
     */
    class CodeTimer extends CountDownTimer {
        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnSendCode.setText("重新获取");
            btnSendCode.setTextColor(getResources().getColor(R.color.green_22cccc));
            btnSendCode.setClickable(true);
            btnSendCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnSendCode.setText("重新获取 " + millisUntilFinished / 1000 + "s");
        }
    }
}
