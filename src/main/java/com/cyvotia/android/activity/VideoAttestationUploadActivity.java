/*
 * Plays back a recorded video and sends it to the server. The path comes from the starting intent,
 * and the first frame is shown as a thumbnail. Pressing play starts the VideoView and a 100 ms
 * Timer, which posts progress ticks to a main-thread Handler that drives the progress bar and the
 * seconds label. Upload sends the file with a multipart request; a second route sends it over FTP
 * with account details fetched from the server, then posts the stored path. Both routes end in
 * handleUploadResponse, which saves the returned user data and token and finishes with
 * RESULT_UPLOADED.
 */
package com.cyvotia.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.CreditOrder;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.FtpClient;
import com.cyvotia.android.util.FtpResult;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAttestationUploadActivity extends BaseActivity {
	private static final String TAG104 = "VideoAttestationUploadActivity";
	private static final int CODE_FETCH_INFO = 103;
	private static final int CODE_UPLOAD_VIDEO = 104;
	/**
	 * Result code handed back to the caller once the server accepts the video.
	 */
	private static final int RESULT_UPLOADED = 111;
	private static final int MSG_UPLOAD_OK = 100;
	private static final int MSG_UPLOAD_FAILED = 101;
	/**
	 * Handler message codes: FTP success (carries an FtpResult), FTP failure, and a playback
	 * progress tick.
	 */
	private static final int MSG_PROGRESS = 102;

	private FtpClient ftpClient;// ftp 连接客户端
	private VideoView videoView;
	private ImageView thumbnailView;
	private Button uploadButton, playButton;
	private RelativeLayout bottomLayout;
	private TextView countdownView;
	private ProgressBar progressBar;
	private String videoPath;
	private File videoFile;
	private String ftpUser = "ftpuser";
	/**
	 * Defaults for the FTP login, replaced by handleUploadInfo when the account reply carries
	 * them.
	 */
	private String ftpPassword = "YOUR_FTP_PASSWORD";

	protected void initViews() {
		videoView = (VideoView) findViewById(R.id.videoView_show);
		thumbnailView = (ImageView) findViewById(R.id.imageView_show);
		uploadButton = (Button) findViewById(R.id.button_upload);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_root);
		playButton = (Button) findViewById(R.id.button_play);
		countdownView = (TextView) findViewById(R.id.textView_count_down);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_loading);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_attestation_upload);
		initViews();
		initView();
		initData();
	}

	@Override
	public void initView() {
		setTitleText("视频认证");
		setLeftClickListener();
		uploadButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		countdownView.setText("00:00");
		int width = MyApplication.getInstance().screenWidth;
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) videoView.getLayoutParams();
		// The video area is 4:3 portrait, and the bottom bar is two thirds of the width; e.g. a
		// width of 1080 gives heights of 1440 and 720.
		p.height = width * 4 / 3;
		videoView.setLayoutParams(p);
		thumbnailView.setLayoutParams(p);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
		int h = width / 3 * 2;
		lp.height = h;
		bottomLayout.setLayoutParams(lp);

	}

	/**
	 * Whole seconds of total and played time, refreshed by each MSG_PROGRESS tick.
	 */
	private int durationSeconds, elapsedSeconds;

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			videoPath = intent.getExtras().getString("path", "");
			videoFile = new File(videoPath);
		}
		// 加载视频缩略图
		if (videoFile.length() != 0) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(videoPath);
			Bitmap bitmap = retriever.getFrameAtTime();
			try {
				retriever.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
			thumbnailView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Ticks every 100 ms during playback; it is replaced on each play and cancelled when playback
	 * stops or the screen is destroyed.
	 */
	private Timer progressTimer;

	private void startPlayback() {
		countdownView.setText("00:00");
		progressBar.setProgress(0);
		videoView.setVideoPath(videoPath);
		videoView.start();
		videoView.requestFocus();
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Brings the play button back once playback has ended so the clip can be replayed.
				if (!videoView.isPlaying()) {
					playButton.setVisibility(View.VISIBLE);
				}
			}
		});
		elapsedSeconds = 0;
		// Cancels any Timer from an earlier play so only one stream of ticks feeds the handler.
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		progressTimer = new Timer();
		progressTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so views are updated only from the handler, which is
				// bound to the main thread.
				handler.sendEmptyMessage(MSG_PROGRESS);
			}
		}, 0, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.button_play:
				playButton.setVisibility(View.GONE);
				thumbnailView.setVisibility(View.GONE);
				startPlayback();
				break;
			case R.id.button_upload://上传
				onRetry();
				break;
		}
	}

	/**
	 * Uploads the video file directly in a multipart request; the reply is tagged
	 * CODE_UPLOAD_VIDEO, so it reaches handleUploadResponse.
	 */
	private void onRetry() {
		showLoadingDialogWithMessage("正在上传视频，请稍等");
		Map<String, String> randomValues = new HashMap<>();
		randomValues.put("userId", UserAccount.userId);
		randomValues.put("token", UserAccount.token);
		randomValues.put("reqType", "1");
		// The file name is the user id followed by the current time in milliseconds.
		randomValues.put("loanPackId", CreditOrder.getOrderDate());
		HttpRequest.create(uploadCallback).upload(CODE_UPLOAD_VIDEO, "file", UserAccount.userId + System
				.currentTimeMillis(), Constants.UPLOAD_VIDEO_FILE_URL, randomValues, videoFile);
	}

	/**
	 * Shared by every request here; the request code picks the handler, and any failure shows a
	 * toast and closes the loading dialog.
	 */
	ApiCallBack uploadCallback = new ApiCallBack() {
		@Override
		public void onSuccess(int code, String response) {
			switch (code){
				case CODE_UPLOAD_VIDEO:
					handleUploadResponse(response);
					break;
				case CODE_FETCH_INFO:
					handleUploadInfo(response);
					break;
			}
		}

		@Override
		public void onFailure(int code, Request response, Exception error) {
			showToast("上传失败");
			dismissLoadingDialog();
		}
	};

	private void handleUploadInfo(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String code = object.optString("code");
			String msg = object.optString("msg");
			// On success, the FTP login from "data" replaces the fields (the current defaults are
			// used where a key is absent), and the FTP upload starts.
			if (HttpRequest.ResultCode.OK.code.equals(code)) {
				if (object.has("data")) {
					JSONObject data = object.optJSONObject("data");
					ftpUser = data.optString("ftpName", "ftpuser");
					ftpPassword = data.optString("ftpPwd", "YOUR_FTP_PASSWORD");
					connectFtpAndUpload();
				}

			} else {
				showToast(msg);
				dismissLoadingDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();

			dismissLoadingDialog();
		}

	}

	private void handleUploadResponse(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String code = object.optString("code");
			String msg = object.optString("msg");
			if (HttpRequest.ResultCode.OK.code.equals(code)) {
				// On success, passes the two price values back in the result intent, saves the
				// user data, and stores the new token before finishing.
				JSONObject upgradeVo = object.optJSONObject("data");
				Intent intent = new Intent();
				intent.putExtra("addBodyPrice", upgradeVo.optString("addBodyPrice", ""));
				intent.putExtra("addBodyPriceContent", upgradeVo.optString("addBodyPricecontent", ""));
				JsonParser.parseUser(this, object.optJSONObject("data"));
				UserAccount.token = object.optString("token");
				setResult(RESULT_UPLOADED, intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			} else {
				showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();

		} finally {
			// Runs on every outcome, including a parse error, so the loading dialog always closes.
			dismissLoadingDialog();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPLOAD_OK://ftp　ok
					FtpResult result = (FtpResult) msg.obj;
					AppLog.error(TAG104, "uploading ok...time:" + result.getTime() + " and size:" + result.getSize());
					submitVideoInfo();
					break;
				case MSG_UPLOAD_FAILED:
					AppLog.error(TAG104, "uploading fail");
					showToast("上传失败");
					dismissLoadingDialog();
					break;
				case MSG_PROGRESS:
					// Rounds the milliseconds to seconds: duration adds 1 s and position adds 1.5
					// s before dividing. E.g. 4200 ms gives 5 s for both, and position 7600 ms
					// gives 9, shown as "00:09".
					durationSeconds = (videoView.getDuration() + 1000) / 1000;
					elapsedSeconds = (videoView.getCurrentPosition() + 1500) / 1000;
					progressBar.setMax(videoView.getDuration());
					progressBar.setProgress(videoView.getCurrentPosition());
					if (elapsedSeconds < 10) {
						countdownView.setText("00:0" + elapsedSeconds);
					} else {
						countdownView.setText("00:" + elapsedSeconds);
					}
					// When playback has stopped on a loaded clip, fills the bar and stops the
					// timer, so no more ticks arrive.
					if (!videoView.isPlaying() && durationSeconds > 0) {
						progressBar.setProgress(videoView.getDuration());
						if (progressTimer != null) {
							progressTimer.cancel();
						}
					}
					break;

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks so none reach the handler after the views are gone.
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		videoView.stopPlayback();
	}

	private void connectFtpAndUpload() {
		// The login and transfer are network calls, so they run on a new thread, and every result
		// goes back to the handler as a message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ftpClient = new FtpClient("api.videoupload.example", 21, ftpUser, ftpPassword);
				try {
					ftpClient.login();
					AppLog.error(TAG104, "isLoginSuccess:" + ftpClient.isLoginSuccess());
					if (ftpClient.isLoginSuccess()) {
						// Uploads the local "zxup/video" folder under external storage, not the
						// single file in videoPath.
						File file = new File(Environment.getExternalStorageDirectory() + File.separator + "zxup/video");
						FtpResult ftpResult = ftpClient.upload(file, "");
						if (ftpResult.isSuccess()) {
							Message msg = new Message();
							msg.what = MSG_UPLOAD_OK;
							msg.obj = ftpResult;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
						}

					} else {
						handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
					}
					AppLog.error(TAG104, "isLoginSuccess:" + ftpClient.isLoginSuccess());
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
				} finally {
					// Disconnects after success, failure or IOException alike.
					try {
						if (ftpClient != null) {
							ftpClient.disconnect();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private void submitVideoInfo() {
		// Keeps videoPath from its first "video" onward and prefixes it with the upload host; e.g.
		// ".../zxup/video/a.mp4" becomes host + "/video/a.mp4".
		int index = videoPath.indexOf("video");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", UserAccount.userId);
			jsonObject.put("videoPath", "api.videoupload.example/" + videoPath.substring(index));
			AppLog.error(TAG104, "videoPath:" + "api.videoupload.example/" + videoPath.substring(index));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Uses CODE_UPLOAD_VIDEO, so the reply is handled like a direct upload and closes the
		// screen on success.
		HttpRequest.create(uploadCallback).postWithData(CODE_UPLOAD_VIDEO, Constants.SUBMIT_VIDEO_PATH_URL, "UserInfoVO", jsonObject);
	}

	/**
	 * 获取登陆名和密码，直接用于后面的链接
	 */
	private void fetchUserIdentity() {
		// The reply is tagged CODE_FETCH_INFO, which sends it to handleUploadInfo and from there
		// to the FTP upload.
		showLoadingDialogWithMessage("正在上传视频，请稍等");
		HttpRequest.create(uploadCallback).postWithString(CODE_FETCH_INFO, Constants.FTP_ACCOUNT_URL, "String", UserAccount.userId);
	}
}
