/*
 * Downloads a new version in the background: createIntent packs the address and file name as
 * extras, and onHandleIntent reads them back on the service's worker thread and runs the download
 * task there.
 */
package com.cyvotia.android.receivers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.cyvotia.android.util.ApkDownloadTask;

/**
 * 后台下载新版本apk并安装: runs util/ApkDownloadTask on the service's worker thread, without a
 * progress dialog; a failure is toasted.
 */
public class UpdateService extends IntentService {

	public UpdateService() {
		super("UpdateService");
	}

	/**
	 * The extra keys "url" and "fileName" must match the ones read in onHandleIntent.
	 */
	public static Intent createIntent(Context context, String url, String fileName) {
		return new Intent(context, UpdateService.class).putExtra("url", url).putExtra("fileName", fileName);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The handler is bound to the main looper, so the toast is shown on the UI thread.
		ApkDownloadTask task = new ApkDownloadTask(this, intent.getStringExtra("url"), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ApkDownloadTask.MSG_NO_SDCARD) {
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
			}
		}, null);
		task.fileName = intent.getStringExtra("fileName");
		// run is called directly, so the download blocks the worker thread; IntentService takes
		// the next intent only after it returns.
		task.run();
	}
}
