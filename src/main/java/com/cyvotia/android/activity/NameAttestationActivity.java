/*
 * A real-name check screen. The user types a name and an ID number, and the confirm button turns
 * on only when both inputs pass their checks and differ from the values that were verified before.
 * Tapping confirm checks the ID number and posts both values. One shared callback handles that
 * reply (tag 0), as well as the request made when the screen opens with status 3 (tag 1), which
 * fills in the earlier verified values. For other nonzero statuses, an approval panel is shown on
 * entry. After a successful submit, status 0 shows the panel with animation and status 3 closes
 * the screen. onCreate calls initView before initData, and initData reads status again.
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
import android.widget.RelativeLayout;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.ApproveInfo;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.IdCardValidator;
import com.cyvotia.android.util.JsonParser;
import com.cyvotia.android.util.NameChecker;
import com.cyvotia.android.widge.RRTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 实名认证
 */
public class NameAttestationActivity extends AttestationBaseActivity {

    /**
     * TAG
     */
    private static final String TAG = "NameAttestationActivity";

    private EditText etRealName;
    private EditText etIdNumber;
    private RRTextView confirmButton;
    private RelativeLayout indicatorLayout;
    /**
     * The last ID text accepted at 18 characters or fewer. It starts empty, so text pasted past 18
     * characters into an empty field is restored to "".
     */
    private String lastIdNumber = "";
    /**
     * Stays -1 when the "type" extra is missing. The value 100 shows the step indicator and leads
     * on to the school-roll screen after a successful submit.
     */
    private int certType = -1;
    /**
     * Null until showSavedInfo loads the earlier values. While null, the equality checks in the
     * watchers never match, so a change to either field can turn the button on.
     */
    private String savedRealName;
    private String savedIdNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autonym_attestation);
        initView();
        initData();
    }

    @Override
    public void initView() {
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etIdNumber = (EditText) findViewById(R.id.et_id_number);
        confirmButton = (RRTextView) findViewById(R.id.but_confirm);
        confirmButton.setEnabled(false);

        setTitleText("实名认证");
        setLeftClickListener();
        indicatorLayout = (RelativeLayout) findViewById(R.id.rl_indicator);

        if (getIntent() != null) {
            // A missing "status" extra counts as 0 here, while initData later reads it again with
            // -1 as the default.
            status = getIntent().getIntExtra("status", 0);
            raisedPrice = getIntent().getExtras().getString("raisedPrice", "");
            raisedContent = getIntent().getExtras().getString("raisedContent", "");
        }
        // Statuses 0 and 3 leave the form open for input, and any other status shows the
        // finished-approval panel at once.
        if (status != 0 && status != 3) {
            ApproveInfo approveInfo = new ApproveInfo();
            approveInfo.setName("实名认证");
            approveInfo.setCreateTime(raisedPrice);
            approveInfo.setSubText(raisedContent);
            approveInfo.setMessage("恭喜您，完成实名认证");
            approveInfo.setIconRes(R.mipmap.u_real_name);
            showApprove(approveInfo);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            certType = intent.getIntExtra("type", -1);
            status = intent.getIntExtra("status", -1);
        }

        if (certType == 100) {
            hideTitleBottomLine();
            indicatorLayout.setVisibility(View.VISIBLE);
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
        // Status 3 asks for the earlier verified data (tag 1, type 1). The loading dialog opened
        // here is closed in the callback, whether the request succeeds or fails.
        if (status == 3) {
            JSONObject data = new JSONObject();
            try {
                data.put("userId", UserAccount.userId);
                data.put("type", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showLoadingDialog();
            HttpRequest.create(callback)
                       .postWithData(1, Constants.GET_PASSED_INFO, "PassedVo", data);
        }

        // A single checker is shared by both watchers, so the two fields judge the name by the
        // same rule.
        final NameChecker nameChecker = new NameChecker();
        confirmButton.setOnClickListener(this);

        etRealName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text color is reset on every edit, which clears any other color the field
                // was showing.
                etRealName.setTextColor(getResources().getColor(R.color.title_color));
                if (s.length() != 0) {
                    if (nameChecker.isValidName(s.toString())) {
                        if (!CommonUtil.isEmptyString(etIdNumber.getText().toString().trim())) {
                            // Only the name is compared with its saved value. For example, after
                            // prefilling, changing just the name turns the button on even though
                            // the ID number is unchanged.
                            if (!s.toString().trim().equals(savedRealName)) {
                                confirmButton.setEnabled(true);
                            } else {
                                confirmButton.setEnabled(false);
                            }
                        } else {
                            confirmButton.setEnabled(false);
                        }
                    } else {
                        confirmButton.setEnabled(false);
                    }
                } else {
                    confirmButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etIdNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etIdNumber.setTextColor(getResources().getColor(R.color.title_color));
                if (s.length() != 0) {
                    if (!CommonUtil.isEmptyString(etRealName.getText().toString().trim())) {
                        if (nameChecker.isValidName(etRealName.getText().toString().trim())) {
                            // The ID number is compared with its saved value ignoring case, so
                            // typing a lowercase x in place of a saved uppercase X still counts as
                            // unchanged and keeps the button off.
                            if (!s.toString().trim().equalsIgnoreCase(savedIdNumber)) {
                                confirmButton.setEnabled(true);
                            } else {
                                confirmButton.setEnabled(false);
                            }
                        } else {
                            confirmButton.setEnabled(false);
                        }
                    } else {
                        confirmButton.setEnabled(false);
                    }
                } else {
                    confirmButton.setEnabled(false);
                }

                // 身份证号最多18位
                if (s.length() > 18) {
                    // Past 18 characters, the previous text is restored and the cursor is put at
                    // its end. setText re-enters this watcher with the shorter text.
                    etIdNumber.setText(lastIdNumber);
                    etIdNumber.setSelection(lastIdNumber.length());
                } else if (s != null && s.length() != 0) {
                    StringBuilder number = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        number.append(s.charAt(i));
                    }
                    if (!number.toString().equals(s.toString())) {
                        etIdNumber.setText(number.toString());
                        etIdNumber.setSelection(start + 1);
                    }
                    // Records the accepted text, so that the over-length branch above has
                    // something to roll back to.
                    lastIdNumber = number.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 保存
            case R.id.but_confirm:
                closeBoard(etIdNumber);
                // The ID number is checked again at submit time, because the watchers only check
                // that the field is not empty.
                if (IdCardValidator.isValidIdCard(etIdNumber.getText().toString())) {
                    showLoadingDialog();
                    JSONObject data = new JSONObject();
                    try {
                        data.put("userName", etRealName.getText().toString().trim());
                        data.put("identifyCode", etIdNumber.getText().toString().trim());
                        data.put("userId", UserAccount.userId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpRequest.create(callback)
                               .postWithData(0, Constants.REAL_NAME_ATTESTATION, "UserInfoVO", data);
                } else {
                    showToast("身份错误");
                }
                break;
            // Result code 120 tells the caller that the user left without finishing, and the back
            // key below returns the same code.
            case R.id.title_left:
                setResult(120);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 acts on the first key-down only, so holding the back key does not
        // call finish and setResult again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(120);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @Description: 回调接口
     */
    ApiCallBack callback = new ApiCallBack() {

        // The tag tells the reply types apart: 0 is the submit reply and 1 is the prefill reply.
        // The loading dialog is closed first, in both cases.
        @Override
        public void onSuccess(int tag, String body) {
            dismissLoadingDialog();
            switch (tag) {
                case 0:
                    handleSubmitResult(body);
                    break;
                case 1:
                    showSavedInfo(body);
                    break;
            }

        }

        @Override
        public void onFailure(int tag, Request response, Exception ex) {
            dismissLoadingDialog();
        }
    };

    /**
     * 显示上次认证通过的信息
     * @param response
     */
    private void showSavedInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                // Fields are filled only when the reply's data has type 1, which matches the type
                // sent in the request.
                if (jsonData.optInt("type") == 1) {
                    savedRealName = jsonData.optString("realName", "");
                    savedIdNumber = jsonData.optString("identityCard", "");
                    etRealName.setText(savedRealName);
                    etIdNumber.setText(savedIdNumber);
                    // Setting the text runs both watchers, and the button is turned off explicitly
                    // afterwards, so it stays off until the user edits a field.
                    confirmButton.setEnabled(false);
                }

            } else {
                showToast(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理提交结果
     * @param response
     */
    private void handleSubmitResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            // On success, the left title is hidden first, and the user data from the reply is
            // handed to JsonParser.parseUser before the status decides the next step.
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                hideLeftTitle();
                JSONObject data = jsonObject.optJSONObject("data");
                JsonParser.parseUser(this, data);
                // Status 0 shows the approval panel in place, using the price and content values
                // from the reply, where initView used the values from the intent.
                if (status == 0) {
                    ApproveInfo approveInfo = new ApproveInfo();
                    approveInfo.setName("实名认证");
                    approveInfo.setCreateTime(data.optString("addBodyPrice", ""));
                    approveInfo.setSubText(data.optString("addBodyPricecontent", ""));
                    approveInfo.setMessage("恭喜您，完成实名认证");
                    approveInfo.setIconRes(R.mipmap.u_real_name);
                    showApproveAnimated(approveInfo);
                } else if (status == 3) {
                    setResult(128);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                // With type 100, and while parentAuthentication is 0, the flow goes on to the
                // school-roll screen with type 100 passed along, and this screen finishes.
                if (certType == 100 && UserAccount.parentAuthentication == 0) {
                    Intent intent = new Intent(this, SchoolRollNewActivity.class);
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
}
