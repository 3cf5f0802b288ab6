/*
 * Shows the app version and two agreement links, and runs the update check. checkUpdate posts the
 * current version and client type. versionCallback reads type, describe, version and path from the
 * response's "data" and hands them to handleVersionInfo, which shows a dialog for "up to date",
 * "forced update" or "optional update". Accepting an update calls startApkDownload, which runs
 * ApkDownloadTask on a background thread together with progressDialog. The task reports back
 * through handler messages on the main thread, and progressDialog is the state that handler and
 * the download share.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.AppInfo;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.ApkDownloadTask;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.LoadingProcessDialog;
import com.cyvotia.android.widge.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    private static final String TAG5 = "AboutActivity";

    private RoundImageView iconIv;
    private TextView versionTv;
    private TextView checkUpdateTv;
    private TextView dealTv;
    private TextView privacyTv;
    /**
     * Tags the version request so the switch in versionCallback can recognise its response; any
     * other request code is ignored there.
     */
    private static final int UPDATE_REQUEST_CODE = 300;

    private LoadingProcessDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    @Override
    public void initView() {
        setTitleText("关于人人助学");
        setLeftClickListener();
        iconIv = (RoundImageView) findViewById(R.id.icon_iv);
        versionTv = (TextView) findViewById(R.id.version_tv);
        versionTv.setText("版本号：" + AppInfo.versionName);
        checkUpdateTv = (TextView) findViewById(R.id.check_update_tv);
        // All three rows send clicks to this activity's onClick, and any id it does not handle
        // goes on to BaseActivity.
        checkUpdateTv.setOnClickListener(this);
        dealTv = (TextView) findViewById(R.id.zxup_use_deal_tv);
        dealTv.setOnClickListener(this);
        privacyTv = (TextView) findViewById(R.id.zxup_use_privacyl_tv);
        privacyTv.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_update_tv:
                checkUpdate();
                break;
            case R.id.zxup_use_deal_tv://用户服务协议
                Intent intent2 = new Intent(this, WebViewActivity.class);
                // Both agreement pages are built from Constants.BASE and opened in WebViewActivity
                // through the "url" extra.
                intent2.putExtra("url", Constants.BASE + "/img/protocol/yhfwxy.htm");
                startActivity(intent2);
                break;
            case R.id.zxup_use_privacyl_tv://隐私协议
                Intent intent3 = new Intent(this, WebViewActivity.class);
                intent3.putExtra("url", Constants.BASE + "/img/protocol/ysxy.htm");
                startActivity(intent3);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void checkUpdate() {
        showLoadingDialog();
        // If a put fails, the stack trace is printed and the request is still sent with whatever
        // fields were added.
        JSONObject version = new JSONObject();
        try {
            version.put("appversion", AppInfo.versionName);
            version.put("module", MyApplication.getInstance().clientType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog shown above is dismissed by versionCallback in both onSuccess and
        // onFailure.
        HttpRequest.create(versionCallback).postWithData(UPDATE_REQUEST_CODE, Constants.APP_VERSION_URL, "AppVersionVo", version);
    }

    ApiCallBack versionCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            switch (requestCode) {
                case UPDATE_REQUEST_CODE:
                    try {
                        JSONObject json = new JSONObject(response);
                        if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                            JSONObject data = json.optJSONObject("data");
                            // With no "data" object, handling stops quietly and no dialog appears.
                            if (data == null) {
                                break;
                            }
                            // optInt returns 0 when "type" is missing, and handleVersionInfo
                            // treats 0 as already up to date.
                            int type = data.optInt("type");
                            String describe = data.optString("describe");
                            String version = data.optString("version");
                            String path = data.optString("path");
                            handleVersionInfo(type, describe, version, path);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            dismissLoadingDialog();
        }
    };

    private void handleVersionInfo(int status, String describe, final String version,
                                   final String apkUrl) {
        // Turns a literal backslash-n pair sent by the server into a real line break, so "a\nb"
        // written as four characters shows as two lines in the dialog.
        describe = describe.replaceAll("\\\\n", "\\\n");//处理response中\n(两个字符)
        // Any status other than 0, 1 or 2 shows no dialog at all.
        switch (status) {
            case 0:// 无更新操作
                showSingleButtonDialog("您已是最新版本，无需更新！", true, null, null);
                break;
            case 1:// 强制更新
                // The forced-update dialog cannot be cancelled; its left button closes every
                // activity through MyApplication, and its right button starts the download.
                showTwoButtonDialog(describe, false, "退出", "确定", new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.cancel();
                        MyApplication.getInstance().finishAllActivities();
                    }
                }, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        startApkDownload(version, apkUrl);
                    }
                });
                break;
            case 2:// 可选更新
                showTwoButtonDialog(describe, true, "取消", "确定", new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.cancel();
                    }
                }, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        startApkDownload(version, apkUrl);
                    }
                });
                break;
        }
    }

    private void startApkDownload(String version, String apkUrl) {
        // Each accepted update builds a new dialog and stores it in the field, so handler always
        // updates the latest one.
        progressDialog = new LoadingProcessDialog(this, 0);
        progressDialog.setTitle(version != null ? ("新版本" + version) : "新版本下载");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // The thread is created before the cancel listener so the listener can interrupt it.
        // Interrupting only sets the thread's interrupt flag, so the download stops only if
        // ApkDownloadTask checks that flag.
        final Thread updateThread = new Thread(new ApkDownloadTask(this, apkUrl, handler, progressDialog));
        progressDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭下载线程
                updateThread.interrupt();
                progressDialog.cancel();
            }
        });
        progressDialog.show();
        // The dialog is shown before the thread starts, so the first progress message finds a
        // visible dialog.
        updateThread.start();
    }

    /**
     * Runs handleMessage on the thread that created the activity, which lets the download thread
     * update the dialog and show toasts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16://更新进度条
                    // The download task must send an Integer in msg.obj for code 16, or this cast
                    // fails.
                    Integer progress = (Integer) msg.obj;
                    progressDialog.setProgress(progress);
                    break;
                case 15://下载出错
                    String error = msg.obj.toString();
                    showToast(error);
                    break;
            }
        }
    };
}
