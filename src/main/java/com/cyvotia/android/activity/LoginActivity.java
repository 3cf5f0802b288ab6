/*
 * Runs the phone-and-password login screen. initView wires the listeners and restores the last
 * phone number from ConfigPreferences. A TextWatcher reformats the phone as 3-4-4 groups, keeps a
 * digits-only copy in `phone`, and loads the saved avatar for an 11-digit number. The login click
 * validates the input, animates a loading bar and posts a JSON envelope. The callback parses the
 * reply and sends a message code to `handler`, which opens MainNewActivity or InputAuthActivity,
 * or resets the button. A layout-change listener, added in onResume and removed in onDestroy,
 * shifts the layout when the keyboard appears.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.AppInfo;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;
import com.cyvotia.android.widge.CircleImageView;
import com.cyvotia.android.widge.RRTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnLayoutChangeListener {

	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Message codes sent by handleLoginResponse and read by `handler` to choose the next screen or
	 * reset the button.
	 */
	private static final int MSG_RESET_LOGIN = 0;
	private static final int MSG_GO_MAIN = 1;
	private static final int MSG_GO_AUTH = 2;

	private CircleImageView headImage;
	private EditText phoneEdit;
	private EditText passwordEdit;

	private RRTextView loginButton;
	private TextView createUserTv;
	private TextView forgetPasswordTv;

	private RelativeLayout clearPhoneLayout;
	private RelativeLayout clearPasswordLayout;

	private LinearLayout loadingLayout;

	private TextView backTv;

	private Context context;
	/**
	 * showPhone is the spaced text as displayed, and phone is the same text with spaces removed;
	 * the watcher updates both. showPhone also restores the field when the input grows past 13
	 * characters.
	 */
	private String showPhone = "";
	private String phone = "";
	/**
	 * Non-empty only when the screen is launched with a "state" extra; leaving the screen then
	 * uses the slide transition.
	 */
	private String state = "";
	private int screenHeight;
	/**
	 * Equals screenHeight / 3, for example 640 on a 1920-pixel screen. A change in the root
	 * layout's bottom larger than this is taken as the keyboard opening or closing.
	 */
	private int keyboardThreshold;
	private RelativeLayout rootLayout;
	private RelativeLayout bottomTextLayout;
	/**
	 * Chains the checks so that only the first failing rule shows a toast and the request is
	 * skipped.
	 */
	private boolean hasError;

	private void bindViews() {
		headImage = (CircleImageView) findViewById(R.id.circleImageView_head);
		phoneEdit = (EditText) findViewById(R.id.editText_phone);
		passwordEdit = (EditText) findViewById(R.id.editText_password);
		loginButton = (RRTextView) findViewById(R.id.button_login);
		createUserTv = (TextView) findViewById(R.id.textView_create_new_user);
		forgetPasswordTv = (TextView) findViewById(R.id.textView_forget_password);
		clearPhoneLayout = (RelativeLayout) findViewById(R.id.relativeLayout_clear_phone);
		clearPasswordLayout = (RelativeLayout) findViewById(R.id.relativeLayout_clear_password);
		loadingLayout = (LinearLayout) findViewById(R.id.linearLayout_loading);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		bottomTextLayout = (RelativeLayout) findViewById(R.id.rl_bottom_text);
		backTv = (TextView) findViewById(R.id.textView_back);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		bindViews();
		initView();
		initData();
	}

	@Override
	public void initView() {
		if (getIntent().hasExtra("state")) {
			Bundle bundle = getIntent().getExtras();
			state = bundle.getString("state", "");
		}
		loginButton.setOnClickListener(this);
		// The button stays disabled until the phone field is non-empty, or until a stored phone
		// number is restored below.
		loginButton.setEnabled(false);
		createUserTv.setOnClickListener(this);
		forgetPasswordTv.setOnClickListener(this);
		clearPhoneLayout.setOnClickListener(this);
		clearPasswordLayout.setOnClickListener(this);
		backTv.setOnClickListener(this);
		phoneEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() != 0) {
					clearPhoneLayout.setVisibility(View.VISIBLE);
					loginButton.setEnabled(true);
				} else {
					clearPhoneLayout.setVisibility(View.INVISIBLE);
					loginButton.setEnabled(false);
				}
				// 13 characters is 11 digits plus two spaces; longer input reverts to the last
				// formatted text, and the watcher returns early.
				if (s.length() > 13) {
					phoneEdit.setText(showPhone);
					phoneEdit.setSelection(phoneEdit.getText().length());
					return;
				}
				if (s == null || s.length() == 0)
					return;

				// 按 3-4-4 的格式插入空格
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < s.length(); i++) {
					if (i != 3 && i != 8 && s.charAt(i) == ' ') {
						continue;
					} else {
						sb.append(s.charAt(i));
						if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
							sb.insert(sb.length() - 1, ' ');
						}
					}
				}
				if (!sb.toString().equals(s.toString())) {
					// Cursor trace: typing "4" into "138" gives s="1384", start=3, before=0 and
					// sb="138 4". index starts at 4, sb.charAt(3) is a space and before is 0, so
					// index becomes 5, which puts the cursor after the "4". When deleting
					// (before==1), the cursor steps back instead.
					int index = start + 1;
					if (start < sb.length() && sb.charAt(start) == ' ') {
						if (before == 0) {
							index++;
						} else {
							index--;
						}
					} else {
						if (before == 1) {
							index--;
						}
					}
					// setText fires this watcher again. On that pass the text is already
					// formatted, so sb equals s and no further setText happens.
					phoneEdit.setText(sb.toString());
					phoneEdit.setSelection(Math.min(index, sb.length()));
				}

				showPhone = sb.toString();
				phone = showPhone.replace(" ", "");
				// Only an exactly 11-digit number looks up a stored avatar URL keyed by those
				// digits. Other lengths above 9 show the default head, and lengths of 9 or less
				// leave the image as it is.
				if (phone.length() > 9) {
					if (phone.length() == 11) {
						String imageUrl = ConfigPreferences.getString(context, phone, "");
						if (!CommonUtil.isEmptyString(imageUrl))
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, headImage, DisplayImageOptionsUtil.createDefaultDisplayOptions());
					} else {
						headImage.setImageResource(R.mipmap.head_bg);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() != 0) {
					clearPasswordLayout.setVisibility(View.VISIBLE);
				} else {
					clearPasswordLayout.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The watcher is attached above, so this setText runs it and fills phone and showPhone
		// from the saved number.
		showPhone = ConfigPreferences.getString(this, "user_phone", "");
		if (!CommonUtil.isEmptyString(showPhone)) {
			loginButton.setEnabled(true);
			phoneEdit.setText(showPhone);
			phoneEdit.setSelection(showPhone.length());
			// The key is the number without spaces, matching the key under which
			// handleLoginResponse saves the avatar.
			String imageUrl = ConfigPreferences.getString(context, showPhone.replace(" ", ""), "");
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, headImage, DisplayImageOptionsUtil.createDefaultDisplayOptions());
		}
	}

	@Override
	public void initData() {
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕高度
		keyboardThreshold = screenHeight / 3; // 阀值设置为屏幕高度的1/3
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_back:
			finish();
			// The slide transition is applied only when the screen was opened with a state and the
			// SDK level is above 5.
			int mBffer = Build.VERSION.SDK_INT; // 设置过渡效果
			if (!CommonUtil.isEmptyString(state)) {
				if (mBffer > 5) {
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}

			break;
		case R.id.relativeLayout_clear_phone:
			phoneEdit.setText("");
			headImage.setImageResource(R.mipmap.head_bg);
			break;
		case R.id.relativeLayout_clear_password:
			passwordEdit.setText("");
			break;
		case R.id.button_login:
			hasError = false;
			String password = passwordEdit.getText().toString().trim();
			// The checks run in a fixed order: empty phone, phone format, empty password, password
			// format. They use the digits-only `phone` kept by the watcher, not the field's raw
			// text.
			if (CommonUtil.isEmptyString(phone)) {
				Toast.makeText(context, "手机号不可以为空", Toast.LENGTH_SHORT).show();
				hasError = true;
			}
			if (!hasError && !CommonUtil.isPhoneNumber(phone)) {
				Toast.makeText(context, "需要输入正确的手机号", Toast.LENGTH_SHORT).show();
				hasError = true;
			}
			if (!hasError && CommonUtil.isEmptyString(password)) {
				Toast.makeText(context, "密码不可以为空", Toast.LENGTH_SHORT).show();
				hasError = true;
			}
			if (!hasError && !CommonUtil.isValidPassword(password)) {
				Toast.makeText(context, "密码格式有误，我只识别6~16位数字和字母组合", Toast.LENGTH_SHORT).show();
				hasError = true;
			}
			if (!hasError) {
				// Blanks the button and stops further clicks, then slides the loading bar from
				// -34dp to 0 while fading it in from 0 to 1 over 480 ms.
				loginButton.setText("");
				loginButton.setClickable(false);
				loadingLayout.setVisibility(View.VISIBLE);
				animateLoadingBar(new android.animation.AnimatorSet(), -CommonUtil.dpToPx(34.0F, context), 0, 0, 1, 480);
				JSONObject data = new JSONObject();
				// Envelope sent to LOGIN_URL: system, an empty token, the app version, objId
				// "UserInfoVO" and a nested data object holding phone and pwd.
				JSONObject map = new JSONObject();
				try {
					data.put("phone", phone.replaceAll(" ", ""));
					data.put("pwd", password);
					map.put("system", "android");
					map.put("token", "");
					map.put("version", AppInfo.versionName);
					map.put("objId", "UserInfoVO");
					map.put("data", data);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				HttpRequest httpRequest = HttpRequest.create(requestCallback);
				httpRequest.postJson(0, Constants.LOGIN_URL, map);
			}
			break;
		case R.id.textView_forget_password:
			Intent intent = new Intent(context, AuthCodeActivity.class);
			intent.putExtra("state", "找回密码");
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.textView_create_new_user:
			intent = new Intent(context, AuthCodeActivity.class);
			startActivity(intent);
			break;

		}
	}

	/**
	 * Fills the given AnimatorSet with a translationX and an alpha animator on loadingLayout,
	 * plays them together with deceleration, and starts the set.
	 */
	private void animateLoadingBar(android.animation.AnimatorSet set, float mFrom, float mTo, float aFrom, float aTo, long duration) {
		set.playTogether(android.animation.ObjectAnimator.ofFloat(loadingLayout, "translationX", new float[]{mFrom, mTo}),
				android.animation.ObjectAnimator.ofFloat(loadingLayout, "alpha", new float[]{aFrom, aTo}));
		set.setDuration(duration);
		set.setInterpolator(new DecelerateInterpolator());
		set.start();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
		// 键盘弹出时上移布局并隐藏底部文字，键盘收起时恢复
		if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold) {
			rootLayout.setTranslationY(-30.0F);
			bottomTextLayout.setVisibility(View.GONE);
		} else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold) {
			rootLayout.setTranslationY(0.0F);
			bottomTextLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the removal in onDestroy, so the listener is detached before the activity
		// goes away.
		rootLayout.addOnLayoutChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.editText_phone:
			if (hasFocus && !CommonUtil.isEmptyString(phoneEdit.getText().toString().trim())) {
				clearPhoneLayout.setVisibility(View.VISIBLE);
			} else {
				clearPhoneLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.editText_password:
			if (hasFocus && !CommonUtil.isEmptyString(passwordEdit.getText().toString().trim())) {
				clearPasswordLayout.setVisibility(View.VISIBLE);
			} else {
				clearPasswordLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 登陆回调
	 */
	ApiCallBack requestCallback = new ApiCallBack() {
		@Override
		public void onSuccess(int errorCode, String resultJson) {
			handleLoginResponse(resultJson);
		}

		@Override
		public void onFailure(int errorCode, Request errorResponse, Exception exception) {
			loadingLayout.setVisibility(View.GONE);
			loginButton.setText("登录");
			loginButton.setClickable(true);
		}
	};

	@Override
	protected void onDestroy() {
		rootLayout.removeOnLayoutChangeListener(this);
		super.onDestroy();
	}

	private void handleLoginResponse(String resultJson) {
		try {
			JSONObject resultObject = new JSONObject(resultJson);
			String code = resultObject.optString("code");
			String message = resultObject.optString("msg");
			if (HttpRequest.ResultCode.OK.code.equals(code)) {
				// Clears the old account before parsing the new user. The token is kept both in
				// memory and in preferences. The avatar is stored under the digits-only phone, so
				// the next visit can show it.
				UserAccount.clear();
				JsonParser.parseUser(this, resultObject.optJSONObject("data"));
				UserAccount.token = resultObject.optString("token");
				ConfigPreferences.putString(context, "token",  resultObject.optString("token"));
				// 保存该手机号对应的头像
				ConfigPreferences.putString(context, phone, resultObject.optJSONObject("data").optString("avatar"));
				handler.sendEmptyMessage(MSG_GO_MAIN);
			} else if (HttpRequest.ResultCode.USER_ILLEGAL.code.equals(code)) {
				// A USER_ILLEGAL code sends the user to InputAuthActivity with both phone forms
				// and tag 2.
				handler.sendEmptyMessage(MSG_GO_AUTH);
			} else {
				handler.sendEmptyMessage(MSG_RESET_LOGIN);
				showToast(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理登录结果
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_RESET_LOGIN:
				loadingLayout.setVisibility(View.GONE);
				loginButton.setText("登录");
				loginButton.setClickable(true);
				break;
			case MSG_GO_MAIN:
				Intent intent = new Intent(context, MainNewActivity.class);
				startActivity(intent);
				finish();
				break;
			case MSG_GO_AUTH:
				intent = new Intent(context, InputAuthActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("showPhone", showPhone);
				intent.putExtra("tag", 2);
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int mBffer = Build.VERSION.SDK_INT;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 监控/拦截/屏蔽返回键
			finish();
			if (!CommonUtil.isEmptyString(state)) {
				// 设置过渡效果
				if (mBffer > 5) {
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
			break;
		}
		return false;

	}
}
