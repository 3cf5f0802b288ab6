/*
 * Runs the settings screen, whose rows rate the app in a store, clear the image caches, open the
 * feedback and about screens, switch the client type, and log in or out. onCreate labels the views
 * in initView and then attaches the row listeners. onResume relabels the login row each time the
 * screen returns, and the loginState it records decides in onClick whether that row logs out or
 * opens LoginActivity. Logging out asks for confirmation, posts a logout request, clears the
 * stored session, finishes the current client's main activity and restarts at WelcomeActivity.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvotia.android.R;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity
{
    private final static String TAG = "SettingActivity";

    /**
     * 切换客户端
     */
    LinearLayout changeLayout;
    TextView changeText;

    private RelativeLayout giveGoodRow;// 给个好评
    private RelativeLayout clearCacheRow;// 清理缓存
    private RelativeLayout feedbackRow;// 意见反馈
    private RelativeLayout aboutRow;// 关于我们

    private RelativeLayout exitLoginRow;// 退出登录
    private TextView exitLoginText;// 退出登录

    /**
     * 0 means logged in and 1 means not. It is set in initView and refreshed in onResume, so it
     * reflects the state when the screen was last shown.
     */
    private int loginState = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        bindClickListeners();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (UserAccount.isLoggedIn())
        {
            exitLoginText.setText("退出登录");
            loginState = 0;
        }
        else
        {
            exitLoginText.setText("登录");
            loginState = 1;
        }
    }


    @Override
    public void initView()
    {
        setTitleText("设置");
        setLeftClickListener();
        changeText = (TextView) this.findViewById(R.id.change_tv);
        changeLayout = (LinearLayout) this.findViewById(R.id.change_ll);
        // The switch row starts hidden. Its label is still chosen by clientType, with one text for
        // 1 and another for any other value.
        changeLayout.setVisibility(View.GONE);
        changeLayout.setOnClickListener(this);
        if (MyApplication.getInstance().clientType == 1)
        {
            changeText.setText("切换到理财端");
        }
        else
        {
            changeText.setText("切换到贷款端");
        }

        giveGoodRow = (RelativeLayout) findViewById(R.id.give_good_rl);
        clearCacheRow = (RelativeLayout) findViewById(R.id.clear_rl);
        clearCacheRow.setOnClickListener(this);
        feedbackRow = (RelativeLayout) findViewById(R.id.opnion_back_rl);
        aboutRow = (RelativeLayout) findViewById(R.id.about_our_rl);

        exitLoginRow = (RelativeLayout) findViewById(R.id.exit_login_rl);
        exitLoginText = (TextView) findViewById(R.id.exit_login_tv);

        // Same check as in onResume, so the row already has the right label before the first
        // onResume runs.
        if (UserAccount.isLoggedIn())
        {
            exitLoginText.setText("退出登录");
            loginState = 0;
        }
        else
        {
            exitLoginText.setText("登录");
            loginState = 1;
        }
    }


    /**
     * 绑定点击事件
     */
    private void bindClickListeners()
    {
        giveGoodRow.setOnClickListener(this);
        clearCacheRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);

        exitLoginRow.setOnClickListener(this);
    }

    @Override
    public void initData()
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.give_good_rl:
                try
                {
                    // Opens the app's own store page by package name through a market: URI. If no
                    // installed app handles that URI, startActivity throws, and this case only
                    // logs it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
                catch (ActivityNotFoundException e)
                {
                    AppLog.error(TAG, "No app available to open the store page");
                }
                break;
            case R.id.clear_rl:
                // Clears both the disk and the memory cache of the shared ImageLoader, then shows
                // a one-button confirmation dialog.
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                showSingleButtonDialog("清除成功", true, "确定", null);
                break;
            case R.id.opnion_back_rl:
                startActivity(new Intent(this, OpinionFeedbackActivity.class));
                break;
            case R.id.about_our_rl:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.change_ll:
                /*
                 * 切换客户端
				 */
                AppLog.error(TAG, "MyApplication.getInstance() == " + MyApplication.getInstance().clientType);
                // When clientType is 1, this calls navigateToManageMoneyFragment(1) and finishes
                // MainNewActivity.instance. Otherwise it calls navigateToMainFragment(1) and
                // finishes ManageMoneyMainNewActivity.instance. In both cases clientType is then
                // set to 0 and this screen closes.
                if (MyApplication.getInstance().clientType == 1)
                {
                    this.navigateToManageMoneyFragment(1);
                    MainNewActivity.instance.finish();
                }
                else
                {
                    this.navigateToMainFragment(1);
                    ManageMoneyMainNewActivity.instance.finish();
                }
                MyApplication.getInstance().clientType = 0;
                finish();

                break;
            case R.id.exit_login_rl:
                // Uses the state recorded at the last initView or onResume rather than asking
                // UserAccount again.
                if (loginState == 0)
                {
                    showAttestationDialog();
                }
                else
                {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            default:
                // Any id not handled here goes to BaseActivity's onClick.
                super.onClick(v);
                break;
        }
    }

    // -----------退出登录接口 ---------------------
    ApiCallBack requestCallback = new ApiCallBack()
    {

        @Override
        public void onSuccess(int requestId, String response)
        {

        }

        @Override
        public void onFailure(int requestId, Request errorResponse, Exception e)
        {

        }
    };

    /**
     * Overrides BaseActivity's dialog hook to confirm logout. All the work happens in the listener
     * passed to showConfirmDialog.
     */
    @Override
    public void showAttestationDialog()
    {
        showConfirmDialog("确定要退出登录吗？", null, "确定", new DialogClickListener()
        {
            @Override
            public void onClick(Dialog dialog, View view)
            {
                // The body is built before UserAccount.clear() runs, so it carries the current
                // token and user id. If a put throws, the request is still sent with whatever
                // fields were added.
                JSONObject jo = new JSONObject();
                try
                {
                    jo.put("objId", "String");
                    jo.put("token", UserAccount.token);
                    jo.put("data", UserAccount.userId);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Sends the request with requestCallback. The local logout carries on at once
                // without waiting for the result.
                HttpRequest.create(requestCallback).postJson(0, Constants.LOGOUT_URL, jo);//退出登录接口

                // The phone number is saved while UserAccount.mobile still holds it. Only after
                // that are the account and the stored "user_id" and "token" removed.
                ConfigPreferences.putString(SettingActivity.this, "user_phone", UserAccount.mobile);
                UserAccount.clear();
                ConfigPreferences.remove(SettingActivity.this, "user_id");
                ConfigPreferences.remove(SettingActivity.this, "token");
                dialog.cancel();
                // Finishes the main activity of the current client type so it is not left behind
                // WelcomeActivity. An instance is null once its activity has been destroyed.
                if (1 == MyApplication.getInstance().clientType)
                {
                    if (MainNewActivity.instance != null)
                    {
                        MainNewActivity.instance.finish();
                    }
                }
                else
                {
                    if (ManageMoneyMainNewActivity.instance != null)
                    {
                        ManageMoneyMainNewActivity.instance.finish();
                    }
                }
                // Starts WelcomeActivity and then closes this screen, so the user leaves settings
                // already logged out.
                Intent intent = new Intent(SettingActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    ApiCallBack secondCallback = new ApiCallBack()
    {

        @Override
        public void onSuccess(int requestId, String response)
        {

        }

        @Override
        public void onFailure(int requestId, Request errorResponse, Exception e)
        {

        }
    };

}
