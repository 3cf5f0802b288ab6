/*
 * Hosts a WebView with a progress bar and a title taken from page titles. It connects the page's
 * file inputs, phone links and app links, plus image saving and sharing, to Android. initView
 * attaches FileChooserChromeClient and webViewClient to the view; configureWebSettings is offered
 * for setup but is not called here. File requests start a chooser or camera activity and keep the
 * page's callback in a field, which onActivityResult answers and clears. Image saving and the
 * share popup are driven by static flags that onResume checks, so they run whenever this activity
 * resumes after another screen sets them.
 */
package com.cyvotia.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import okhttp3.Request;
import okhttp3.Response;
import b.f;
import okhttp3.OkHttpClient;

import com.cyvotia.android.R;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.model.ShareModel;
import com.cyvotia.android.widge.SharePopupWindow;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TitleBarActivity extends BaseActivity {

    private static final String TAG = "BaseWebViewActivity";
    /**
     * Request codes that tell onActivityResult which callback to answer: 2 for the single-Uri
     * uploadMessage and 1 for the Uri-array filePathCallback.
     */
    private static final int REQUEST_FILE_CHOOSER = 2;
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Static, so it can be set through setShareInfo before this activity exists; showShareDialog
     * reads it whenever pendingShare is true.
     */
    private static ShareModel shareInfo;
    protected WebView webView;
    protected ProgressBar progressBar;
    /**
     * A file: URI string for the camera output file, used when the camera returns no intent data.
     */
    private String cameraImagePath;
    /**
     * Holds at most one pending request; a new file request first answers the old one with null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private String saveResultMessage;
    private Bitmap savedBitmap;
    /**
     * These static flags are shared by all instances; onResume acts on them, and the save
     * callbacks clear pendingImageSave.
     */
    protected static boolean pendingImageSave = false;
    protected static String pendingImageUrl = "";
    protected static boolean pendingShare = false;
    // 按 url 缓存网页标题
    private Map<String, String> titleCache = new HashMap<>();
    private SharePopupWindow shareDialog;
    /**
     * Answered in onActivityResult under REQUEST_FILE_CHOOSER, then set back to null.
     */
    private ValueCallback<Uri> uploadMessage;

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_loading);
        // Both clients are set before any load, so progress, titles and link handling apply from
        // the first page.
        webView.setWebChromeClient(new FileChooserChromeClient());
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty URL skips the save but leaves pendingImageSave set.
        if (pendingImageSave && !CommonUtil.isEmptyString(pendingImageUrl)) {
            saveImage(pendingImageUrl);
        }
        // showShareDialog clears pendingShare itself, so each share request shows the popup once.
        if (pendingShare) {
            showShareDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @TargetApi(11)
    protected void configureWebSettings(WebSettings settings) {
        // Turns on JavaScript and DOM storage, fits pages to the screen, allows pinch zoom, and
        // keeps an app cache in the app's cache directory.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        // Hides the on-screen zoom buttons from API 12 on, while pinch zoom stays enabled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            settings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of page contents is turned on only for debuggable builds, on API 19
            // and later.
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            // From API 16, file URLs may not read other files or content from any other origin.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    public class FileChooserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100, so the maximum is fixed at 100.
            progressBar.setMax(100);
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Caching the title per URL lets onPageStarted show it right away when that URL loads
            // again.
            String url = view.getUrl();
            if (!titleCache.containsKey(url)) {
                titleCache.put(url, title);
            }
            setTitleText(title);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            AppLog.error(TAG, "openFileChooser1");
            uploadMessage = uploadMsg;
            android.content.Intent i = new android.content.Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(android.content.Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            TitleBarActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            AppLog.error(TAG, "openFileChooser2");
            uploadMessage = uploadMsg;
            android.content.Intent i = new android.content.Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(android.content.Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            TitleBarActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER);
        }

        public void openFileChooser(android.webkit.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            AppLog.error(TAG, "openFileChooser3");
            uploadMessage = uploadMsg;
            android.content.Intent i = new android.content.Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(android.content.Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            TitleBarActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            AppLog.error(TAG, "openFileChooser4");
            // An earlier request that was never answered gets null first, so it is not left
            // waiting.
            if (TitleBarActivity.this.filePathCallback != null) {
                TitleBarActivity.this.filePathCallback.onReceiveValue(null);
            }
            TitleBarActivity.this.filePathCallback = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera is offered only when a camera app resolves and a temp file can be
            // created; otherwise the chooser offers just the image picker.
            if (takePictureIntent.resolveActivity(TitleBarActivity.this.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                } catch (IOException ex) {
                    Log.e(TAG, "Unable to create Image File", ex);
                }
                if (photoFile != null) {
                    // The file: prefix lets onActivityResult parse the stored path as a file URI.
                    cameraImagePath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            // The image picker is the main intent, and the camera intent, if there is one, is
            // added as an extra first choice.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, REQUEST_IMAGE_CAPTURE);

            // Returning true tells WebView that filePathCallback will be answered later, in
            // onActivityResult.
            return true;
        }
    }

    private File createImageFile() throws IOException {
        // The name is JPEG_ followed by the yyyyMMdd_HHmmss time and an underscore; createTempFile
        // adds a unique part and the .jpg suffix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The photo goes to the shared public Pictures directory.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri result = null;

        // Each branch answers its stored callback and then sets it to null, so each request is
        // answered once.
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE: {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    // A null intent means the camera wrote to EXTRA_OUTPUT, so the stored camera
                    // path is used; otherwise the returned data URI is used. A cancelled result
                    // passes null.
                    if (intent == null) {
                        if (cameraImagePath != null) {
                            results = new Uri[]{Uri.parse(cameraImagePath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
                break;
            }
            case REQUEST_FILE_CHOOSER:
                // A cancelled picker returns no intent, which gives the page a null result.
                result = intent != null ? intent.getData() : null;
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
                break;
            default:
                break;
        }
    }


    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLog.error(TAG, "开始加载网页了 url:" + url);
            progressBar.setVisibility(View.VISIBLE);
            // Shows the cached title for a URL seen before, or null for a new one, until
            // onReceivedTitle runs.
            setTitleText(titleCache.get(url));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // INVISIBLE hides the bar but keeps its space in the layout.
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.error(TAG, "跳转链接:" + url);
            if (url.startsWith("intent://platformapi/startapp?appId=")) {
                try {
                    // The intent URL is parsed, marked BROWSABLE, and stripped of its component
                    // and selector, so only activities that accept browsable links can receive it.
                    // Parse errors and launch errors are only printed.
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in, and the user confirms
                // the call there.
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("wezx://")) {
                Intent intent = new Intent(TitleBarActivity.this, ReceiveExternalCallActivity.class);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                // All other URLs load inside this same WebView.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            AppLog.error(TAG, "onReceivedError");
            super.onReceivedError(view, request, error);
            // WebView calls this overload only on API 23 and later; it clears the title after a
            // load error.
            setTitleText("");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            AppLog.error(TAG, "onReceivedHttpError");
            super.onReceivedHttpError(view, request, errorResponse);
        }
    };

    /**
     * The overload that takes a Response decodes the response body into savedBitmap and saves it
     * to the gallery, named with the current millisecond time plus .jpg. It then posts UI work
     * that clears pendingImageSave, dismisses the dialog and shows the result as a toast. The
     * overload that takes a Request and an IOException only clears the flag and dismisses the
     * dialog.
     */
    f imageSaveCallback = new f() {

        @Override
        public void a(Response response) throws IOException {
            savedBitmap = BitmapFactory.decodeStream(response.body().byteStream());
            if (CommonUtil.saveBitmapToGallery(TitleBarActivity.this, savedBitmap,
                    String.valueOf(System.currentTimeMillis()) + ".jpg")) {
                saveResultMessage = "图片保存成功！";
            } else {
                saveResultMessage = "图片保存失败！";
            }
            // runOnUiThread runs this at once if already on the UI thread, and otherwise posts it
            // to that thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pendingImageSave = false;
                    dismissLoadingDialog();
                    showToast(saveResultMessage);
                }
            });
        }

        @Override
        public void a(Request request, IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pendingImageSave = false;
                    dismissLoadingDialog();
                }
            });
        }

    };

    /**
     * Shows the loading dialog, builds a GET request for url on a new OkHttpClient, and passes the
     * call to b.e together with imageSaveCallback.
     */
    private void saveImage(String url) {
        // The loading dialog is dismissed in the download callbacks above.
        showLoadingDialogWithMessage("图片正在保存中，请稍等...");
        OkHttpClient okHttp = new OkHttpClient();
        okHttp.newBuilder().connectTimeout(5000L, TimeUnit.MILLISECONDS);
        new b.e(okHttp.newCall(new Request.Builder().url(url).build())).a(imageSaveCallback);
    }

    /***
     * 显示分享弹窗
     **/
    private void showShareDialog() {
        // The flag is cleared first so a later onResume does not reopen the popup.
        pendingShare = false;
        // A popup left from an earlier call is dismissed before a new one replaces it.
        if (shareDialog != null)
            shareDialog.dismiss();
        shareDialog = new SharePopupWindow(this);
        // An empty event chooses the plain share content; otherwise the event string is passed as
        // well.
        if (CommonUtil.isEmptyString(shareInfo.getEvent())) {
            shareDialog.setShareContent(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImageUrl(), shareInfo.getUrl());
        } else {
            shareDialog.setShareContentWithEvent(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImageUrl(), shareInfo.getUrl(),
                    shareInfo.getEvent());
        }
        // The popup is anchored to the title view and shown at the bottom centre of the screen.
        shareDialog.showAtLocation(findViewById(R.id.title),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Must be called before pendingShare is set, because showShareDialog reads shareInfo without a
     * null check.
     */
    public static void setShareInfo(ShareModel shareModel) {
        TitleBarActivity.shareInfo = shareModel;
    }
}
