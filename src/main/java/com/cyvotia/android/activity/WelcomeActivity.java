/*
 * Welcome screen that offers register, login, phone login and third-party login. onCreate fires
 * the app's default requests, gets the UMShareAPI instance, wires the four views, asks the server
 * which quick-login label to show, and makes sure a device id exists, either read from the stored
 * phone_imei or set up after the READ_PHONE_STATE request. casual_look starts OAuth through
 * shareApi; authListener keeps the openid and token and asks for the profile, and profileListener
 * posts them to weixinLoginUrl. requestCallback routes each response by request code to the label
 * update or to login handling, which stores the token, sets a JPush alias and opens the screen
 * chosen by module. resetLoginState runs on resume, failure and cancel, and it re-enables the
 * button and clears authInProgress.
 */
package com.cyvotia.android.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Request;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.DeviceInfo;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.AppManager;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆注册页面
 * 
 */
@SuppressWarnings("deprecation")
public class WelcomeActivity extends BaseActivity {
	
	private static final String logTag = "WelcomeActivity";
	
	private static final int splashDelay = 500;
	/**
	 * Delay in milliseconds between the register view's animation and the layout's.
	 */
	private static final int animStartDelay = 50;
	/**
	 * Length of each fade-and-rise animation, in milliseconds.
	 */
	private static final int animDuration = 320;
	private Handler handler = new Handler();
	
	private TextView registerTextView;
	private TextView loginTextView;
	private TextView loginSignTextView;
	private TextView casualLookButton;
	
	private LinearLayout zhuxueLayout; 
	
	private UMShareAPI shareApi;
	private String openId = "";
	private String accessToken = "";
	/**
	 * Guards authListener.onComplete so a second completion during one login does not start
	 * another profile fetch.
	 */
	private boolean authInProgress = false;
	private static final int requestCodeNone = 0;
	private static final int requestCodeOther = 0;
	/**
	 * These request codes return as the first argument of onSuccess, and requestCallback switches
	 * on them, so they must stay distinct.
	 */
	private static final int requestCodeLogin = 10;
	private static final int requestCodeQuickLogin = 11;

