/*
 * Provides the feedback screen. Tapping the phone row dials the number shown, and tapping the
 * WeChat row copies the shown id to the clipboard. The submit button, or Enter in the input, posts
 * the text with the user id to the feedback endpoint. A reply with the OK code shows a toast and
 * closes the screen; any other reply shows the server's msg. The submitting flag is set when a
 * request starts and cleared in both callback paths, and only the Enter path checks it.
 */
package com.cyvotia.android.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.widge.RRTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class OpinionFeedbackActivity extends BaseActivity {
    private static final String TAG="OpinionFeedbackActivity";
    private RelativeLayout phoneRow;
    private ImageView phoneIcon;
    private TextView phoneNumber;
    private RelativeLayout wechatRow;
    private ImageView wechatIcon;
    private TextView wechatNumber;
    private RelativeLayout inputRow;
    private EditText feedbackInput;
    private RRTextView submitButton;
    //防止重复提交
    private boolean submitting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_feedback);
        initView();
    }

    @Override
    public void initView() {
        setTitleText("意见反馈");
        setLeftClickListener();
        phoneRow = (RelativeLayout) findViewById(R.id.phone_rl);
        phoneRow.setOnClickListener(this);
        phoneIcon = (ImageView) findViewById(R.id.phone_iv);
        phoneNumber = (TextView) findViewById(R.id.phone_num_tv);
        wechatRow = (RelativeLayout) findViewById(R.id.wx_rl);
        wechatRow.setOnClickListener(this);
        wechatIcon = (ImageView) findViewById(R.id.wx_iv);
        wechatNumber = (TextView) findViewById(R.id.wx_num_tv);
        inputRow = (RelativeLayout) findViewById(R.id.user_input_rl);
        feedbackInput = (EditText) findViewById(R.id.king_speak_et);
        submitButton = (RRTextView) findViewById(R.id.king_sure);
        submitButton.setOnClickListener(this);
        feedbackInput.setOnKeyListener(inputKeyListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_rl:
                String tel = phoneNumber.getText().toString().trim();
                // The number is taken from the row's text at tap time, so it dials whatever the
                // layout shows.
                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
                startActivity(call);
                break;
            case R.id.wx_rl:
                ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                // Only the text counts; the label is a fixed string.
                ClipData clipData = ClipData.newPlainText("newPlainTextLabel",
                    wechatNumber.getText().toString().trim());
                cm.setPrimaryClip(clipData);
                showToast("微信号复制成功！");
                break;
            case R.id.user_input_rl:
                feedbackInput.requestFocus();
                break;
            case R.id.king_sure:
                // Blank input is rejected with a toast before any request is made.
                if (CommonUtil.isEmpty(feedbackInput.getText().toString())) {
                    showToast("请输入意见");
                } else {
                    submitFeedback();
                }
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Returns true for Enter so the key is consumed and adds no newline, and false for other keys
     * so typing works. Enter can arrive as both down and up events, and the submitting check lets
     * only the first of them send.
     */
    View.OnKeyListener inputKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            if(keyCode == KeyEvent.KEYCODE_ENTER ){
                if (CommonUtil.isEmpty(feedbackInput.getText().toString())) {
                    showToast("请输入意见");
                    flag = true;
                } else {
                    if(!submitting){
                        submitFeedback();
                        // The keyboard is hidden only on the Enter path, after the request has
                        // been sent.
                        closeBoard(v);
                    }
                    flag = true;
                }
            }
            return flag;
        }
    };

    /**
     * The flag is set before the request goes out, so an Enter that follows at once is ignored.
     */
    private void submitFeedback(){
        showLoadingDialog();
        submitting = true;
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("content",feedbackInput.getText().toString());
            jsonObject.put("userId",UserAccount.userId);
            HttpRequest.create(requestCallback).postWithData(0, Constants.API_FEEDBACK,
                "UserInfoVO",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A reply matching HttpRequest.ResultCode.OK closes the screen; any other reply leaves the
     * text in place so the user can edit and resend.
     */
    ApiCallBack requestCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestId, String content) {
            dismissLoadingDialog();
            submitting = false;
            JSONObject jObj= null;
            try {
                jObj = new JSONObject(content);
                String code=jObj.optString("code");
                if(HttpRequest.ResultCode.OK.code.equals(code)){
                    showToast("意见反馈成功！");
                    finish();
                }else{
                    showToast(jObj.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestId, Request response, Exception error) {
            dismissLoadingDialog();
            // Clearing the flag lets the user retry, either by Enter or with the button.
            submitting = false;
            showToast("提交失败，请重试");
        }
    };
}
