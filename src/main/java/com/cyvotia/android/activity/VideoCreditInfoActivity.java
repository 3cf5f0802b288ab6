/*
 * Entry screen for video verification: when confirm is pressed, it checks free storage and then
 * the camera, audio and storage permissions before opening the recorder.
 * VideoShootActivity.nextActivityClass is set to VideoCreditUploadActivity before each launch. On
 * Android M and later, only the missing permissions are requested, and recording starts from
 * onRequestPermissionsResult if all are granted. When the recorder returns RESULT_SHOOT, the back
 * title is hidden.
 */
package com.cyvotia.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvotia.android.R;
import com.cyvotia.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCreditInfoActivity extends BaseActivity {
	private static final String TAG = "VideoAttestationInfoActivity";
	private static final int REQUEST_SHOOT = 110;
	private static final int RESULT_SHOOT = 111;
	private static final int REQUEST_PERMISSIONS = 0;
	private ImageView previewImage;
	private Button confirmButton;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_credit_info);
		initView();
		initData();
	}

	@Override
	public void initView() {
		setTitleText("视频认证");
		setLeftClickListener();
		confirmButton = (Button) findViewById(R.id.button_confirm);
		confirmButton.setOnClickListener(this);
		previewImage = (ImageView) findViewById(R.id.imageView_pic);
	}

	@Override
	public void initData() {
		// Free space is checked once when the screen is created; 1024*1024*5 is 5,242,880 bytes.
		// Space freed later is not seen until the screen is recreated.
		hasEnoughSpace = CommonUtil.getAvailableStorageSize() >= 1024 * 1024 * 5;
	}

	/**
	 * 剩余空间是否>=5MB
	 */
	private boolean hasEnoughSpace = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				break;
			case R.id.button_confirm:
				if (hasEnoughSpace) {
					checkPermissionsAndShoot();
				} else {
					showToast("剩余空间不够充足，请清理一下再试一次");
				}

				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match; any other result leaves the title unchanged.
		if (requestCode == REQUEST_SHOOT && resultCode == RESULT_SHOOT) {
			hideLeftTitle();
		}

	}

	private String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Filled with the permissions not yet granted; cleared at the start of every check so results
	 * from an earlier press don't remain.
	 */
	private List<String> missingPermissions = new ArrayList<>();

	private void checkPermissionsAndShoot() {
		missingPermissions.clear();
		// Below Android M, permissions are granted at install, so the recorder opens at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (int i = 0; i < requiredPermissions.length; i++) {
				if (ActivityCompat.checkSelfPermission(VideoCreditInfoActivity.this, requiredPermissions[i]) !=
						PackageManager.PERMISSION_GRANTED) {
					missingPermissions.add(requiredPermissions[i]);
				}
			}
			if (missingPermissions.size() != 0) {
				// Asks only for the missing permissions; the answer comes back to
				// onRequestPermissionsResult under REQUEST_PERMISSIONS.
				ActivityCompat.requestPermissions(VideoCreditInfoActivity.this, missingPermissions.toArray(new
						String[missingPermissions.size()]), REQUEST_PERMISSIONS);
			} else {
				// Static field read by VideoShootActivity, so it must be set before the intent
				// starts.
				VideoShootActivity.nextActivityClass = VideoCreditUploadActivity.class;
				startActivityForResult(new Intent(VideoCreditInfoActivity.this, VideoShootActivity.class),
						REQUEST_SHOOT);
			}
		} else {
			VideoShootActivity.nextActivityClass = VideoCreditUploadActivity.class;
			startActivityForResult(new Intent(VideoCreditInfoActivity.this, VideoShootActivity.class),
					REQUEST_SHOOT);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSIONS) {
			// An empty result array, as when the request is cancelled, counts as not granted; any
			// single denial also fails.
			boolean allPermissionsGranted = grantResults.length > 0;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					allPermissionsGranted = false;
					break;
				}
			}
			if (allPermissionsGranted) {
				Toast.makeText(this, "已授权", Toast.LENGTH_SHORT).show();
				VideoShootActivity.nextActivityClass = VideoCreditUploadActivity.class;
				startActivityForResult(new Intent(VideoCreditInfoActivity.this, VideoShootActivity.class),
						REQUEST_SHOOT);
			} else {
				Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Other request codes go to the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
