/*
 * Shows a web page with a share button and back handling. initView reads the share title, content,
 * image and link from the launching intent, and initData loads the url extra, hides the title bar
 * or close button on request, and shows pages whose url contains UWorthReading at 100% scale. Each
 * press of the share text builds a new SharePopupWindow from those fields. The title-bar back view
 * and the hardware back key both go through createImageFile, which steps back through WebView
 * history or finishes the activity.
 */
package com.cyvotia.android.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.cyvotia.android.R;
import com.cyvotia.android.model.ShareKeys;
import com.cyvotia.android.widge.SharePopupWindow;

public class WebViewShareActivity extends TitleBarActivity {
	private static final String logTag = WebViewShareActivity.class.getSimpleName();

	private SharePopupWindow shareDialog2;

	private LinearLayout headLayout;
	private String shareTitle;
	private String shareContent;
	private String shareImageUrl;
	private String shareUrl;
	
	/**
	 * Stays empty unless the url carries directToRoot, so the jump-to-root branch in
	 * createImageFile is off by default.
	 */
	private String directToRootFlag = "";
	private String currentUrl;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		initView();
		initData();
	}

	@Override
	public void initView() {
		super.initView();
		
		setLeftClickListener();
		showRightText();
		setRightText("分享");
		
		headLayout = (LinearLayout)findViewById(R.id.head_ll);
		findViewById(R.id.title_right_tv).setOnClickListener(this);
		
		shareTitle = getIntent().getStringExtra("title");
		shareContent = getIntent().getStringExtra("context");
		shareImageUrl = getIntent().getStringExtra("imageViewUrl");
		shareUrl = getIntent().getStringExtra("url");
	}

	@JavascriptInterface
	@SuppressLint("NewApi")
	@Override
	public void initData() {
		if (getIntent().hasExtra("isShowTitle")) {
			// The default of true means only an explicit false hides the header.
			if (getIntent().getBooleanExtra("isShowTitle", true) == false) {
				headLayout.setVisibility(View.GONE);
			}
		}
		// Only the presence of the extra matters; any value hides the close view.
		if (getIntent().hasExtra("showClose")) {
			findViewById(R.id.title_close_tv).setVisibility(View.GONE);
		}
		// The intent must carry a url extra, because the next line calls contains on it.
		currentUrl = getIntent().getExtras().getString("url");
		//url中带有directToRoot参数时，保存directToRoot的值，主要用于控制点击back键
		if (currentUrl.contains("directToRoot")) {
			Uri currentUri = Uri.parse(currentUrl);
			// Null if the url contains the text directToRoot but not as a query key;
			// "1".equals(null) then keeps normal back behaviour.
			directToRootFlag = currentUri.getQueryParameter("directToRoot");
		}
		webView.loadUrl(currentUrl);
		WebSettings webSettings = webView.getSettings();
		configureWebSettings(webSettings);
		//功课服务，如果是加载的功课页面，要变成100%大小
		if (currentUrl.contains("UWorthReading")) {
			webView.setInitialScale(100); // 设置此WebView默认使用多少缩放倍数
			webSettings.setBuiltInZoomControls(false); // 使用缩放机制
			webSettings.setUseWideViewPort(false); // 大视图模式
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left:
			createImageFile();
			break;
		//分享程序外链，此activity为外链跳转，可分享
		case R.id.title_right_tv:
			//如果分享对话框存在，关闭原对话框重新生成新对话框传入新的数据，不存在，则新建对话框
			if (shareDialog2 != null) {
				// Dismissing the previous popup first keeps repeated taps from stacking windows.
				shareDialog2.dismiss();
			}
			shareDialog2 = new SharePopupWindow(WebViewShareActivity.this);
			shareDialog2.setShareContentWithEvent(shareImageUrl, shareUrl, shareTitle, shareContent, ShareKeys.activityShare);
			shareDialog2.showAtLocation(findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first back event is handled, so holding the key does not pop several pages;
		// returning true consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			createImageFile();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void createImageFile() {
		// The history size is needed for the offset: with 4 entries and the last one current, 1 -
		// 4 = -3 lands on the first page.
		int size = webView.copyBackForwardList().getSize();
		if (webView.canGoBack()) {
			//返回当前页面浏览堆栈中浏览页面的数量，当大于1并且标志位为1时，回到最初页面
			if (size > 1 && "1".equals(directToRootFlag)) {
				webView.goBackOrForward(1 - size);
			} else {
				webView.goBack();
			}
		} else {
			// With no history left, back closes the activity.
			finish();
		}
	}
}
