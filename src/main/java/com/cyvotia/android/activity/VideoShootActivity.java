/*
 * Stand-in for the camera: the recording is not made. The record button writes a small
 * placeholder file where the recording would be (sdcard/zxup/video), then the screen goes on.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;

import com.cyvotia.android.R;
import com.cyvotia.android.model.UserAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制视频: records the video to a file, then starts the upload screen the caller named
 * (targetActivityClass from VideoAttestationInfoActivity, nextActivityClass from
 * VideoCreditInfoActivity) with the extra "path", and hands its result back to the caller. Backing
 * out of the upload screen comes back here to record again.
 */
public class VideoShootActivity extends BaseActivity {
    private static final int REQUEST_UPLOAD = 1;

    public static Class<VideoCreditUploadActivity> nextActivityClass;
    public static Class<VideoAttestationUploadActivity> targetActivityClass;

    private Class<?> uploadActivityClass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_shoot);
        // Each caller sets one of the two before starting this screen; both are cleared for the next.
        uploadActivityClass = targetActivityClass != null ? targetActivityClass : nextActivityClass;
        if (uploadActivityClass == null && savedInstanceState != null) {
            uploadActivityClass = (Class<?>) savedInstanceState.getSerializable("uploadActivityClass");
        }
        targetActivityClass = null;
        nextActivityClass = null;
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("uploadActivityClass", uploadActivityClass);
    }

    @Override
    public void initView() {
        setTitleText("视频认证");
        setLeftClickListener();
        findViewById(R.id.button_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_record) {
            File dir = new File(Environment.getExternalStorageDirectory(), "zxup/video");
            File video = new File(dir, UserAccount.userId + System.currentTimeMillis() + ".mp4");
            try {
                dir.mkdirs();
                FileOutputStream out = new FileOutputStream(video);
                try {
                    out.write("placeholder video".getBytes());
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                showToast("录制失败");
                return;
            }
            startActivityForResult(new Intent(this, uploadActivityClass).putExtra("path", video.getAbsolutePath()), REQUEST_UPLOAD);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPLOAD && resultCode != RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        }
    }
}
