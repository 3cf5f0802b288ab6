/*
 * Lets the user change their nickname. The confirm button is enabled only while the field has
 * text, a click posts the name together with the user id, and on success the name is stored in
 * UserAccount and the screen closes. A reply with the OK code but data other than "true" shows the
 * server's msg; a network failure only dismisses the loading dialog.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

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

public class ModifyNickNameActivity extends BaseActivity {
    private static final String TAG = "ModifyNickNameActivity";
    private EditText nickNameEt;
    private RRTextView sureView;

    ApiCallBack requestCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestType, String response) {
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(jsonObject.optString("code"))) {
                    // The data field is compared as the string "true", so a missing or false value
                    // counts as a rejection.
                    if ("true".equals(jsonObject.optString("data"))) {
                        // The name is read again from the field when the reply arrives, not taken
                        // from the request that was sent.
                        UserAccount.nickName = nickNameEt.getText().toString();
                        finish();
                    } else {
                        showToast(jsonObject.optString("msg"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestType, Request HttpResponse, Exception e) {
            dismissLoadingDialog();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        initView();
    }

    @Override
    public void initView() {
        setTitleText("修改昵称");
        setLeftClickListener();
        nickNameEt = (EditText) findViewById(R.id.nick_name_tv);
        sureView = (RRTextView) findViewById(R.id.sure);
        sureView.setOnClickListener(this);
        nickNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher only runs after edits, so the button's state before the first
                // keystroke comes from the layout.
                if (s.length() != 0) {
                    sureView.setEnabled(true);
                } else {
                    sureView.setEnabled(false);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Checked again at click time as well, rather than relying only on the button's
                // enabled state.
                if (CommonUtil.isEmptyString(nickNameEt.getText().toString())) {
                    showToast("昵称不能为空");
                } else {
                    showLoadingDialog();
                    try {
                        JSONObject modelJson = new JSONObject();
                        modelJson.put("userNickName", nickNameEt.getText().toString());
                        modelJson.put("userId", UserAccount.userId);
                        // The request type 0 is never inspected, since this callback serves only
                        // this one request.
                        HttpRequest.create(requestCallback).postWithData(0, Constants.MODIFY_NICK_NAME, "UserInfoVO", modelJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                super.onClick(v);
        }
    }
}
