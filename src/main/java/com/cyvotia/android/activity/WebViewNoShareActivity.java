/*
 * Shows the web page whose address arrives in the intent extra "url", with zoom, wide viewport and
 * JavaScript on. Every link opened from the page loads in the same view, a progress bar follows
 * loading, and the page title becomes the title bar text. onCreate sets the layout, looks up the
 * views and then runs initView and initData in that order.
 */
package com.cyvotia.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvotia.android.R;
import com.cyvotia.android.util.AppLog;

public class WebViewNoShareActivity extends TitleBarActivity {

    private WebView webView2;
    private ProgressBar progressBar2;
    private String shareUrl;
    private String url;

    private static final String TAG111="WebViewNoShareActivity";

    /**
     * Looks up the web view and progress bar; it must run after setContentView and before
     * initData, which uses both.
     */
    private void createImageFile() {
        webView2 = (WebView) findViewById(R.id.webView);
        progressBar2= (ProgressBar) findViewById(R.id.progressBar_loading);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        createImageFile();
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Wires the title bar's back action and routes clicks on the right title text to this
        // activity's onClick.
        setLeftClickListener();
        findViewById(R.id.title_right_tv).setOnClickListener(this);
    }

    @Override
    public void initData() {
        url = "http://www.baidu.com";

        // Needs the starting intent to carry extras with a "url" string; the value assigned just
        // above is always replaced here.
        url = getIntent().getExtras().getString("url");
        webView2.loadUrl(url);


        // 设置
        WebSettings settings = webView2.getSettings();
        configureWebSettings(settings);
        settings.setBuiltInZoomControls(true);//显示放大缩小
        settings.setUseWideViewPort(true);//支持viewport
        settings.setJavaScriptEnabled(true);

        // 监听
        webView2.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLog.error(TAG111,"开始加载网页了 url:" + url);
                progressBar2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keeps the address of the most recently finished page, which can differ from the
                // starting one after redirects or link clicks.
                shareUrl = url;
                AppLog.error(TAG111, "网页加载结束 shareUrl===" + shareUrl);
                // INVISIBLE hides the bar but keeps its layout space, so the page does not shift
                // when loading ends.
                progressBar2.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                AppLog.error(TAG111, "跳转链接:" + s);
                // Loads every link in this same view and returns true, so the system does not hand
                // it to another app.
                view.loadUrl(s);
                return true;
            }
        });
        webView2.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                AppLog.error(TAG111, "进度:" + newProgress);
                // The maximum is set to 100 because newProgress runs from 0 to 100, so the bar is
                // full when loading completes.
                progressBar2.setMax(100);
                progressBar2.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                AppLog.error(TAG111, "网页标题:" + title);
                setTitleText(title);
            }
        });
    }
}
