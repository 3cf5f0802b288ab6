/*
 * Runs a contact verification screen where the user enters two contacts, a father and a mother,
 * each with a name and a phone number, and submits them to the server. Four text watchers format
 * the phone numbers as 3-4-4 groups and keep the confirm button enabled only while all fields are
 * filled, the agreement box is checked and the value differs from any saved server copy. With
 * status 3 the screen first queries previously passed data through the shared callback (action 1)
 * and pre-fills the fields. Submitting runs onRetry's checks and posts the digit-only numbers
 * (action 0), and the result handler then refreshes UserAccount and either shows a completion
 * panel, returns a result or chains to the next screen.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.ApproveInfo;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;
import com.cyvotia.android.widge.RRTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人认证Activity
 */
public class LinkmanAttestationActivity extends AttestationBaseActivity {
    private static final String TAG = "LinkmanAttestationActivity";

    private EditText fatherNameEt;
    private EditText fatherPhoneEt;
    private EditText motherNameEt;
    private EditText motherPhoneEt;

    private RRTextView sureButton;                  // 确定按钮
    private String fatherPhone;                     // 父亲手机号
    private String fatherName;                      // 父亲姓名
    private String motherPhone;                     // 母亲手机号
    private String motherName;                      // 母亲姓名

    /**
     * Set by onRetry when any check fails; submit reads it to abort the request and resets it so
     * the next attempt starts clean.
     */
    private boolean hasError = false;
    /**
     * Last accepted formatted text of the father field; the watcher restores it when input grows
     * beyond 13 characters, which is 11 digits plus two spaces.
     */
    private String formattedFatherPhone = "";
    private String formattedMotherPhone = "";

    /**
     * Digit-only numbers kept by the watchers, or set directly from the query result; these, not
     * the field text, are validated and sent on submit.
     */
    private String fatherPhoneDigits = "";          // 去空格的父亲手机号
    private String motherPhoneDigits = "";          // 去空格的母亲手机号
    /**
     * Read from the "type" extra; 100 shows the step indicator and, after a successful submit,
     * leads to the video screen.
     */
    private int type = -1;

    private RelativeLayout indicatorLayout;
    private CheckBox agreeCheckBox;                 // 同意协议复选框
    private TextView serviceTextView;

    /**
     * Becomes true once any field receives non-empty text and is never reset; the agreement
     * checkbox needs it before it can enable the button.
     */
    private boolean edited = false;

    /**
     * Values returned by the status-3 query; the watchers compare input against them so that
     * unchanged data keeps the button disabled.
     */
    private String savedFatherPhone;
    private String savedFatherName;
    private String savedMotherPhone;
    private String savedMotherName;

