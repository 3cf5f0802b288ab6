/*
 * Shows the mall web page in a WebView, with the user's query appended to its address, and keeps
 * that WebView on that one address. Any link to another address, and any address the page script
 * passes to myObj.startFunction, opens in a new WebViewWithShareActivity instead.
 */
package com.cyvotia.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;

/**
 * 商城页面
 */
public class KaiDianFragment extends BaseFragment {

	private static final String TAG = "KaiDianFragment";
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns no view when the fragment is not attached to an activity.
		if (getActivity() == null) {
			return null;
		}
		activity = (BaseActivity) getActivity();
		rootView = inflater.inflate(R.layout.fragment_team_list, null);
		initView();
		initData();
		return rootView;
	}

	@Override
	public void initView() {
		webView = (WebView) rootView.findViewById(R.id.webview);
	}

	@Override
	public void initData() {
		// Final so that the WebViewClient below can compare each navigation against this exact
		// string.
		final String url = H5UrlManager.appendQuery(Constants.BASE + "/wap/mall.php?", H5UrlManager.getUserQuery());
		AppLog.error(TAG,"开始加载网页了url == " + url);
		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// Script must be enabled for the page to call the myObj object added on the next line.
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new ShopJsInterface(),"myObj");

		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				AppLog.error(TAG, "开始加载网页了");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				AppLog.error(TAG, "网页加载结束");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
				AppLog.error(TAG, "跳转链接:" + newUrl);
				// Only an exact match of the start address loads in place. Returning true in both
				// branches keeps the WebView from loading anything else by itself.
				if (url.equals(newUrl)){
					view.loadUrl(newUrl);
				}else {
					Intent intent = new Intent(activity,WebViewWithShareActivity.class);
					intent.putExtra("url", newUrl);
					startActivity(intent);
				}
				return true;
			}

		});
	}

	/**
	 * 供网页调用的 JS 接口，在新页面中打开传入的链接
	 */
	public class ShopJsInterface {
		/**
		 * Only methods with this annotation can be called from page script. A url that
		 * CommonUtil.isEmptyString accepts opens nothing.
		 */
		@JavascriptInterface
		public void startFunction(String url) {
			if (!CommonUtil.isEmptyString(url)) {
				Intent intent = new Intent(activity, WebViewWithShareActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
	}

}
