/*
 * Phone-number entry screen that requests a verification code. initViews reads the state and type
 * extras and looks up the views. initTitle, which uses those views and so must run after
 * initViews, wires the click listeners and a TextWatcher. The watcher reformats input into 3-4-4
 * groups and keeps showPhone and phone in sync. It enables the button only when 11 digits remain
 * after spaces are removed. A button click validates the number and posts phone, userId and type.
 * On an OK code the callback opens InputAuthActivity with those values.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.widge.RRTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码
 */
public class AuthCodeActivity extends BaseActivity {
    private static final String TAG = "AuthCodeActivity";
    private TextView titleLeftText;
    private EditText numberInput;
    private RRTextView authCodeButton;
    private ImageView clearIcon;
    /**
     * Spaced form as shown in the field, for example "123 4567 8901". It is used to roll the field
     * back when input grows past 13 characters.
     */
    private String showPhone = "";
    /**
     * Digits-only form of showPhone. It is sent in the request and passed to the next screen.
     */
    private String phone = "";
    /**
     * When the tag extra is non-empty, it replaces the left title text and enables the slide
     * transition on exit.
     */
    private String tag = "";
    /**
     * Used as the title and forwarded to InputAuthActivity; it is replaced by the state extra when
     * one is present.
     */
    private String state = "注册用户";
    /**
     * Sent as "type" in the request and forwarded. It is set to 1 when no state extra is present.
     */
    private int type;
    private RelativeLayout clearLayout;
    private LinearLayout titleLeftLayout;

    ApiCallBack requestCallback = new ApiCallBack() {

        @Override
        public void onSuccess(int statusCode, String responseString) {
            dismissLoadingDialog();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseString);
                String code = jsonObject.optString("code");
                if (HttpRequest.ResultCode.OK.code.equals(code)) {
                    // 开启下一个界面
                    Intent intent = new Intent(AuthCodeActivity.this, InputAuthActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("showPhone", showPhone);
                    intent.putExtra("state", state);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    showToast(jsonObject.optString("msg"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Request response, Exception error) {
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_code);
        initViews();
        initTitle();
        initData();
    }

    protected void initViews() {
        // type is read only when the state extra exists; Bundle.getInt returns 0 if the type extra
        // itself is absent.
        if (getIntent().hasExtra("state")) {
            Intent intent = getIntent();
            state = intent.getExtras().getString("state", "");
            type = intent.getExtras().getInt("type");
            setTitleText(state);
        } else {
            setTitleText("新用户");
            type = 1;
        }
        numberInput = (EditText) findViewById(R.id.et_input_number);
        authCodeButton = (RRTextView) findViewById(R.id.but_auth_code);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        clearLayout = (RelativeLayout) findViewById(R.id.rl_clear);
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left);
        titleLeftText = (TextView) findViewById(R.id.title_left_tv);
    }

    @Override
    public void initTitle() {
        if (getIntent().hasExtra("tag")) {
            tag = getIntent().getExtras().getString("tag", "");
            if (!CommonUtil.isEmptyString(tag)) {
                setLeftText(tag);
                // Clears the left text's compound drawables, so only the tag text shows.
                titleLeftText.setCompoundDrawables(null, null, null, null);
            }
        }
        findViewById(R.id.title_left).setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        authCodeButton.setOnClickListener(this);
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * 手机号按3-4-4分段插入空格
             */
            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
                numberInput.setTextColor(getResources().getColor(R.color.green_22cccc));
                if (input.length() != 0) {
                    if (numberInput.getTextSize() != 18) {
                        numberInput.setTextSize(18);
                    }
                    clearIcon.setVisibility(View.VISIBLE);
                    // Example: "123 4567 8901" minus spaces is 11 characters, which enables the
                    // button; 10 or 12 characters disable it.
                    if (input.toString().replace(" ", "").length() == 11) {
                        authCodeButton.setEnabled(true);
                    } else {
                        authCodeButton.setEnabled(false);
                    }
                } else {
                    if (numberInput.getTextSize() != 15) {
                        numberInput.setTextSize(15);
                    }
                    authCodeButton.setEnabled(false);
                    clearIcon.setVisibility(View.INVISIBLE);
                }
                // The longest valid formatted text is 13 characters (11 digits plus 2 spaces).
                // Longer input is replaced by the last accepted showPhone, with the cursor at the
                // end.
                if (input.length() > 13) {
                    numberInput.setText(showPhone);
                    numberInput.setSelection(showPhone.length());
                } else {
                    // Empty input returns early, so showPhone and phone keep their previous
                    // values.
                    if (input == null || input.length() == 0) {
                        return;
                    }

                    // Rebuild rule: spaces survive only at indexes 3 and 8, and stray spaces are
                    // dropped. When the builder reaches length 4 or 9 without a trailing space, a
                    // space is inserted before the last char. For example, "1234" becomes "123 4".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < input.length(); i++) {
                        if (i != 3 && i != 8 && input.charAt(i) == ' ') {
                            continue;
                        } else {
                            sb.append(input.charAt(i));
                            if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                    // setText re-enters onTextChanged; this check stops the loop, because the
                    // second pass finds the text already formatted.
                    if (!sb.toString().equals(input.toString())) {
                        // start+1 is the position just after one typed char. If a space now sits
                        // at start, the cursor skips past it on insert (before 0) or steps back on
                        // delete. Example: typing "4" after "123" gives "123 4", a space at 3, and
                        // index 5.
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
                        numberInput.setText(sb.toString());
                        // Math.min keeps the cursor inside the reformatted text.
                        numberInput.setSelection(Math.min(index, sb.length()));
                    }
                    // This runs on each non-empty pass, including the re-entrant pass after
                    // setText, so both fields match the shown text.
                    showPhone = sb.toString();
                    phone = showPhone.replace(" ", "");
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
     * 请求验证码
     */
    private void requestAuthCode() {
        // A JSONException is only logged, and the request is still posted with whatever fields
        // were added.
        showLoadingDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("userId", UserAccount.userId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.create(requestCallback).postWithOptionalData(0, Constants.IDENTIFY_CODE_URL, "IdentifyCodeVO", jsonObject);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, and again for ids that the switch does not
        // match.
        super.onClick(v);
        // 判断Android的sdk版本号
        int sdkInt = Integer.valueOf(android.os.Build.VERSION.SDK);
        switch (v.getId()) {
            case R.id.rl_clear:
                numberInput.setText("");
                authCodeButton.setEnabled(false);
                break;
            case R.id.but_auth_code:
                // The check uses the field's current text with spaces removed, not the cached
                // phone field.
                if (CommonUtil.isPhoneNumber(numberInput.getText().toString().replace(" ", ""))) {
                    //获取验证码 发送请求
                    requestAuthCode();
                } else {
                    showToast("手机号格式不正确");
                }
                break;
            case R.id.title_left:
                finish();
                // The slide transition runs only when a tag was supplied and the parsed SDK level
                // is above 5.
                if (!CommonUtil.isEmptyString(tag)) {
                    if (sdkInt > 5) {
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_left_out);
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The back key finishes the screen with the same transition rule as title_left. The method
     * returns false for every key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断Android的sdk版本号
        int sdkInt = Integer.valueOf(android.os.Build.VERSION.SDK);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                if (!CommonUtil.isEmptyString(tag)) {
                    if (sdkInt > 5) {
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_left_out);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
