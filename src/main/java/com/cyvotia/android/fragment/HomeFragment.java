/*
 * Home screen of the app, shown inside MainNewActivity. When the view is built it first replays
 * cached home and account responses from disk. Each time it resumes as the current page and is
 * online, it requests home data, user info, auth status and the app version. Responses are routed
 * by request code through one callback: they rebuild the lower content area, update UserAccount
 * and AppInfo, and raise popups through MainNewActivity.checkPopups. Two banners, the repayment
 * reminder and the network tip, push the root layout down 55dp and are never open together.
 * timerHandler staggers them so one closes before the other opens. The title bar changes colour as
 * the user scrolls past the header.
 */
package com.cyvotia.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.CouponActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.activity.MyLoanNewActivity;
import com.cyvotia.android.activity.NewsListActivity;
import com.cyvotia.android.activity.RefundActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.callback.ScrollListener;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.ApkDownloadTask;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.FileUtil;
import com.cyvotia.android.util.GifLoader;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.NetworkUtil;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.model.AppInfo;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.model.IndexConfig;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.receivers.UpdateService;
import com.cyvotia.android.widge.GoldLaysGridView;
import com.cyvotia.android.widge.HomeADView;
import com.cyvotia.android.widge.HomeProgressView;
import com.cyvotia.android.widge.HomeTwoView2;
import com.cyvotia.android.widge.LoadingProcessDialog;
import com.cyvotia.android.widge.ObservableScrollView;
import com.cyvotia.android.widge.SchoolAuthItemView;
import com.cyvotia.android.widge.ScrollViewLinearlayout;
import com.cyvotia.android.widge.TrainListView;
import com.cyvotia.android.widge.ULoanListView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, MainNewActivity.NetworkChangeListener, ScrollListener {

	/**
	 * Request codes tell responses apart in requestCallback; onPause cancels only the home and
	 * user-info requests.
	 */
	private static final int REQUEST_HOME = 100;
	private static final int REQUEST_USER_INFO = 200;
	private static final int REQUEST_APP_VERSION = 300;
	private static final int REQUEST_NETWORK_INFO = 400;

	private HomeProgressView homeTopView;
	private HomeTwoView2 homeTwoView;
	private GoldLaysGridView goldGridView;

	/**
	 * Scroll offset in px (379dp, set in initView) at which the title bar switches colour; static,
	 * so every instance shares it.
	 */
	public static int headerHeight;

	private ObservableScrollView scrollView;
	private ScrollViewLinearlayout scrollLinearLayout;
	private View title_line_view;
	private RelativeLayout rl_title_root;
	private LinearLayout main_content;// 上部分
	private LinearLayout main_two_content_ll;// 下部分

	private RelativeLayout rootLayout;
	private RelativeLayout.LayoutParams rootLayoutParams;
	/**
	 * Last offset reported by onScrollChanged, read by MSG_SCROLL_RESTORE; -1 until the first
	 * scroll event.
	 */
	public static int scrollY = -1;
	/**
	 * While true, onResume schedules a scroll restore; the restore message sets it back to false.
	 */
	public static boolean scrollRestorePending = false;

	private RelativeLayout loanTipLayout;
	private PullToRefreshScrollView pullRefreshScrollView;
	private MainNewActivity mainActivity;
	public List<AdModel> activityList;
	public AdModel popupAd;
	private ImageView hongBaoIcon;
	private GifImageView hongBaoGif;
	private int rootHeight;
	/**
	 * Static so updateHandler, which only sees this field, can push download progress into the
	 * dialog that showUpdateDialog created last.
	 */
	private static LoadingProcessDialog loadingProcessDialog;
	private TextView loanTipText;
	private ImageView titleMsgIcon;
	private ImageView msgTipIcon;
	private ImageView userHeadIcon;
	private TextView titleText;
	private Handler uiHandler = new Handler();
	/**
	 * True while the title bar is white; it stops the colour animators from restarting on every
	 * scroll event.
	 */
	private boolean isTitleChange = false;// 控件是否改变了颜色
	private android.animation.ValueAnimator whiteColorAnimator;// 颜色改变动画
	private android.animation.ValueAnimator sepiaColorAnimator;
	private int sepiaColor;
	private int whiteColor;
	private LayoutInflater inflater;
	private ImageView loanTipIcon;
	/**
	 * Both are filled from the "redPacket" object of the home response; packetHrefFlag stays -1
	 * when that object or its "isPacketHref" field is absent.
	 */
	private String packetUrl = "";
	private int packetHrefFlag = -1;
	private String refundType;
	private String refundMoney;
	private String overdueText;
	/**
	 * True while the shown data came from the disk cache; handleHomeData and handleAccountData
	 * then skip saving, popups, bill parsing and error toasts.
	 */
	private boolean isFromCache = false;
	private boolean loanTipShown;
	/**
	 * loanTipShown and networkTipShown track the two banners; each open method hides the other
	 * banner's layout, so at most one is visible.
	 */
	private boolean networkTipShown;
	private RelativeLayout networkTipLayout;
	private TextView networkTipText;
	private ImageView networkTipIcon;
	/**
	 * The delay (400ms) is longer than the animation (300ms), so a closing banner finishes sliding
	 * before the delayed message opens the other.
	 */
	private int animationDuration = 300;
	private int animationDelay = 400;
	/**
	 * Text for the network tip; a timeout replaces it with a slow-network message, which is kept
	 * for later tips.
	 */
	private String errorNetWorkText = "网络请求失败，请检查您的网络设置";
	/**
	 * Set when onResume loads data while online; onNetworkChanged reloads only if this is still
	 * false.
	 */
	private boolean networkDataLoaded = false;

	/**
	 * what codes for timerHandler; MSG_INIT_SCROLL has no case there and falls to default.
	 */
	private static final int MSG_SCROLL_RESTORE = 10;
	private static final int MSG_OPEN_LOAN_TIP = 11;
	private static final int MSG_OPEN_NETWORK_TIP = 12;
	private static final int MSG_CLOSE_NETWORK_TIP = 13;
	private static final int MSG_INIT_SCROLL = 14;

	private static final String TAG = "HomeFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns no view when the fragment is not attached; the cast below requires the host to
		// be a MainNewActivity.
		if (getActivity() == null) {
			return null;
		}
		mainActivity = (MainNewActivity) getActivity();
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_home, null);
		initView();
		return rootView;
	}

	/**
	 * Shows the loading dialog, which both onSuccess and onFailure dismiss. The auth-status
	 * request is sent only while UserAccount reports some verification still open.
	 */
	private void requestUserInfo() {
		mainActivity.showLoadingDialog();
		HttpRequest.create(requestCallback).postWithString(REQUEST_USER_INFO, Constants.USER_INFO_URL, "String", UserAccount.userId);
		if (!UserAccount.isAllVerified()) {
			HttpRequest.create(requestCallback).postWithString(REQUEST_NETWORK_INFO, Constants.AUTH_STATUS_URL, "String", UserAccount.userId);
		}
	}

	private void requestHomeData() {
		HttpRequest.create(requestCallback).postWithString(REQUEST_HOME, Constants.HOME_DATA_URL, "String", UserAccount.userId);
	}

	/**
	 * A JSONException while building the parameters is only logged, and the request is sent with
	 * whatever fields were set.
	 */
	private void requestAppVersion() {
		JSONObject param = new JSONObject();
		try {
			param.put("appversion", AppInfo.versionName);
			param.put("module", MyApplication.getInstance().clientType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequest.create(requestCallback).postWithData(REQUEST_APP_VERSION, Constants.APP_VERSION_URL, "AppVersionVo", param);
	}

	/**
	 * Every response, success or failure, first dismisses the loading dialog, then is routed by
	 * its request code.
	 */
	ApiCallBack requestCallback = new ApiCallBack() {

		@Override
		public void onSuccess(int requestCode, String body) {
			mainActivity.dismissLoadingDialog();
			switch (requestCode) {
			case REQUEST_HOME:
				// Clearing the flag before parsing makes handleHomeData save the body to the cache
				// file and run the popup and bill logic.
				isFromCache = false;
				closeNetworkTip();
				handleHomeData(body);
				break;
			case REQUEST_USER_INFO:
				handleAccountData(body);
				break;
			case REQUEST_APP_VERSION:
				try {
					// Set before parsing, so a non-OK code or a bad body still stops initData from
					// asking again.
					appVersionLoaded = true;
					JSONObject jsonObject = new JSONObject(body);
					String code = jsonObject.optString("code");
					if (HttpRequest.ResultCode.OK.code.equals(code)) {
						JSONObject data = jsonObject.optJSONObject("data");
						if (data == null) {
							// Leaves the switch; nothing in AppInfo changes.
							break;
						}
						int type = data.optInt("type");
						String describe = data.optString("describe");
						String version = data.optString("version");
						String path = data.optString("path");
						AppInfo.updateType = type;
						// The regex matches a literal backslash followed by n, and the replacement
						// yields a real line break. For example, the text "fix\nnew" becomes two
						// lines. checkUpdate shows this text as the dialog message.
						AppInfo.downloadPath = describe.replaceAll("\\\\n", "\\\n");
						AppInfo.updateVersion = version;
						// The "path" value goes to updateContent, which checkUpdate passes to
						// UpdateService as the download source.
						AppInfo.updateContent = path;
						// Type 1 and 2 are the cases checkUpdate handles; any non-zero type marks
						// an update as required for the popup order.
						if (AppInfo.updateType != 0) {
							mainActivity.updateRequired = true;
						}
						mainActivity.checkPopups();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_NETWORK_INFO:
				handleAuthStatus(body);
				break;
			}
		}

		@Override
		public void onFailure(int requestCode, Request response, Exception e) {
			mainActivity.dismissLoadingDialog();
			if (e instanceof TimeoutException) {// 超时错误
				errorNetWorkText = "网络加载缓慢，请刷新";
				updateNetworkTip();
			}
		}
	};
	// 空点击监听
	View.OnClickListener emptyClickListener = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		AppLog.error("HomeFragment", "onResume1");
		com.umeng.a.c_2.a("HomeFragment");
		if (scrollRestorePending) {
			scheduleScrollRestore();
		}

		if (mainActivity.getCurrentFragment() == HomeFragment.this) {
			mainActivity.setNetworkChangeListener(this);
			if (!NetworkUtil.isNetworkConnected(mainActivity)) {
				MyApplication.getInstance().initialized = false;
				timerHandler.sendEmptyMessageDelayed(MSG_CLOSE_NETWORK_TIP, 500);
			} else {
				networkDataLoaded = true;
				initData();
			}
		}
	}

	private boolean appVersionLoaded = false;

	@Override
	public void initData() {
		super.initData();
		// handleHomeData writes this value on each OK response; a stored value that is not a
		// number would make parseLong throw.
		long mainUpdateTime = Long.parseLong(ConfigPreferences.getString(mainActivity, "main_update_time", "1262275200000"));
		if (mainActivity.getCurrentFragment() == HomeFragment.this) {
			if (activityList == null || activityList.size() == 0 || DateUtils.getTimeMillisOfDay(1) > mainUpdateTime || isFromCache) {
				requestHomeData();
			}
			if (!appVersionLoaded) {
				requestAppVersion();
			}
			requestUserInfo();
		}
	}

	@Override
	public void initView() {
		super.initView();
		rootHeight = MyApplication.getInstance().screenHeight - CommonUtil.dpToPx(50, mainActivity);// 父控件的总高度
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.home_root_rl);
		rootLayoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
		AppLog.error("HomeFragment", "rootHeightLp.height === " + rootLayoutParams.height + ",,,rootHeight === " + rootHeight);
		rootLayoutParams.height = rootHeight;
		rootLayout.setLayoutParams(rootLayoutParams);
		hongBaoIcon = (ImageView) rootView.findViewById(R.id.hong_bao_iv);
		hongBaoGif = (GifImageView) rootView.findViewById(R.id.hong_bao_giv);
		hongBaoGif.setOnClickListener(this);
		hongBaoIcon.setOnClickListener(this);
		rl_title_root = (RelativeLayout) rootView.findViewById(R.id.rl_title_root);
		title_line_view = rootView.findViewById(R.id.title_line_view);
		titleText = (TextView) rootView.findViewById(R.id.title_tv);
		titleMsgIcon = (ImageView) rootView.findViewById(R.id.title_msg_iv);// 消息
		msgTipIcon = (ImageView) rootView.findViewById(R.id.msg_tishi_iv);
		titleMsgIcon.setOnClickListener(this);
		userHeadIcon = (ImageView) rootView.findViewById(R.id.user_head_iv);
		userHeadIcon.setOnClickListener(this);

		// At density 3 this is 1137px.
		headerHeight = CommonUtil.dpToPx(379, mainActivity);
		sepiaColor = Color.argb(230, 29, 196, 193);
		whiteColor = Color.argb(230, 255, 255, 255);

		// Must follow the colour assignments: ofInt copies the int values when the animators are
		// created.
		setupTitleColorAnimator(rl_title_root);

		loanTipLayout = (RelativeLayout) rootView.findViewById(R.id.loan_tishi_rl);// 还款提醒布局
		loanTipText = (TextView) rootView.findViewById(R.id.loan_tishi_tv);// 还款提醒文字
		loanTipText.setOnClickListener(this);
		loanTipIcon = (ImageView) rootView.findViewById(R.id.loan_tishi_iv);// 关闭还款提醒
		loanTipIcon.setOnClickListener(this);

		networkTipLayout = (RelativeLayout) rootView.findViewById(R.id.network_tishi_rl);
		networkTipText = (TextView) rootView.findViewById(R.id.network_tishi_tv);
		networkTipIcon = (ImageView) rootView.findViewById(R.id.network_tishi_iv);
		networkTipIcon.setOnClickListener(this);

		main_content = (LinearLayout) rootView.findViewById(R.id.main_content);// 上半部分
		main_two_content_ll = (LinearLayout) rootView.findViewById(R.id.main_two_content_ll);// 下半部分
		scrollView = (ObservableScrollView) rootView.findViewById(R.id.main_pull_scroll);// 中间可以滚动的ScrollView
		scrollView.setScrollViewListener(this);
		scrollView.smoothScrollBy(0, 20);
		scrollLinearLayout = (ScrollViewLinearlayout) rootView.findViewById(R.id.scrollLinearlayout);

		// The top view must exist before the cache replay, because handleHomeData calls
		// homeTopView.setProgress.
		initScrollContent();
		loadCachedData();
		timerHandler.sendEmptyMessage(MSG_INIT_SCROLL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_msg_iv:
			startActivity(new Intent(mainActivity, NewsListActivity.class));
			break;
		case R.id.loan_tishi_tv://还款提醒文字
			// Stores 2 under "main_loan_skip" before opening RefundActivity with the type ("y"
			// overdue, "t" normal) and amount from the last bill.
			ConfigPreferences.putInt(mainActivity, "main_loan_skip", 2);
			Intent intent = new Intent(mainActivity, RefundActivity.class);
			intent.putExtra("refundType", refundType);
			intent.putExtra("money", refundMoney);
			startActivity(intent);
			break;
		case R.id.loan_tishi_iv://关闭还款提醒
			mainActivity.resetAdState();
			break;
		case R.id.network_tishi_iv:
			// Retry reloads only when connected; otherwise it only shows a toast.
			if (NetworkUtil.isNetworkConnected(mainActivity)) {
				initData();
			} else {
				mainActivity.showToast("请检测网络");
			}
			break;
		case R.id.hong_bao_iv:
		case R.id.hong_bao_giv:
			// Once "red_packet_is_tan" is stored, a tap goes straight to the link. On the first
			// tap with isPacketHref == 1, the flag is stored and a dialog offers the link or
			// CouponActivity, so the dialog appears at most once per stored preference. Any other
			// flag value opens the link.
			if (ConfigPreferences.getBoolean(mainActivity, "red_packet_is_tan", false)) {
				openPacketLink();
			} else if (packetHrefFlag == 1) {
				ConfigPreferences.putBoolean(mainActivity, "red_packet_is_tan", true);
				mainActivity.showTwoButtonDialog("红包已经领取到“我的-助学券”", false, "再赚点", "先去看看", new DialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.cancel();
						openPacketLink();
					}

				}, new DialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.cancel();
						Intent intent = new Intent(mainActivity, CouponActivity.class);
						startActivity(intent);
					}

				});
			} else {
				openPacketLink();
			}
			break;
		case R.id.user_head_iv:
				startActivity(new Intent(getContext(), MyLoanNewActivity.class));
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void initScrollContent() {
		// Added once to the upper area; handleHomeData rebuilds only the lower area, so this view
		// stays across reloads.
		homeTopView = new HomeProgressView(mainActivity);
		main_content.addView(homeTopView.getView());
	}

	/**
	 * Grey 15dp-high strip spanning the full width.
	 */
	private TextView createDivider() {
		TextView segmentView = new TextView(mainActivity);
		LinearLayout.LayoutParams segmentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(15, mainActivity));
		segmentView.setBackgroundColor(getResources().getColor(R.color.background_color_gray));
		segmentView.setLayoutParams(segmentParams);
		return segmentView;
	}

	/**
	 * Shows the reminder only when the last live home response produced a non-empty bill text.
	 */
	public void refreshLoanTip() {
		if (!CommonUtil.isEmptyString(overdueText)) {
			loanTipText.setText(overdueText);
			showLoanTip();
		}
	}

	/**
	 * 显示还款提醒，网络提示打开时先关闭它
	 */
	private void showLoanTip() {
		// With the network tip open, it is closed first and the reminder opens 400ms later; when
		// the reminder is already shown nothing happens.
		if (networkTipShown) {
			AppLog.error("HomeFragment", "yes openScale");
			closeNetworkTip();// 关闭网络提示
			timerHandler.sendEmptyMessageDelayed(MSG_OPEN_LOAN_TIP, animationDelay);
		} else if (!loanTipShown) {
			AppLog.error("HomeFragment", "no openScale");
			openLoanTip();
		}
	}

	/**
	 * 展开还款提醒，并缩小根布局的高度
	 */
	private void openLoanTip() {
		Log.e("HomeFragment", "openLoanTishi() open");
		// The activity flag is also read by checkUpdate, which stays silent while it is true.
		mainActivity.loanTipOpen = true;
		loanTipShown = true;
		loanTipLayout.setVisibility(View.VISIBLE);
		networkTipLayout.setVisibility(View.GONE);
		// Slides the root down by the banner's 55dp and shrinks its height by 55dp plus the status
		// bar. At density 3 with a 72px status bar: 1770 − 165 − 72 = 1533px.
		rootLayout.animate().translationY(CommonUtil.dpToPx(55, mainActivity)).setDuration(animationDuration).start();//rootlayout动画
		loanTipLayout.setAlpha(0);
		loanTipLayout.animate().alpha(1).setDuration(animationDuration).start();
		rootLayoutParams.height = rootHeight - CommonUtil.dpToPx(55, mainActivity) - CommonUtil.getStatusBarHeight(mainActivity);
		rootLayout.setLayoutParams(rootLayoutParams);
	}

	/**
	 * 关闭还款提醒
	 */
	public void closeLoanTip() {
		Log.e("HomeFragment", "closeScale() close");
		// Returns without change when the view has not been built yet.
		if (rootLayout == null || loanTipLayout == null) {
			return;
		}
		rootLayout.animate().translationY(0).setDuration(animationDuration).start();
		loanTipLayout.animate().alpha(0).setDuration(animationDuration).start();
		rootLayoutParams.height = rootHeight;
		rootLayout.setLayoutParams(rootLayoutParams);
		loanTipShown = false;
		mainActivity.loanTipOpen = false;
		// Closing the reminder also clears the activity's homeAdReady flag.
		mainActivity.homeAdReady = false;
	}

	private void updateNetworkTip() {
		networkTipText.setText(errorNetWorkText);
		// The retry icon is visible and clickable only while connected; offline, it stays
		// invisible so its space is kept.
		if (NetworkUtil.isNetworkConnected(mainActivity)) {
			networkTipIcon.setVisibility(View.VISIBLE);
			networkTipIcon.setEnabled(true);
		} else {
			networkTipIcon.setVisibility(View.INVISIBLE);
			networkTipIcon.setEnabled(false);
		}
		// Mirror of showLoanTip: an open reminder is closed and the network tip opens 400ms later.
		if (loanTipShown) {
			Log.e("HomeFragment", "yes open");
			closeLoanTip();
			timerHandler.sendEmptyMessageDelayed(MSG_OPEN_NETWORK_TIP, animationDelay);
		} else {
			Log.e("HomeFragment", "no open");
			if (!networkTipShown) {
				openNetworkTip();
			}
		}
	}

	/**
	 * Same slide and height change as openLoanTip, with the network banner instead.
	 */
	private void openNetworkTip() {
		AppLog.error("HomeFragment", "openNetworkScale");
		networkTipShown = true;
		networkTipLayout.setVisibility(View.VISIBLE);
		loanTipLayout.setVisibility(View.GONE);
		rootLayout.animate().translationY(CommonUtil.dpToPx(55, mainActivity)).setDuration(animationDuration).start();
		networkTipLayout.setAlpha(0);
		networkTipLayout.animate().alpha(1).setDuration(animationDuration).start();
		rootLayoutParams.height = rootHeight - CommonUtil.dpToPx(55, mainActivity) - CommonUtil.getStatusBarHeight(mainActivity);
		rootLayout.setLayoutParams(rootLayoutParams);
	}

	/**
	 * Does nothing unless the network tip is shown. If the activity has homeRefreshPending set,
	 * which a live response with a non-zero bill sets, the reminder reopens after the delay.
	 */
	private void closeNetworkTip() {
		if (networkTipShown) {
			Log.e("HomeFragment", "closeNetworkTishi() close");
			rootLayout.animate().translationY(0).setDuration(animationDuration).start();
			networkTipLayout.animate().alpha(0).setDuration(animationDuration).start();
			rootLayoutParams.height = rootHeight;
			rootLayout.setLayoutParams(rootLayoutParams);
			networkTipShown = false;
			if (mainActivity.homeRefreshPending) {
				timerHandler.sendEmptyMessageDelayed(MSG_OPEN_LOAN_TIP, animationDelay);
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullRefreshScrollView.onRefreshComplete();
			}
		}, 3000);
	}

	/**
	 * A missing "data" object throws and is only logged; missing auth fields become 0 through
	 * optInt.
	 */
	private void handleAuthStatus(String body) {
		try {
			JSONObject jb = new JSONObject(body);
			String code = jb.optString("code");
			if (HttpRequest.ResultCode.OK.code.equals(code)) {
				JSONObject result = jb.getJSONObject("data");
				UserAccount.phoneAuthentication = result.optInt("phoneauthentication");
				UserAccount.authentication = result.optInt("authentication");
				UserAccount.schoolAuthentication = result.optInt("schoolauthentication");
				UserAccount.linkmanAuthentication = result.optInt("linkmanauthentication");
				UserAccount.videoAuthentication = result.optInt("videoauthentication");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 解析首页数据 */
	private void handleHomeData(String body) {
		clickRefreshLayout.setVisibility(View.GONE);
		try {
			JSONObject jb = new JSONObject(body);
			String code = jb.optString("code");
			if (HttpRequest.ResultCode.OK.code.equals(code)) {
				if (!isFromCache) {
					// The raw body is saved so loadCachedData can replay it on the next launch.
					FileUtil.saveFile(mainActivity, body, IndexConfig.SHOP_FILE);
				}
				JSONObject result = jb.getJSONObject("data");
				// Written for every OK body, cached replays included.
				ConfigPreferences.putString(mainActivity, "main_update_time", String.valueOf(System.currentTimeMillis()));
				if (result.has("redPacket")) {
					JSONObject redPacketObject = result.optJSONObject("redPacket");
					packetUrl = redPacketObject.optString("packetHrefUrl");
					String packetIconUrl = redPacketObject.optString("packetIconUrl");
					if (!CommonUtil.isEmptyString(packetIconUrl)) {
						// Icon URLs ending in ".gif" go to the GIF view and hide the static icon;
						// other non-empty URLs show the static icon and hide the GIF view.
						if (packetIconUrl.endsWith(".gif")) {
							hongBaoIcon.setVisibility(View.GONE);
							GifLoader.getInstance().load(packetIconUrl, hongBaoGif);
						} else {
							hongBaoIcon.setVisibility(View.VISIBLE);
							hongBaoGif.setVisibility(View.GONE);
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(packetIconUrl, hongBaoIcon);
						}
					}
					packetHrefFlag = redPacketObject.optInt("isPacketHref", -1);
				}
				String creditScore = result.optString("creditScore");
				UserAccount.hometown = creditScore;
				// creditScore must parse as an int and levelName must be non-empty; the catch
				// below handles only JSONException.
				homeTopView.setProgress(Integer.valueOf(creditScore));
				UserAccount.frozenBalance = result.optDouble("reductInterest");
				UserAccount.level = result.optString("levelName").substring(0,1);// 取等级的第一个字符
				// The lower area is cleared first, so a live response after a cache replay
				// replaces the views instead of adding to them.
				main_two_content_ll.removeAllViews();
				HomeADView homeADView = new HomeADView(mainActivity);
				main_two_content_ll.addView(homeADView.getView());
				// Order: ad view, optional loan list, optional school banner after a 10dp gap,
				// optional training list after a 13dp gap, and a closing 20dp gap.
				if (result.has("loanOrUserLoan")) {
					ULoanListView uLoanListView = new ULoanListView(mainActivity);
					main_two_content_ll.addView(uLoanListView.getView());
					uLoanListView.bindData(result.optJSONArray("loanOrUserLoan"));
				}
				if (result.has("activityBanners")) {
					main_two_content_ll.addView(CommonUtil.createDividerWithColor(mainActivity, 10, R.color.transparent));
					SchoolAuthItemView schoolItemView = new SchoolAuthItemView(mainActivity);
					schoolItemView.bindData(result.optJSONObject("activityBanners"));
					main_two_content_ll.addView(schoolItemView.getView());
				}
				if (result.has("trainModules")) {
					main_two_content_ll.addView(CommonUtil.createDividerWithColor(mainActivity, 13, R.color.transparent));
					TrainListView trainListView = new TrainListView(mainActivity);
					trainListView.bindData(result.optJSONArray("trainModules"));
					main_two_content_ll.addView(trainListView.getView());
				}
				main_two_content_ll.addView(CommonUtil.createDividerWithColor(mainActivity, 20, R.color.transparent));

				if (!isFromCache) {
					if (result.has("activityPromote")) {
						popupAd = new AdModel();
						JSONObject promoteObject = result.optJSONObject("activityPromote");
						popupAd.setImageUrl(promoteObject.optString("url"));
						popupAd.setLinkUrl(promoteObject.optString("href"));
						mainActivity.loadAdImage();
						// The promote image is handed to the activity, which shows it when
						// checkPopups reaches the ad.
						mainActivity.pendingAdPopup = true;
						mainActivity.checkPopups();
					}
					if (mainActivity.isFirstOpen) {
						mainActivity.guideShown = true;
					}
					// An "overdueBill" gives type "y" with overdue days; otherwise type "t" with
					// days to the due date. Amounts without a point get ".00": "350" with 3 days
					// gives "您有350.00元应还款逾期3天\n立即还款>". An amount of "0" becomes "0.00", which
					// clears the text and raises no popup.
					if (result.has("bill")) {
						if (result.optJSONObject("bill").has("overdueBill")) {//逾期提醒
							refundType = "y";
							refundMoney = result.optJSONObject("bill").optJSONObject("overdueBill").optString("accountBill");
							if (!refundMoney.contains(".")) {
								refundMoney = refundMoney + ".00";
							}
							String overdueDay = result.optJSONObject("bill").optJSONObject("overdueBill").optString("overdueDay");
							overdueText = "您有" + refundMoney + "元应还款逾期" + overdueDay +"天\n立即还款>";
							if (refundMoney.equals("0.00")) {
								overdueText = "";
							} else {
								mainActivity.homeAdReady = true;
								mainActivity.homeRefreshPending = true;
								mainActivity.checkPopups();
							}
						} else {//正常还款提醒
							refundType = "t";
							refundMoney = result.optJSONObject("bill").optString("accountBill");
							if (!refundMoney.contains(".")) {
								refundMoney = refundMoney + ".00";
							}
							String remainderDay = result.optJSONObject("bill").optString("remainderDay");
							overdueText = "本月账单金额" + refundMoney +"元，离还款日还有" + remainderDay + "天\n立即还款>";
							if (refundMoney.equals("0.00")) {
								overdueText = "";
							} else {
								mainActivity.homeAdReady = true;
								mainActivity.homeRefreshPending = true;
								mainActivity.checkPopups();
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The raw body is saved before its code is checked, so a non-OK live response also replaces
	 * the cache file.
	 */
	private void handleAccountData(String body) {
		if (!isFromCache) {
			FileUtil.saveFile(mainActivity, body, IndexConfig.UPRICE_FILE);
		}
		try {
			JSONObject jb = new JSONObject(body);
			String code = jb.optString("code");
			if (HttpRequest.ResultCode.OK.code.equals(code)) {
				JSONObject result = jb.optJSONObject("data");
				UserAccount.availableBalance = result.optDouble("availableMoney");
				UserAccount.socialCredit = result.optDouble("bodyPrice");
				// A non-zero "msgExists" shows the red dot on the message icon; when missing it
				// counts as 0.
				int msgExists = result.optInt("msgExists", 0);
				if (msgExists != 0) {
					msgTipIcon.setVisibility(View.VISIBLE);
				} else {
					msgTipIcon.setVisibility(View.GONE);
				}
			} else {
				if (!isFromCache) {
					mainActivity.showToast(jb.optString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 应用升级
	 */
	public void checkUpdate() {
		AppLog.error("HomeFragment", "type == " + AppInfo.updateType);
		if (mainActivity.loanTipOpen) {
			return;
		}
		switch (AppInfo.updateType) {
		case 1:
			mainActivity.loanTipOpen = true;
			mainActivity.showTitledDialog(AppInfo.downloadPath, false, "新版本提示", "退出", "确定", new DialogClickListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.cancel();
					MyApplication.getInstance().finishAllActivities();
				}
			}, new DialogClickListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					mainActivity.startService(UpdateService.createIntent(mainActivity, AppInfo.updateContent, "cyvotia.apk"));
				}
			});
			break;
		case 2:
			mainActivity.loanTipOpen = true;
			mainActivity.showTitledDialog(AppInfo.downloadPath, false, "新版本提示", "取消", "确定", new DialogClickListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.cancel();
					mainActivity.updateRequired = false;
					mainActivity.loanTipOpen = false;
					mainActivity.checkPopups();
				}
			}, new DialogClickListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.cancel();
					mainActivity.startService(UpdateService.createIntent(mainActivity, AppInfo.updateContent, "cyvotia.apk"));
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Runs only when both cache files exist. The home body goes first with isFromCache set, and
	 * the flag stays set for the account body and until a live home response clears it.
	 */
	public void loadCachedData() {
		File shopFile = new File(IndexConfig.ROOT_PATH, IndexConfig.SHOP_FILE);
		File uPriceFile = new File(IndexConfig.ROOT_PATH, IndexConfig.UPRICE_FILE);
		if (shopFile.exists() && uPriceFile.exists()) {
			String shopBody = FileUtil.readFile(mainActivity, shopFile);
			if (!CommonUtil.isEmptyString(shopBody)) {
				isFromCache = true;
				handleHomeData(shopBody);
			}
			String upriceBody = FileUtil.readFile(mainActivity, uPriceFile);
			if (!CommonUtil.isEmptyString(upriceBody)) {
				handleAccountData(upriceBody);
			}
		}

	}

	/**
	 * Runs ApkDownloadTask on its own thread with this dialog. The dialog's cancel button
	 * interrupts the thread and closes it, and progress comes back through updateHandler.
	 */
	private void showUpdateDialog(String title, String apkUrl) {
		loadingProcessDialog = new LoadingProcessDialog(mainActivity, 0);
		loadingProcessDialog.setTitle(title != null ? "新版本" + title : "新版本下载");
		loadingProcessDialog.setCancelable(true);
		loadingProcessDialog.setCanceledOnTouchOutside(false);

		ApkDownloadTask task = new ApkDownloadTask(mainActivity, apkUrl, updateHandler, loadingProcessDialog);
		final Thread thread = new Thread(task);

		loadingProcessDialog.setCancelListener(new View.OnClickListener() {
			public void onClick(View v) {
				thread.interrupt();
				loadingProcessDialog.cancel();
			}
		});

		loadingProcessDialog.show();

		thread.start();
	}

	/**
	 * what 15 shows msg.obj as a toast; 16 sets the dialog progress from an Integer in msg.obj.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 15:
				mainActivity.showToast(msg.obj.toString());
				break;
			case 16:
				loadingProcessDialog.setProgress((Integer) msg.obj);
				break;
			}
		}
	};

	/**
	 * ArgbEvaluator blends each colour channel, not the raw int. With a repeat count of 0 each
	 * animator plays once, so the repeat mode has no effect.
	 */
	private void setupTitleColorAnimator(View titleView) {
		whiteColorAnimator = android.animation.ObjectAnimator.ofInt(titleView, "backgroundColor", new int[] {sepiaColor, whiteColor});
		whiteColorAnimator.setDuration(300);
		whiteColorAnimator.setEvaluator(new android.animation.ArgbEvaluator());
		whiteColorAnimator.setRepeatCount(0);
		whiteColorAnimator.setRepeatMode(1);

		sepiaColorAnimator = android.animation.ObjectAnimator.ofInt(titleView, "backgroundColor", new int[] {whiteColor, sepiaColor});
		sepiaColorAnimator.setDuration(300);
		sepiaColorAnimator.setEvaluator(new android.animation.ArgbEvaluator());
		sepiaColorAnimator.setRepeatCount(0);
		sepiaColorAnimator.setRepeatMode(1);
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		scrollY = y;
		try {
			if (y < headerHeight && y - oldy < 0) {
				if (isTitleChange) {
					sepiaColorAnimator.start();
					isTitleChange = false;
				}
				titleMsgIcon.setImageResource(R.mipmap.tong_zhi_icon);
				userHeadIcon.setImageResource(R.mipmap.cai_dan_icon);
				titleText.setTextColor(getResources().getColor(R.color.white));
			} else if (y >= headerHeight && y - oldy > 0) {
				if (!isTitleChange) {
					whiteColorAnimator.start();
					isTitleChange = true;
				}
				titleMsgIcon.setImageResource(R.mipmap.tong_zhi_green_icon);
				userHeadIcon.setImageResource(R.mipmap.cai_dan_green_icon);
				titleText.setTextColor(getResources().getColor(R.color.title_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View createGoldTitleView(String title) {
		View loadingView = inflater.inflate(R.layout.glod_title_layout, null);
		TextView titleTv = (TextView) loadingView.findViewById(R.id.title_tv);
		titleTv.setText(title);
		return loadingView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.error("HomeFragment", "onDestroy");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.c_2.b("HomeFragment");
		AppLog.error("HomeFragment", "onPause");
		mainActivity.dismissLoadingDialog();
		HttpRequest.cancel(new int[] {REQUEST_HOME, REQUEST_USER_INFO});
	}

	/**
	 * Scrolls over 1000ms by the header height plus the list height plus 44dp and 236dp; at
	 * density 3 that is 1137 + list + 132 + 708 px.
	 */
	public void scrollToContent() {
		AppLog.error("HomeFragment", "firsGoldLaysGridView.getGridViewTop() == " + goldGridView.getItemHeight());
		int lHeight = headerHeight;
		AppLog.error("HomeFragment", "lHeight == " + lHeight + "\nhomeTwoView.getHomeTwoNewHeight() == " + homeTwoView.getListHeight()
				+ "\nUtil.dip2px(44,activity) == " + CommonUtil.dpToPx(44, mainActivity) + "\nUtil.dip2px(461,activity) == "
				+ CommonUtil.dpToPx(461, mainActivity) + "\nfirsGoldLaysGridView.getGridViewTop() == " + goldGridView.getItemHeight());
		int maxHeight = lHeight + homeTwoView.getListHeight() + CommonUtil.dpToPx(44, mainActivity) + CommonUtil.dpToPx(236, mainActivity);
		scrollLinearLayout.startScroll(0, 0, 0, maxHeight, 1000);
	}

	public void scheduleScrollRestore() {
		// The 300ms delay gives the layout time before the restore scroll.
		timerHandler.sendEmptyMessageDelayed(MSG_SCROLL_RESTORE, 300);
	}

	Handler timerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SCROLL_RESTORE:
				AppLog.error("HomeFragment", "scrollY == " + scrollY);
				// Scrolls from scrollY by −scrollY in 1ms, ending at 0: a scrollY of 600 gives dy
				// −600.
				scrollLinearLayout.startScroll(0, scrollY, 0, -scrollY, 1);// 恢复原始位置
				scrollRestorePending = false;
				break;
			case MSG_OPEN_LOAN_TIP:
				if (!loanTipShown) {
					openLoanTip();
				}
				break;
			case MSG_OPEN_NETWORK_TIP:
				if (!networkTipShown) {
					openNetworkTip();
				}
				break;
			case MSG_CLOSE_NETWORK_TIP:
				updateNetworkTip();
				break;
			default:
				break;
			}
		}
	};

	/** 首页条目 (title and state); MainNewActivity.selectFragmentByTitle resets one by its title. */
	public List<HomeItem> itemList = new java.util.ArrayList<HomeItem>();

	/**
	 * Only the title can be read and only the state can be set from outside.
	 */
	public static class HomeItem {
		private String title;
		private int state;
		public String getTitle() { return title; }
		public void setState(int state) { this.state = state; }
	}

	/** Reloads the home data even when it is current. */
	public void forceRefresh() {
		// The activity's request flag is cleared before the home request goes out, whatever its
		// result.
		mainActivity.forceHomeRefresh = false;
		requestHomeData();
	}

	/** The repayment reminder is closed and the home data loaded again. */
	public void refreshData() {
		// Reminder state is reset before reloading, so a new bill can open it again.
		closeLoanTip();
		initData();
	}

	/** No popup is left on screen: the update dialog comes first, then the repayment reminder. */
	public void onPopupFinished() {
		if (mainActivity.updateRequired) {
			checkUpdate();
		} else {
			refreshLoanTip();
		}
	}

	/** The new-user guide is drawn over this page by MainNewActivity; the page stays as it is. */
	public void onGuideNextStep() {
	}

	public void onGuideFinished() {
	}

	/**
	 * Does nothing without a packet URL. Adds the user query, the encoded head URL and nickname,
	 * and auth=1 only when UserAccount.authentication is 2.
	 */
	private void openPacketLink() {
		if (!CommonUtil.isEmptyString(packetUrl)) {
			Intent intent = new Intent(mainActivity, WebViewActivity.class);
			String url = H5UrlManager.appendQuery(packetUrl, H5UrlManager.getUserQuery()) + "&icon=" + encodeParam(UserAccount.headUrl) + "&nikeName=" + encodeParam(UserAccount.nickName);
			intent.putExtra("url", UserAccount.authentication == 2 ? url + "&auth=1" : url + "&auth=0");
			startActivity(intent);
		}
	}

	// Escapes only what would split or end the query value; other text (e.g. a Chinese nickname)
	// is passed as it is.
	private static String encodeParam(Object value) {
		// "%" is escaped first so the escapes added after it are not escaped again. "a b&c"
		// becomes "a%20b%26c", and a null value becomes "null".
		return String.valueOf(value).replace("%", "%25").replace("&", "%26").replace("#", "%23")
				.replace("+", "%2B").replace(" ", "%20");
	}

	@Override
	public void onNetworkChanged(boolean status) {
		if (status) {
			AppLog.error("HomeFragment", "onNetworkStatusChanged true");
			if (!networkDataLoaded) {
				initData();
			}
			closeNetworkTip();
		} else {
			AppLog.error("HomeFragment", "onNetworkStatusChanged false");
			timerHandler.sendEmptyMessage(MSG_CLOSE_NETWORK_TIP);
		}
	}
}
