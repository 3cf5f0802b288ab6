/*
 * Shows the video verification screen and starts recording once free space and runtime permissions
 * allow it. Launch extras give the verification status; for status 0 and 3 the screen waits for
 * the user, and any other status opens the certified dialog at once. The confirm button checks the
 * free-space flag set in initData, then the permissions, and then starts VideoShootActivity after
 * setting its static targetActivityClass. When the shoot returns result 111, status 0 shows the
 * completion dialog and status 3 returns result 128 and closes.
 */
package com.cyvotia.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvotia.android.R;
import com.cyvotia.android.model.ApproveInfo;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.widge.RRTextView;

import java.util.ArrayList;
import java.util.List;

public class VideoAttestationInfoActivity extends BaseAttestationActivity {
    private static final String TAG = "VideoAttestationInfoActivity";
    // 动态申请权限requestcode
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Request and result codes checked together in onActivityResult; no other combination is
     * handled there.
     */
    private static final int REQUEST_VIDEO_SHOOT = 110;
    private static final int RESULT_VIDEO_UPLOADED = 111;
    private RRTextView confirmButton;
    private ImageView pictureView;
    /*剩余存储空间是否足够*/
    private boolean hasEnoughSpace = false;
    /*规则类型*/
    private int ruleType = -1;
    /*indicator*/
    private RelativeLayout indicatorLayout;

    /**
     * All three must be granted before the shoot starts. On API 23 and later each one is checked
     * at run time.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Cleared and rebuilt on every tap, so it only holds the permissions still missing at that
     * moment.
     */
    private List<String> deniedPermissions = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_attestation_info);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("视频认证");
        showTitleBack();

        indicatorLayout = (RelativeLayout) findViewById(R.id.rl_indicator);
        confirmButton = (RRTextView) findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        pictureView = (ImageView) findViewById(R.id.imageView_pic);

        if (getIntent() != null) {
            // status, raisedPrice and raisedContent are inherited fields. Without a status extra
            // the default 0 keeps the dialog below from opening.
            status = getIntent().getIntExtra("status", 0);
            raisedPrice = getIntent().getExtras().getString("raisedPrice", "");
            raisedContent = getIntent().getExtras().getString("raisedContent", "");
        }

        // For example, status 1 opens the certified dialog, with raisedPrice passed through
        // setCreateTime and raisedContent as its sub text.
        if (status != 0 && status != 3) {
            ApproveInfo approveInfo = new ApproveInfo();
            approveInfo.setName("视频认证");
            approveInfo.setCreateTime(raisedPrice);
            approveInfo.setSubText(raisedContent);
            approveInfo.setMessage("恭喜您，完成视频认证");
            approveInfo.setIconRes(R.mipmap.u_video);
            showCertifiedDialog(approveInfo);
        }
    }

    @Override
    public void initData() {
        // 1024 * 1024 * 5 = 5,242,880 in whatever unit CommonUtil.getAvailableStorageSize returns.
        // It is checked only once here, so space freed while the screen is open is not seen until
        // the screen is created again.
        hasEnoughSpace = CommonUtil.getAvailableStorageSize() >= 1024 * 1024 * 5;

        Intent intent = getIntent();
        if (intent != null) {
            ruleType = intent.getIntExtra("type", -1);
        }

        // Type 100 shows the step indicator and removes the title's bottom line; any other value,
        // including the default -1, hides the indicator.
        if (ruleType == 100) {
            hideTitleBottomLine();
            indicatorLayout.setVisibility(View.VISIBLE);
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_confirm:
                if (hasEnoughSpace) {
                    checkPermissionsAndShoot();
                } else {
                    showToast("剩余空间不够充足，请清理一下再试一次");
                }
                break;
            case R.id.title_left:
                // Back returns result 120 rather than RESULT_CANCELED. The fade transition is
                // applied right after finish.
                setResult(120);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO_SHOOT && resultCode == RESULT_VIDEO_UPLOADED) {
            // Runs for every status once this code pair arrives. Statuses other than 0 and 3 get
            // nothing more.
            hideLeftTitle();
            if (status == 0) {
                ApproveInfo approveInfo = new ApproveInfo();
                approveInfo.setName("视频认证");
                // Price and content here come from the returned intent, not from the launch extras
                // used by the certified dialog.
                approveInfo.setCreateTime(data.getExtras().getString("addBodyPrice", ""));
                approveInfo.setSubText(data.getExtras().getString("addBodyPriceContent", ""));
                approveInfo.setMessage("您已完成所有认证，可以做极速提现和各种活动啦！");
                approveInfo.setIconRes(R.mipmap.u_video);
                showCompletedDialog(approveInfo);
            } else if (status == 3) {
                setResult(128);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    private void checkPermissionsAndShoot() {
        deniedPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                int flag = ActivityCompat.checkSelfPermission(VideoAttestationInfoActivity.this, permissions[i]);
                if (flag != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.size() == 0) {
                // Shared static state: each of the three launch paths sets this field just before
                // starting the shoot.
                VideoShootActivity.targetActivityClass = VideoAttestationUploadActivity.class;
                Intent intent = new Intent(this, VideoShootActivity.class);
                startActivityForResult(intent, REQUEST_VIDEO_SHOOT);
            } else {
                ActivityCompat.requestPermissions(VideoAttestationInfoActivity.this, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_PERMISSION);
            }
        } else {
            VideoShootActivity.targetActivityClass = VideoAttestationUploadActivity.class;
            Intent intent = new Intent(this, VideoShootActivity.class);
            startActivityForResult(intent, REQUEST_VIDEO_SHOOT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            boolean cameraPermissionResult = false;
            // Every result must be granted. The first denial sets false and breaks, and an empty
            // array, as on a cancelled request, also leaves the flag false.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    cameraPermissionResult = true;
                } else {
                    cameraPermissionResult = false;
                    break;
                }
            }
            if (cameraPermissionResult) {
                Toast.makeText(VideoAttestationInfoActivity.this, "已授权", Toast.LENGTH_SHORT).show();
                VideoShootActivity.targetActivityClass = VideoAttestationUploadActivity.class;
                Intent intent = new Intent(this, VideoShootActivity.class);
                startActivityForResult(intent, REQUEST_VIDEO_SHOOT);
            } else {
                Toast.makeText(VideoAttestationInfoActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
