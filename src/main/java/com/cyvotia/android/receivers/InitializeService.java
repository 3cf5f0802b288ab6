package com.cyvotia.android.receivers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.android.util.AppManager;
import com.cyvotia.android.util.FileUtil;

/**
 * 应用启动初始化: app and device info, the image loader and the city/school database. start runs
 * the work at once on the caller's thread, so it is all in place before the first screen opens;
 * starting the service runs the same work again on its worker thread.
 */
public class InitializeService extends IntentService {

	public InitializeService() {
		super("InitializeService");
	}

	public static void start(Context context) {
		init(context.getApplicationContext());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		init(getApplicationContext());
	}

	private static void init(Context context) {
		AppManager.initAppInfo(context);
		// Only the stored device id is read here: WelcomeActivity asks for the phone permission
		// while none is stored.
		AppManager.loadDeviceInfo(context);
		if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
					com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		FileUtil.copyDatabase(context, "rrzx.db");
	}
}
