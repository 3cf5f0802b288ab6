/*
 * Hosts a web page and offers sharing for product pages. initView turns on zoom, wide viewport and
 * JavaScript, and initData loads the url extra and installs a WebViewClient whose onPageStarted
 * takes goodsId and goodsApiUrl from product and product-share urls and builds shareUrl from share
 * pages, hiding the share view on every other page. Pressing share reuses cached title and image
 * for goodsId, or posts goodsApiUrl with a loading dialog, and shareInfoCallback caches the answer
 * and opens the dialog. Back walks WebView history and reveals the close view once history holds
 * more than one entry.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.ShareModel;
import com.cyvotia.android.model.ShareKeys;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.SharePopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewWithShareActivity extends TitleBarActivity {
	private static final String logTag = WebViewWithShareActivity.class.getSimpleName();

	private String entryUrl;

	private TextView closeTextView;
	private SharePopupWindow shareDialog3;

	private String goodsApiUrl = "";
	private String goodsId;
	
	private String shareTitle;
	private String shareImageUrl;
	private String shareUrl;

	boolean sharePending = false;
	
	/**
	 * Keyed by goodsId so each product's share info is fetched only once for the life of this
	 * activity.
	 */
	private Map<String, ShareModel> shareInfoCache = new HashMap<String, ShareModel>();
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.error(logTag, "onCreate");
		setContentView(R.layout.activity_web_view);
		createImageFile();
		initView();
		initData();
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.title_right_tv).setOnClickListener(this);
		findViewById(R.id.title_left_tv).setOnClickListener(this);
		closeTextView = ((TextView) findViewById(R.id.title_close_tv));
		closeTextView.setOnClickListener(this);
		WebSettings webSettings = webView.getSettings();
		configureWebSettings(webSettings);
		webSettings.setBuiltInZoomControls(true); // 使用缩放机制
		webSettings.setUseWideViewPort(true); // 大视图模式
		webSettings.setJavaScriptEnabled(true);
	}

	@JavascriptInterface
	@Override
	public void initData() {
		entryUrl = "http://www.baidu.com";
		entryUrl = getIntent().getExtras().getString("url");
		
		webView.loadUrl(entryUrl);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				AppLog.error(logTag, "onPageStarted:" + url);
				// The progress bar shows here and hides in onPageFinished.
				progressBar.setVisibility(View.VISIBLE);
				//商品详细页（及其分享页）：获取商品id，拼接商品信息接口地址
				String goodsUrl = url.replace(Constants.BASE + "/wap/drp_product_share.php", Constants.BASE + "/wap/good.php");
				if (goodsUrl.startsWith(Constants.BASE + "/wap/good.php?id=")) {
					Uri uri = Uri.parse(goodsUrl);
					goodsId = uri.getQueryParameter("id");
					goodsApiUrl = Constants.BASE + "/wap/api.php?act=goods_header&goods_id=" + goodsId;									
				}
				//商品分享页的url转换为商品详细页的url，直接分享出去
				if (url.startsWith(Constants.BASE + "/wap/drp_product_share.php")) {
					// Sharing points at the detail page rather than the share page being viewed.
					shareUrl = url.replace(Constants.BASE + "/wap/drp_product_share.php", Constants.BASE + "/wap/good.php");
					//特殊情况：带有isappinstalled=1的url需要把它再替换掉
					if (shareUrl.contains("isappinstalled=1")) {
						// String.replace changes every occurrence, not just the first.
						shareUrl = shareUrl.replace("isappinstalled=1", "isappinstalled=0");
					}
					setRightText("分享");
				} else {
					// On any page that is not a product-share page the share view is hidden.
					findViewById(R.id.title_right_tv).setVisibility(View.GONE);
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				AppLog.error(logTag, "onPageFinished:" + url);
				progressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				AppLog.error(logTag, "shouldOverrideUrlLoading:" + url);
				// Returning true for every url keeps all navigation under this method: tel links
				// open the dialer with the number filled in, zxup links go to
				// ReceiveExternalCallActivity, and everything else loads in this same WebView.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("zxup://")) {
					Intent intent = new Intent(WebViewWithShareActivity.this, ReceiveExternalCallActivity.class);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} else {
					webView.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				AppLog.error(logTag, "onReceivedError");
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request,
					WebResourceResponse errorResponse) {
				AppLog.error(logTag, "onReceivedHttpError");
				super.onReceivedHttpError(view, request, errorResponse);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_tv:
			// Once there is history, the close view appears so the user can leave in one tap;
			// nothing hides it again.
			if (webView.copyBackForwardList().getSize() > 1) {
				closeTextView.setVisibility(View.VISIBLE);
			}
			if (webView.canGoBack()) {
				//点击后退按钮
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.title_close_tv:
			finish();
			break;
		case R.id.title_right_tv:
			//缓存赋值
			if (shareInfoCache.containsKey(goodsId)) {
				shareTitle = shareInfoCache.get(goodsId).getTitle();
				shareImageUrl = shareInfoCache.get(goodsId).getUrl();
				showShareDialog();				
			} else {
				//此处做商品分享
				AppLog.error(logTag, goodsApiUrl);
				showLoadingDialog();
				// Posted with request code 0 and a 5-second timeout; the result arrives in
				// shareInfoCallback.
				HttpRequest.create(shareInfoCallback).setTimeout(5 * 1000).post(0, goodsApiUrl);
			}
			break;
		}
	}

	ApiCallBack shareInfoCallback = new ApiCallBack() {
		@Override
		public void onSuccess(int statusCode, String responseBody) {
			dismissLoadingDialog();
			HttpRequest.create(shareInfoCallback).setDefaultTimeout();
			try {
				JSONObject jsonObject = new JSONObject(responseBody);
				// A non-zero err_code dismisses the loading dialog without caching or showing
				// anything, so the next press asks again.
				int code = jsonObject.optInt("err_code");
				if (0 == code) {
					JSONObject shareJson = jsonObject.optJSONObject("err_msg");
					shareTitle = shareJson.optString("title");
					shareImageUrl = shareJson.optString("image");
					//分享数据缓存，无需再调用分享信息接口
					ShareModel shareModel = new ShareModel(shareTitle, null, null, shareImageUrl, null);
					// Stored under whatever goodsId holds when the response arrives.
					shareInfoCache.put(goodsId, shareModel);
					showShareDialog();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Request request, Exception e) {
			HttpRequest.create(shareInfoCallback).setDefaultTimeout();
			// On failure only the loading dialog closes; no share dialog appears.
			dismissLoadingDialog();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Same steps as the title-bar back view, so the key and the view behave the same way.
			if (webView.copyBackForwardList().getSize() > 1) {
				closeTextView.setVisibility(View.VISIBLE);
			}
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Always builds a fresh popup after dismissing any earlier one. The title goes in as both
	 * title and content. When the title is empty the plain share call is used; otherwise the extra
	 * map passes the title as shopName and goodsId as shopId.
	 */
	private void showShareDialog() {
		if (shareDialog3 != null) {
			shareDialog3.dismiss();
		}
		shareDialog3 = new SharePopupWindow(WebViewWithShareActivity.this);
		if (CommonUtil.isEmptyString(shareTitle)) {
			shareDialog3.setShareContentWithEvent(shareImageUrl, shareUrl, shareTitle, shareTitle, ShareKeys.endorsementShopShare);
		} else {
			Map<String, String> objectInfo = new HashMap<String, String>();
			objectInfo.put("shopName", shareTitle);
			objectInfo.put("shopId", goodsId);
			shareDialog3.setShareData(shareImageUrl, shareUrl, shareTitle, shareTitle, ShareKeys.endorsementShopShare, objectInfo);
		}
		// Anchored to rl_root and shown at the bottom, centred horizontally.
		shareDialog3.showAtLocation(findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void createImageFile() {

	}
}