	Runnable animateLayoutRunnable = new Runnable() {
		@Override
		public void run() {
			initAnimator(zhuxueLayout);
		}
	};
	/**
	 * Animates the register view, then schedules the layout's animation animStartDelay later so
	 * the two run in sequence.
	 */
	Runnable animateRegisterRunnable = new Runnable() {
		@Override
		public void run() {
			initAnimator(registerTextView);
			handler.postDelayed(animateLayoutRunnable, animStartDelay);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		MyApplication.getInstance().sendDefaultRequests();
		shareApi = UMShareAPI.get(WelcomeActivity.this);
		initView();
		initData();
		//获取手机IMEI
		if (CommonUtil.isEmptyString(ConfigPreferences.getString(WelcomeActivity.this, "phone_imei", ""))) {
			requestPhonePermission();
		} else {
			//设备唯一标识号
			DeviceInfo.imei = ConfigPreferences.getString(WelcomeActivity.this, "phone_imei", "");
			AppManager.loadDeviceInfo(WelcomeActivity.this);
		}
	}
	
	@Override
	public void initView() {
		registerTextView = (TextView) findViewById(R.id.register_tv);
		loginTextView = (TextView) findViewById(R.id.login_tv);
		loginSignTextView = (TextView) findViewById(R.id.login_sign_tv);
		casualLookButton = (TextView) findViewById(R.id.casual_look);
		zhuxueLayout = (LinearLayout)findViewById(R.id.zhuxue_ll);
		
		registerTextView.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
		loginSignTextView.setOnClickListener(this);
		casualLookButton.setOnClickListener(this);
	}

	public void initAnimator(View view) {
		// The view must be made visible first, or the alpha animation would run on a view that
		// cannot be seen.
		view.setVisibility(View.VISIBLE);
		// Moves the view from its place to 100 pixels up while it fades from transparent to
		// opaque; the decelerate interpolator slows both near the end.
		android.animation.ObjectAnimator positionAnimator = android.animation.ObjectAnimator.ofFloat(view, "translationY", 0f, -100f);
		android.animation.ObjectAnimator alphaAnimator = android.animation.ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		android.animation.AnimatorSet animSet = new android.animation.AnimatorSet();
		animSet.playTogether(positionAnimator, alphaAnimator);
		animSet.setDuration(animDuration);
		animSet.setInterpolator(new DecelerateInterpolator());
		animSet.start();
	}

	@Override
	public void onClick(View view) {
		// The API level is parsed from the string Build.VERSION.SDK, and values above 5 enable the
		// zoom transitions below.
		int sdk= Integer.valueOf(android.os.Build.VERSION.SDK);
		switch (view.getId()) {
		case R.id.casual_look:
			showLoadingDialog();
			// A spinner ProgressDialog is handed to the share library's Config before
			// authorization starts.
			ProgressDialog dialog = new ProgressDialog(WelcomeActivity.this); 
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
			Config.dialog = dialog; 
			com.umeng.socialize.c.c_2 platform = com.umeng.socialize.c.c_2.WEIXIN;
			shareApi.doOauthVerify(WelcomeActivity.this, platform, authListener);
			break;
		case R.id.register_tv:
			Intent registerIntent = new Intent(WelcomeActivity.this, AuthCodeActivity.class);
			registerIntent.putExtra("tag", "关闭");
			startActivity(registerIntent);
			if (sdk>5) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;
		case R.id.login_tv:
			Intent loginIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
			loginIntent.putExtra("state", "true");
			startActivity(loginIntent);
			if (sdk>5) {
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;
		case R.id.login_sign_tv:
			Intent intent = new Intent(this, LoginByPhoneActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void initData() {
		//请求后台接口获取快捷登录信息
		HttpRequest.create(requestCallback).postWithOptionalData(requestCodeQuickLogin, Constants.loginWayUrl, "String", null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppLog.error(logTag, "onResume");
		// Runs on every resume, so coming back from the authorization screen without a callback
		// still closes the loading dialog and re-enables the button.
		resetLoginState();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.error(logTag, "onActivityResult requestCode = " + requestCode + ",resultCode = " + resultCode);
		// Passes the result to shareApi so its listeners learn the outcome of the authorization
		// screen.
		shareApi.onActivityResult(requestCode, resultCode, data);
	}
	
	private void resetLoginState() {
		dismissLoadingDialog();
		casualLookButton.setEnabled(true);
		authInProgress = false;
	}
	
	private UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onComplete(com.umeng.socialize.c.c_2 platform, int action, Map<String, String> data) {
			AppLog.error(logTag, "data == " + data + "");
			// The button is disabled and the loading dialog shown before the guard, so a duplicate
			// completion returns with both still in place until resetLoginState runs.
			casualLookButton.setEnabled(false);
			showLoadingDialogWithContext(WelcomeActivity.this);
			if (!authInProgress) {
				authInProgress = true;
			} else {
				return;
			}
			openId = data.get("openid");
			// Without an openid there is nothing to log in with, so the state is reset and no
			// profile is requested.
			if (CommonUtil.isEmptyString(openId)) {
				resetLoginState();
				return;
			}
			accessToken = data.get("access_token");
			shareApi.getPlatformInfo(WelcomeActivity.this, platform, profileListener);
		}

		@Override
		public void onError(com.umeng.socialize.c.c_2 platform, int action, Throwable t) {
			AppLog.error(logTag, "Authorize fail");
			resetLoginState();
		}

		@Override
		public void onCancel(com.umeng.socialize.c.c_2 platform, int action) {
			AppLog.error(logTag, "Authorize cancel");
			resetLoginState();
		}
	};
	
	private UMAuthListener profileListener = new UMAuthListener() {
		@Override
		public void onComplete(com.umeng.socialize.c.c_2 platform, int action, Map<String, String> data) {
			AppLog.error(logTag, "data == " + data + "");
			// A null profile ends the attempt with a toast asking the user to log in again.
			if (data == null) {
				showToast("获取用户信息失败，请重新登陆");
				resetLoginState();
				return;
			} else {
				JSONObject params = new JSONObject();
				try {
					// Third-party login sends empty phone and password and module 0, along with
					// the openid and token kept by authListener and the profile's avatar, unionid
					// and nickname.
					params.put("phone", "");
					params.put("pwd", "");
					params.put("openid", openId);
					params.put("avatar", data.get("headimgurl"));
					params.put("access_token", accessToken);
					params.put("module", 0);
					String unionId = data.get("unionid");
					String nickName = data.get("nickname");
					params.put("unionid",unionId);
					params.put("userNickName",nickName);
					// Uses requestCodeLogin so requestCallback routes the reply to
					// handleLoginResponse.
					HttpRequest.create(requestCallback).postWithData(requestCodeLogin, Constants.weixinLoginUrl, "UserInfoVO", params);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onError(com.umeng.socialize.c.c_2 platform, int action, Throwable t) {
			AppLog.error(logTag, "登录失败");
			resetLoginState();
		}

		@Override
		public void onCancel(com.umeng.socialize.c.c_2 platform, int action) {
			AppLog.error(logTag, "取消登录");
			resetLoginState();
		}
	};

	ApiCallBack requestCallback = new ApiCallBack() {
		@Override
		public void onSuccess(int code, String responseBody) {
			switch (code) {
			case requestCodeQuickLogin:
				updateQuickLoginText(responseBody);
				break;
			case requestCodeLogin:
				handleLoginResponse(responseBody);
				break;
			}
		}

		@Override
		public void onFailure(int statusCode, Request request, Exception e) {
			// Any failure, for either request, only resets the login state, and the quick-login
			// label keeps whatever text it has.
			resetLoginState();
		}
	};
	
	private void updateQuickLoginText(String responseBody) {
		try {
			JSONObject json = new JSONObject(responseBody);
			String code = json.optString("code");
			String msg = json.optString("msg");
			// The phone-login view is enabled only when the code is OK and msg is exactly 手机账号登录.
			// Every other case, including unparsable JSON, shows the fixed fallback text and
			// disables it.
			if (HttpRequest.ResultCode.OK.code.equals(code)) {
				if("手机账号登录".equals(msg)) {
					loginSignTextView.setText(msg);
					loginSignTextView.setEnabled(true);
				}else{
					loginSignTextView.setText("通过以上方式快捷登录");
					loginSignTextView.setEnabled(false);
				}
			} else {
				loginSignTextView.setText("通过以上方式快捷登录");
				loginSignTextView.setEnabled(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			loginSignTextView.setText("通过以上方式快捷登录");
			loginSignTextView.setEnabled(false);
		}
	}
	
	private void handleLoginResponse(String responseBody) {
		// Resetting first re-enables the button whatever the outcome.
		resetLoginState();
		try {
			JSONObject json = new JSONObject(responseBody);
			String code = json.optString("code");
			if (HttpRequest.ResultCode.OK.code.equals(code)) {
				// Account fields are cleared before the new token is written so nothing from a
				// previous user survives.
				UserAccount.clear();
				UserAccount.token = json.optString("token");
				JSONObject data = json.optJSONObject("data");
				// With an OK code but no data object, the token is set but nothing else happens
				// and the screen stays open.
				if (data != null) {
					JsonParser.parseUser(WelcomeActivity.this, data);
					//登录成功之后设置别名
					JPushInterface.setAliasAndTags(WelcomeActivity.this, UserAccount.userId, null, aliasCallback);
					//写sharedPreferences保存token
					ConfigPreferences.putString(WelcomeActivity.this, "token", json.optString("token"));
					AppLog.error(logTag, "to MainNewActivity");
					// A module of 1 opens MainNewActivity and 2 opens ManageMoneyMainNewActivity;
					// any other value, or none, opens RoleSwitchActivity.
					if (data.has("module")) {
						String module = data.optString("module");
						if ("1".equals(module)) {
							startActivity(new Intent(WelcomeActivity.this, MainNewActivity.class));							
						} else if("2".equals(module)) {
							startActivity(new Intent(WelcomeActivity.this, ManageMoneyMainNewActivity.class));
						} else {
							startActivity(new Intent(WelcomeActivity.this, RoleSwitchActivity.class));
						}
					} else {
						startActivity(new Intent(WelcomeActivity.this, RoleSwitchActivity.class));
					}
					// Finishing keeps back from the next screen from returning here.
					finish();
				}
			} else {
				showToast(json.optString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//JPush设置别名回调
	private final TagAliasCallback aliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// The alias result is only logged; 0 means success and any other code means failure.
			switch (code) {
			case 0:
				AppLog.error(logTag, "设置别名成功 alias:" + alias);

				break;
			default:
				AppLog.error(logTag, "设置别名失败");

				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		AppLog.error(logTag, "onPause");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// onKeyDown only receives ACTION_DOWN events, so auto-repeats also pass. While the loading
		// dialog shows, back cancels the login state instead of quitting; otherwise it closes
		// every activity. The event is consumed either way.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
				resetLoginState();
			} else {
				MyApplication.getInstance().finishAllActivities();
			}
			
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	//请求获取手机IMEI权限
	private void requestPhonePermission() {
		// Below API 23 the permission is granted at install time, so device info is set up at
		// once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//判断是否有该权限
			if ((android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) != PackageManager.PERMISSION_GRANTED) {
				//请求该权限
				android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
			} else {
				AppManager.initDeviceInfo(this);
			}
		} else {
			AppManager.initDeviceInfo(this);
		}
	}
	
	//请求权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 0) {
			// An empty result array, as when the dialog is dismissed, counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AppManager.initDeviceInfo(this);
			} else {
				//此用户选择了拒绝访问手机IMEI
				ConfigPreferences.putString(MyApplication.getInstance(), "phone_imei", CommonUtil.md5(String.valueOf(System.currentTimeMillis())));
				AppManager.loadDeviceInfo(this);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
