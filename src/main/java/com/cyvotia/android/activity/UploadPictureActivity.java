/*
 * Lets the user pick one picture and type a line of text, then hands both to the inherited upload
 * flow through onRetry. The intent's type extra, stored in the inherited uploadType, picks the
 * edit field's hint. The text watcher and onImageLoaded share the pictureSelected flag, so the
 * submit button follows both inputs. On onUploadSuccess the screen returns result code 100 with
 * uploadStatus true to its caller and closes.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.abstracts.TextFocusListener;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;

/**
 * Screen for uploading one picture with a text entry. Submit is enabled only when a picture has
 * been selected and the text is non-empty. Both the text listener and onImageLoaded apply this
 * rule, so whichever event comes last decides the button state.
 */
public class UploadPictureActivity extends UploadImageBaseActivity {

    private static final String TAG = "UploadPictureActivity";

    /**
     * 奖项名称
     */
    private EditText awardNameEdit;

    /**
     * 提交按钮
     */
    private TextView submitView;

    /**
     * 图片是否已选择
     */
    private boolean pictureSelected = false;

    /**
     * Builds the launch intent. In initData, type "1" gives the grade hint and "2" the award-name
     * hint; any other value keeps the layout's own hint.
     */
    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, UploadPictureActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_awards);
        // initView must run before initData, because initData sets the hint on awardNameEdit,
        // which only exists once initView has looked it up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText("上传奖项");
        setLeftClickListener();

        submitView = (TextView) findViewById(R.id.submit_tv);
        submitView.setOnClickListener(this);

        awardNameEdit = (EditText) findViewById(R.id.award_name_ev);
        awardNameEdit.addTextChangedListener(new TextFocusListener() {
            @Override
            public void onTextEmptyChanged(boolean isEmpty) {
                // Reads pictureSelected, so text typed before a picture arrives keeps submit
                // disabled until onImageLoaded checks the text again.
                if (isEmpty || !pictureSelected) {
                    submitView.setEnabled(false);
                } else {
                    submitView.setEnabled(true);
                }
            }
        });

        photoImageView = (ImageView) findViewById(R.id.photo_iv);
        photoImageView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra gives null, which matches neither branch below and leaves the hint
        // unchanged.
        uploadType = getIntent().getStringExtra("type");
        if ("1".equals(uploadType)) {
            awardNameEdit.setHint("输入年级");
        } else if ("2".equals(uploadType)) {
            awardNameEdit.setHint("输入奖项名称");
        }
    }

    @Override
    public void onUploadSuccess() {
        Intent intent = new Intent();
        intent.putExtra("uploadStatus", true);
        // The caller has to check for result code 100. The extra is always true, since this method
        // is the only place that sets it.
        setResult(100, intent);
        finish();
    }

    @Override
    public void onImageLoaded() {
        // The flag is never reset in this class, so once a picture has loaded, only the text
        // decides the button state from then on.
        pictureSelected = true;

        if (!CommonUtil.isEmptyString(awardNameEdit.getText().toString())) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_tv:
                // Both inherited fields take the field's text at the moment of the click, just
                // before onRetry.
                awardName = awardNameEdit.getText().toString();
                grade = awardName;
                onRetry();
                break;

            default:
                // Other ids, such as photoImageView, fall through to the base class handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.error(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.error(TAG, "onDestroy");
    }

}