    /**
     * One callback serves both requests, and the action id passed to postWithData picks the
     * handler: 0 for submit, 1 for the saved-info query.
     */
    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int action, String result) {
            // The dialog is dismissed before the switch, so any action id, including ones with no
            // case, closes it.
            LinkmanAttestationActivity.this.dismissLoadingDialog();
            switch (action) {
                case 0:
                    handleSubmitResult(result);
                    break;
                case 1:           // 联系人信息
                    handleLinkmanInfoResult(result);
                    break;
            }
        }

        @Override
        public void onFailure(int action, Request response, Exception e) {
            // A failed request closes the loading dialog, shows a message and clears isLoading.
            LinkmanAttestationActivity.this.dismissLoadingDialog();
            // Clearing isLoading makes the back button report result 120 instead of 128.
            isLoading = false;
            showToast("网络异常，请稍后重试");
        }
    };

    /**
     * 创建
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkman_approve);
        initView();
        initData();
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        setTitleText("联系人认证");
        setLeftClickListener();
        fatherNameEt = (EditText) findViewById(R.id.father_name_et);
        fatherPhoneEt = (EditText) findViewById(R.id.father_phone_et);
        motherNameEt = (EditText) findViewById(R.id.mather_name_et);
        motherPhoneEt = (EditText) findViewById(R.id.mather_phone_et);
        sureButton = (RRTextView) findViewById(R.id.sure);
        indicatorLayout = (RelativeLayout) findViewById(R.id.rl_indicator);
        serviceTextView = (TextView) findViewById(R.id.service_tv);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        agreeCheckBox.setChecked(true);
        // Reads status and the raised-price texts from the launching intent; these fill the
        // completion panel below.
        if (getIntent() != null) {
            status = getIntent().getIntExtra("status", 0);
            raisedPrice = getIntent().getExtras().getString("raisedPrice", "");
            raisedContent = getIntent().getExtras().getString("raisedContent", "");
        }
        // Any status other than 0 or 3 opens the completion panel straight away, built from the
        // intent extras rather than from a server reply.
        if (status != 0 && status != 3) {
            ApproveInfo approveInfo = new ApproveInfo();
            approveInfo.setName("联系人认证");
            approveInfo.setCreateTime(raisedPrice);
            approveInfo.setSubText(raisedContent);
            approveInfo.setMessage("恭喜您，完成联系人认证");
            approveInfo.setIconRes(R.mipmap.u_school_friend);
            showApprove(approveInfo);
        }
    }

    /**
     * 获取数据
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Re-reads status with default -1, so when the extra is absent status ends up -1 even
            // though initView used 0.
            type = intent.getIntExtra("type", -1);
            status = intent.getIntExtra("status", -1);
        }

        if (type == 100) {
            hideTitleBottomLine();
            indicatorLayout.setVisibility(View.VISIBLE);
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }

        // Status 3 asks the server for previously passed contact data; the request has type 5 and
        // action 1, which routes the reply to handleLinkmanInfoResult.
        if (status == 3) {
            showLoadingDialog();
            JSONObject iObject = new JSONObject();
            try {
                iObject.put("userId", UserAccount.userId);     // 用户唯一标识id
                iObject.put("type", 5);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpRequest.create(callback)
                    .postWithData(1, Constants.QUERY_PASSED_INFO, "PassedVo", iObject);


        }

        fatherPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any non-empty text marks the form edited and re-evaluates the button against the
                // other three fields and the agreement box.
                if (charSequence.length() != 0) {
                    edited = true;
                    if (agreeCheckBox.isChecked() && !CommonUtil.isEmptyString(fatherNameEt.getText().toString()) && !CommonUtil.isEmptyString(motherNameEt.getText().toString())
                            && !CommonUtil.isEmptyString(motherPhoneEt.getText().toString()) && !charSequence.toString().replace(" ", "").equals(savedFatherPhone)) {
                        sureButton.setEnabled(true);
                    } else {
                        sureButton.setEnabled(false);
                    }

                    // Entered numbers show at 18 and the empty field at 15; the check avoids
                    // resizing on every keystroke.
                    if (fatherPhoneEt.getTextSize() != 18.0F) {
                        fatherPhoneEt.setTextSize(18.0F);
                    }
                } else {
                    // An emptied field clears the digit copy, so validation sees an empty number.
                    fatherPhoneDigits = "";
                    if (fatherPhoneEt.getTextSize() != 15.0F) {
                        fatherPhoneEt.setTextSize(15.0F);
                    }
                    sureButton.setEnabled(false);
                }
                // Over 13 characters the previous formatted value is put back with the cursor at
                // its end, which rejects the extra input.
                if (charSequence.length() > 13) {
                    fatherPhoneEt.setText(formattedFatherPhone);
                    fatherPhoneEt.setSelection(formattedFatherPhone.length());
                } else {
                    if (charSequence != null && charSequence.length() != 0) {
                        // 按 3-4-4 格式插入空格
                        StringBuilder tmpBuilder = new StringBuilder();
                        // Rebuilds the text, dropping spaces except at positions 3 and 8 and
                        // inserting a space whenever the builder reaches length 4 or 9 without
                        // one; typing "1381" gives "138", then '1' makes length 4, so a space goes
                        // in before it and the result is "138 1".
                        for (int i = 0; i < charSequence.length(); i++) {
                            if (i == 3 || i == 8 || charSequence.charAt(i) != ' ') {
                                tmpBuilder.append(charSequence.charAt(i));
                                if ((tmpBuilder.length() == 4 || tmpBuilder.length() == 9) && tmpBuilder.charAt(tmpBuilder.length() - 1) != ' ') {
                                    tmpBuilder.insert(tmpBuilder.length() - 1, ' ');
                                }
                            }
                        }
                        // setText re-enters this watcher, and only differing text is written back,
                        // so the second pass sees matching text and stops the recursion.
                        if (!tmpBuilder.toString().equals(charSequence.toString())) {
                            // The cursor normally goes after the inserted character; if a space
                            // now sits at start it skips ahead on insert or back on delete, and a
                            // plain one-character delete moves back one. Typing the fourth digit
                            // gives start 3, before 0 and a space at 3, so the index is 5, just
                            // after "138 1".
                            int index = start + 1;
                            if (start < tmpBuilder.length() && tmpBuilder.charAt(start) == ' ') {
                                if (before == 0) {
                                    index += 1;
                                } else {
                                    index -= 1;
                                }
                            } else if (before == 1) {
                                index -= 1;
                            }
                            fatherPhoneEt.setText(tmpBuilder.toString());

                            // Clamped so the selection never passes the end of the rebuilt text.
                            fatherPhoneEt.setSelection(Math.min(index, tmpBuilder.length()));
                        }
                        // Stored even when nothing was rewritten, so the length-13 guard and the
                        // digit copy always follow the latest accepted text.
                        formattedFatherPhone = tmpBuilder.toString();
                        fatherPhoneDigits = formattedFatherPhone.replace(" ", "");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Mirrors the father watcher with the roles swapped: the same enable rule, text sizes,
        // 13-character guard and 3-4-4 formatting, stored in the mother fields.
        motherPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() != 0) {
                    edited = true;
                    if (agreeCheckBox.isChecked() && !CommonUtil.isEmptyString(fatherNameEt.getText().toString()) && !CommonUtil.isEmptyString(fatherPhoneEt.getText().toString())
                            && !CommonUtil.isEmptyString(motherNameEt.getText().toString()) && !charSequence.toString().replace(" ", "").equals(savedMotherPhone)) {
                        sureButton.setEnabled(true);
                    } else {
                        sureButton.setEnabled(false);
                    }

                    if (motherPhoneEt.getTextSize() != 18.0F) {
                        motherPhoneEt.setTextSize(18.0F);
                    }
                } else {
                    motherPhoneDigits = "";
                    if (motherPhoneEt.getTextSize() != 15.0F) {
                        motherPhoneEt.setTextSize(15.0F);
                    }
                    sureButton.setEnabled(false);
                }
                if (charSequence.length() > 13) {
                    motherPhoneEt.setText(formattedMotherPhone);
                    motherPhoneEt.setSelection(formattedMotherPhone.length());
                } else {
                    if (charSequence != null && charSequence.length() != 0) {
                        // 按 3-4-4 格式插入空格
                        StringBuilder tmpBuilder = new StringBuilder();
                        for (int i = 0; i < charSequence.length(); i++) {
                            if (i == 3 || i == 8 || charSequence.charAt(i) != ' ') {
                                tmpBuilder.append(charSequence.charAt(i));
                                if ((tmpBuilder.length() == 4 || tmpBuilder.length() == 9) && tmpBuilder.charAt(tmpBuilder.length() - 1) != ' ') {
                                    tmpBuilder.insert(tmpBuilder.length() - 1, ' ');
                                }
                            }
                        }
                        if (!tmpBuilder.toString().equals(charSequence.toString())) {
                            int index = start + 1;
                            if (start < tmpBuilder.length() && tmpBuilder.charAt(start) == ' ') {
                                if (before == 0) {
                                    index += 1;
                                } else {
                                    index -= 1;
                                }
                            } else if (before == 1) {
                                index -= 1;
                            }
                            motherPhoneEt.setText(tmpBuilder.toString());

                            motherPhoneEt.setSelection(Math.min(index, tmpBuilder.length()));
                        }
                        formattedMotherPhone = tmpBuilder.toString();
                        motherPhoneDigits = formattedMotherPhone.replace(" ", "");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The name watchers compare the raw text with the saved name, without trimming or removing
        // spaces; an empty name disables the button but leaves edited as it is.
        fatherNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() != 0) {
                    edited = true;
                    if (agreeCheckBox.isChecked() && !CommonUtil.isEmptyString(fatherPhoneEt.getText().toString()) && !CommonUtil.isEmptyString(motherNameEt.getText().toString())
                            && !CommonUtil.isEmptyString(motherPhoneEt.getText().toString()) && !charSequence.toString().equals(savedFatherName)) {
                        sureButton.setEnabled(true);
                    } else {
                        sureButton.setEnabled(false);
                    }
                } else {
                    sureButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same rule as the father name watcher, checking the other three fields and
        // savedMotherName.
        motherNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() != 0) {
                    edited = true;
                    if (agreeCheckBox.isChecked() && !CommonUtil.isEmptyString(fatherNameEt.getText().toString()) && !CommonUtil.isEmptyString(fatherPhoneEt.getText().toString())
                            && !CommonUtil.isEmptyString(motherPhoneEt.getText().toString()) && !charSequence.toString().equals(savedMotherName)) {
                        sureButton.setEnabled(true);
                    } else {
                        sureButton.setEnabled(false);
                    }
                } else {
                    sureButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Ticking the box enables the button as soon as anything has been edited; unlike the
        // watchers, it does not re-check that every field is filled.
        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreeCheckBox.isChecked() && edited) {
                    sureButton.setEnabled(true);
                } else {
                    sureButton.setEnabled(false);
                }
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        serviceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LinkmanAttestationActivity.this, WebViewActivity.class);
                // Opens the agreement page in the in-app web view at a path under Constants.BASE.
                intent.putExtra("url", Constants.BASE + "/app/XYregister.htm");
                startActivity(intent);
            }
        });
    }

    /**
     * 提交认证信息
     */
    private void submit() {
        // The names are taken as trimmed field text, while the phone numbers sent come from the
        // digit fields kept by the watchers.
        closeBoard(fatherPhoneEt);
        fatherPhone = fatherPhoneEt.getText().toString().trim();
        fatherPhone.replaceAll(" ", "");
        fatherName = fatherNameEt.getText().toString().trim();
        motherPhone = motherPhoneEt.getText().toString().trim();
        motherPhone.replaceAll(" ", "");
        motherName = motherNameEt.getText().toString().trim();
        // onRetry only flags errors and shows toasts; the early return below is what stops the
        // request.
        onRetry();
        if (hasError) {
            hasError = false;// 重置标签
            return;
        }
        showLoadingDialog();
        JSONObject iObject = new JSONObject();
        try {
            iObject.put("userId", UserAccount.userId);     // 用户唯一标识id
            // fatherPhoneDigits and motherPhoneDigits hold the numbers without the display spaces.
            iObject.put("linkPhone", fatherPhoneDigits);     // 联系人手机号
            iObject.put("linkName", fatherName);   // 联系人姓名
            iObject.put("linkPhone2", motherPhoneDigits);     // 联系人手机号
            iObject.put("linkName2", motherName);   // 联系人姓名
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set before posting; the failure callback and a non-OK submit reply clear it, and the
        // back button reads it to choose the result code.
        isLoading = true;
        HttpRequest.create(callback)
                .postWithData(0, Constants.SUBMIT_LINKMAN, "UserInfoVO", iObject);

    }

    /**
     * 校验输入
     */
    private void onRetry() {
        // The mother name is checked only when the father name passed, so at most one name toast
        // shows.
        if (CommonUtil.isEmptyString(fatherName)) {
            Toast.makeText(LinkmanAttestationActivity.this, "请填写父亲姓名", Toast.LENGTH_SHORT).show();
            hasError = true;
        }

        if (!hasError) {
            if (CommonUtil.isEmptyString(motherName)) {
                Toast.makeText(LinkmanAttestationActivity.this, "请填写母亲姓名", Toast.LENGTH_SHORT).show();
                hasError = true;
            }
        }

        // Fails when both numbers are equal or the mother's number equals the account's own
        // mobile; entering "13800000000" twice fails here. The format check runs only if nothing
        // has failed yet.
        if (motherPhoneDigits.equals(fatherPhoneDigits) || UserAccount.mobile.equals(motherPhoneDigits)) {
            Toast.makeText(LinkmanAttestationActivity.this, "手机号不能相同", Toast.LENGTH_SHORT).show();
            hasError = true;
        } else {
            if (!hasError && !CommonUtil.isPhoneNumber(motherPhoneDigits)) {
                Toast.makeText(LinkmanAttestationActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                hasError = true;
            }
        }

        // Repeats the check for the father number, so equal numbers show the same-number toast
        // from both blocks; a format toast appears only when no earlier check failed.
        if (motherPhoneDigits.equals(fatherPhoneDigits) || UserAccount.mobile.equals(fatherPhoneDigits)) {
            Toast.makeText(LinkmanAttestationActivity.this, "手机号不能相同", Toast.LENGTH_SHORT).show();
            hasError = true;
        } else {
            if (!hasError && !CommonUtil.isPhoneNumber(fatherPhoneDigits)) {
                Toast.makeText(LinkmanAttestationActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                hasError = true;
            }
        }
    }

    /**
     * 处理提交结果
     *
     * @param result
     */
    private void handleSubmitResult(String result) {
        // On an OK code the session is rebuilt from the reply, then status and type decide what
        // the screen does next; any other code clears isLoading and shows the server message.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                hideLeftTitle();
                // Clearing first and then setting the token means only the new token and what
                // parseUser reads from data stay in UserAccount.
                UserAccount.clear();
                UserAccount.token = jsonObject.optString("token");
                JSONObject data = jsonObject.optJSONObject("data");
                JsonParser.parseUser(this, data);
                // Status 0 shows the animated completion panel from the reply's data; status 3
                // returns result 128 and closes with a fade.
                if (status == 0) {

                    ApproveInfo approveInfo = new ApproveInfo();
                    approveInfo.setName("联系人认证");
                    approveInfo.setCreateTime(data.optString("addBodyPrice", ""));
                    approveInfo.setSubText(data.optString("addBodyPricecontent", ""));
                    approveInfo.setMessage("恭喜您，完成联系人认证");
                    approveInfo.setIconRes(R.mipmap.u_school_friend);
                    showApproveAnimated(approveInfo);
                } else if (status == 3) {
                    setResult(128);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

                // Independent of the status branch: with type 100 the video step opens only while
                // parentAuthentication is 0, and the screen closes either way.
                if (type == 100) {
                    if (UserAccount.parentAuthentication == 0) {
                        Intent intent = new Intent(LinkmanAttestationActivity.this, VideoAttestationInfoActivity.class);
                        intent.putExtra("type", 100);
                        startActivity(intent);
                    }
                    finish();
                }
            } else {
                isLoading = false;
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理联系人信息
     *
     * @param result
     */
    private void handleLinkmanInfoResult(String result) {
        // Fills the form only when the reply's data carries type 5; a non-OK code just shows the
        // message.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data.optInt("type") == 5) {         // 联系人信息
                    savedFatherName = data.optString("linkName");
                    savedFatherPhone = data.optString("linkPhone");

                    savedMotherName = data.optString("linkName2");
                    savedMotherPhone = data.optString("linkPhone2");

                    // Digits and names are set directly so validation has values at once; the
                    // setText calls below also run the watchers, which reformat the numbers and
                    // recompute the digits.
                    fatherPhoneDigits = savedFatherPhone;
                    fatherName = savedFatherName;
                    motherPhoneDigits = savedMotherPhone;
                    motherName = savedMotherName;

                    // Each setText fires its watcher, marking the form edited and checking the
                    // button against the saved values filled in above.
                    fatherNameEt.setText(savedFatherName);
                    fatherPhoneEt.setText(savedFatherPhone);

                    motherNameEt.setText(savedMotherName);
                    motherPhoneEt.setText(savedMotherPhone);
                    // Disabled last, so the pre-filled form cannot be resubmitted until the user
                    // changes something, whatever the watchers decided.
                    sureButton.setEnabled(false);
                }
            } else {
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件响应
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The title back button returns 128 while a submit is in flight or after a success, and
        // 120 once isLoading has been cleared, then closes with a fade.
        switch (v.getId()) {
            case R.id.title_left:

                if (isLoading) {
                    setResult(128);
                }else{
                    setResult(120);
                }
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }
}
