/*
 * Application subclass that publishes itself as a static singleton in onCreate. On start it
 * records the screen size, starts InitializeService, loads the saved user account, sets per-user
 * file paths in IndexConfig and reads the stored client type. It also keeps a registry of live
 * activities, which finishAllActivities closes before ending the process.
 */
package com.cyvotia.android.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.cyvotia.android.model.IndexConfig;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.receivers.InitializeService;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.AppManager;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.HttpRequest;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public class MyApplication extends Application {
	private static final String TAG = "MyApplication";
	/**
	 * Set in onCreate, so getInstance returns null before the application is created.
	 */
	private static MyApplication instance;
	public int screenWidth;
	public int screenHeight;
	public int maxCacheSize = 10000;
	/**
	 * Keyed and valued by the activity itself, this acts as a synchronized set, and registering
	 * twice keeps one entry.
	 */
	private Map<Activity, Activity> activityMap = new Hashtable<Activity, Activity>();
	public int clientType = 0;
	public boolean enabled = false;
	public boolean initialized = false;
    public static boolean globalEnabled=false;
	public String externalDataPath;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initScreenMetrics();
		InitializeService.start(this);
		initPaths();
		AppManager.initAppInfo(this);
		// Defaults to 0 when CHANGE_TYPE has never been stored.
		clientType = ConfigPreferences.getInt(this, "CHANGE_TYPE", 0);
		AppLog.error(TAG, "clientType  = " + clientType);
		String SD_ROOT_PATH = Environment.getExternalStorageDirectory()+File.separator;
		// Fixed folder on external storage, e.g. <external root>/rrzx/.
		externalDataPath = SD_ROOT_PATH + "rrzx/";
	}

	private void initScreenMetrics() {
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}

	/**
	 * Gets the UMeng share API for this context and registers WeChat, Sina Weibo and QQ keys with
	 * PlatformConfig.
	 */
	private void initUMengShare() {
		AppLog.error(TAG, "initUMengShare");
		UMShareAPI.get(this);
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY",
				"YOUR_SINA_WEIBO_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		com.umeng.socialize.utils.g.b = true;
		Config.isloadUrl = true;
	}

	private void initPaths() {
		// The account is loaded first because ROOT_PATH below ends with UserAccount.userId, e.g.
		// data/data/<package>/files/<userId>.
		UserAccount.loadFromPrefs();
		IndexConfig.ROOT_PATH = "data/data/"
				+ this.getApplicationInfo().packageName + "/files/"
				+ UserAccount.userId;
		IndexConfig.UPRICE_FILE = "uprice.json";
		IndexConfig.SHOP_FILE = "shop.json";
	}

	public void sendDefaultRequests() {
		// Passes the single id 1000 to HttpRequest.cancel; no request is sent.
		int[] defaultReqIds = new int[] { 1000 };
		HttpRequest.cancel(defaultReqIds);
	}

	public void registerActivity(Activity activity) {
		activityMap.put(activity, activity);
	}

	public void unregisterActivity(Activity activity) {
		activityMap.remove(activity);
	}

	/**
	 * Each registered activity is finished, then System.exit(0) in finally ends the process even
	 * if finishing throws.
	 */
	public void finishAllActivities() {
		try {
			for (Activity activity : activityMap.values()) {
				AppLog.error(TAG, activity.getClass().getSimpleName());
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

}
