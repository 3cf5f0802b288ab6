/*
 * Downloads an APK over HTTP into the external storage download folder on whatever thread runs it,
 * then opens the package installer. run checks that storage is mounted and builds apkPath from
 * downloadUrl or fileName. It then streams the body to disk, posting MSG_PROGRESS percentages to
 * the handler at most once a second. Every failure is reported as MSG_NO_SDCARD, with the text in
 * msg.obj. The optional progress dialog is cancelled on both the success and the failure paths,
 * and fileName must be set before the task starts for it to be used.
 */
package com.cyvotia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.cyvotia.android.widge.LoadingProcessDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * apk下载线程
 * 
 */
public class ApkDownloadTask implements Runnable {

	private static final String TAG = "DownVersion";
	private Context context;
	private String downloadUrl;
	private Handler handler;
	public static final int MSG_NO_SDCARD = 15;
	public static final int MSG_PROGRESS = 16;
	/* 下载包安装路径 */
	private String apkPath;
	/* 进度条 */
	private LoadingProcessDialog progressDialog;
	/* 下载文件路径 */
	private String downloadDir;
	/* 上次更新下载进度的时间 */
	private long lastProgressTime;
	/* 保存的文件名, null: 取下载地址的文件名 */
	public String fileName;

	public ApkDownloadTask(Context context, String downloadUrl,
			Handler handler, LoadingProcessDialog dialog) {
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.progressDialog = dialog;
		this.handler = handler;
	}

	@Override
	public void run() {
		URL url = null;
		HttpURLConnection conn = null;
		FileOutputStream fileOut = null;
		InputStream is = null;
		try {
			// 判断SD卡是否存在,不存在则退出
			if (!isSdCardMounted()) {
				if (progressDialog != null) progressDialog.cancel();
				Message msg = new Message();
				msg.what = MSG_NO_SDCARD;
				msg.obj = "需要SD卡支持，请插入SD卡再下载！";
				handler.sendMessage(msg);
				return;
			}

			downloadDir = Environment.getExternalStorageDirectory().getPath()
					+ "/download/";
			File dir = new File(downloadDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name is taken from the last slash onward, so it keeps that slash; a non-null
			// fileName replaces it and is appended straight after downloadDir.
			if (downloadUrl.lastIndexOf("/") != -1) {
				String apkName = downloadUrl.substring(downloadUrl
						.lastIndexOf("/"), downloadUrl.length());
				apkPath = downloadDir + (fileName != null ? fileName : apkName);
			}
			AppLog.info(TAG, apkPath);
			url = new URL(downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
			int down = conn.getContentLength();
			// fileSize is one hundredth of the length, so downloadCount / fileSize is a
			// percentage: a 250000-byte body gives 2500, and after 125000 bytes the message
			// carries 50. An unknown length of -1, or any length under 100, yields 0 and ends here
			// with the error message, which also keeps the later division from dividing by zero.
			int fileSize = down / 100;
			if (fileSize < 0 || fileSize == 0) {
				if (progressDialog != null) progressDialog.cancel();
				Message msg = new Message();
				msg.what = MSG_NO_SDCARD;
				msg.obj = "下载异常，请重试!";
				handler.sendMessage(msg);
				return;
			}
			int downloadCount = 0;
			File fileOutFile = new File(apkPath);

			if (!fileOutFile.exists())
				fileOutFile.createNewFile();

			fileOut = new FileOutputStream(fileOutFile);
			byte[] bytes = new byte[8192];
			int c = 0;
			is = conn.getInputStream();
			lastProgressTime = SystemClock.uptimeMillis();
			while ((c = is.read(bytes)) > 0) {
				fileOut.write(bytes, 0, c);
				downloadCount += c;
				long currentProgressTime = SystemClock.uptimeMillis();

				// Limits progress messages to one per second of uptime rather than one per 8 KB
				// read.
				if (currentProgressTime - lastProgressTime >= 1000) {
					lastProgressTime = currentProgressTime;
					Message msg = new Message();
					msg.what = MSG_PROGRESS;
					msg.obj = downloadCount/fileSize;
					handler.sendMessage(msg);
				}
				// 判断线程是否中途干掉
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
			}
			// After an interrupt breaks the loop the flag is still set, so this sleep throws
			// InterruptedException at once; that catch only logs, so neither the install nor the
			// error message happens.
			Thread.sleep(1500);
			AppLog.info(TAG,"fileOut.length()=="+fileOutFile.length()+"\nfileSize=="+fileSize);

			conn.disconnect();
			is.close();
			fileOut.close();
			if (progressDialog != null) progressDialog.cancel();
			// 安装客户端
			installApk(this.apkPath);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Any URL or I/O failure is reported with the same message code as the missing-card
			// case; only msg.obj tells them apart.
			if (progressDialog != null) progressDialog.cancel();
			Message msg = new Message();
			msg.what = MSG_NO_SDCARD;
			msg.obj = "下载异常，请重试!";
			handler.sendMessage(msg);
			e.printStackTrace();
		} finally {
			try {
				conn.disconnect();
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	public boolean isSdCardMounted() {
		// 判断SD卡是否存在,不存在则退出
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			AppLog.info("Config", "已挂载sdcard");
			return true;
		} else {
			AppLog.info("Config", "没挂载sdcard");
			return false;
		}
	}

	/**
	 * 安装APK客户端
	 * 
	 * @param apkFile
	 */
	private void installApk(String apkFile) {
		File file = new File(apkFile);
		Intent it = new Intent();
		// Needed because context may be a non-Activity context, from which an activity can only be
		// started in a new task.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setAction(Intent.ACTION_VIEW);
		it.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(it);
		// When the task was started from an Activity, that screen is closed once the installer has
		// been launched.
		if (context instanceof Activity) ((Activity) context).finish();
	}

}
