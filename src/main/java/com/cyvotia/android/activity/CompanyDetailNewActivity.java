/*
 * Shows a company detail page with a header (logo, name, address) and two tabs, recruit posts and
 * company intro. Both tabs are kept in R.id.content and swapped by hiding and showing rather than
 * replacing. initView creates both fragments, adds the first and colours the tabs. initData then
 * reads the intent extras and posts the companyId, and the callback parses the reply into
 * companyInfo and fills the header. switchFragment, updateTabColors and onClick all share
 * currentFragment, while the public getters expose companyInfo values and the companyId.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;

import com.bumptech.glide.Glide;
import com.cyvotia.android.R;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.HttpRequest.ResultCode;
import com.cyvotia.android.fragment.BaseFragment;
import com.cyvotia.android.fragment.CompanyIntroFragment;
import com.cyvotia.android.fragment.RecruitPostFragment;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.Company;
import com.cyvotia.android.wxapi.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailNewActivity extends BaseActivity {
    private TextView recruitTab;
    private TextView introTab;

    private View recruitUnderline;
    private View introUnderline;
    private TextView addressText;
    private TextView nameText;

    private FragmentManager fragmentManager;
    private ArrayList<BaseFragment> tabFragments;
    private BaseFragment currentFragment = null;

    /**
     * Bounds are set in initView because setCompoundDrawables draws a drawable at its current
     * bounds, which would otherwise be empty.
     */
    private Drawable companyAuthIcon;

    private Company companyInfo;
    private String jobRecordId;
    private String companyId;
    private RoundedImageView iconView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_detail_new);

        initView();
        initData();
    }

    @Override public void initView() {
        setTitleText("公司专题");
        setLeftClickListener();

        companyAuthIcon = getResources().getDrawable(R.mipmap.company_auth_icon);
        companyAuthIcon.setBounds(0, 0, companyAuthIcon.getMinimumWidth(), companyAuthIcon.getMinimumHeight());
        recruitTab = (TextView) findViewById(R.id.left_tv);
        introTab = (TextView) findViewById(R.id.right_tv);

        // Both tabs go to this activity's onClick, which switches by view id.
        recruitTab.setOnClickListener(this);
        introTab.setOnClickListener(this);

        recruitUnderline = findViewById(R.id.left_down_view);
        introUnderline = findViewById(R.id.right_down_view);
        iconView = (RoundedImageView) findViewById(R.id.company_icon_iv);
        nameText = (TextView) findViewById(R.id.company_name_tv);
        addressText = (TextView) findViewById(R.id.company_address_tv);

        tabFragments = new ArrayList<BaseFragment>();
        tabFragments.add(new RecruitPostFragment());
        tabFragments.add(new CompanyIntroFragment());

        fragmentManager = getSupportFragmentManager();
        // The recruit tab starts selected; updateTabColors compares currentFragment by identity
        // against the list entries.
        currentFragment = tabFragments.get(0);

        fragmentManager.beginTransaction().add(R.id.content, currentFragment).commit();
        updateTabColors();
    }


    @Override public void initData() {
        // createIntent sets only "companyId", so jobRecordId is null when the activity is launched
        // through it.
        jobRecordId = getIntent().getStringExtra("jobRecordId");
        companyId = getIntent().getStringExtra("companyId");

        // An empty Company is in place before the request, so the getters have an object to call
        // before the response arrives.
        companyInfo = new Company();
        requestCompanyDetail();
    }

    /**
     * Builds the launch intent; the companyId it carries is what requestCompanyDetail sends.
     */
    public static Intent createIntent(Context context, String companyId) {
        Intent intent = new Intent(context, CompanyDetailNewActivity.class);
        intent.putExtra("companyId", companyId);
        return intent;
    }


    /**
     * 请求公司的详情
     */
    private void requestCompanyDetail() {
        // The dialog is dismissed by either branch of responseCallback.
        showLoadingDialog();
        try {
            JSONObject params = new JSONObject();
            params.put("companyId", companyId);
            HttpRequest.create(responseCallback).postWithData(0, Constants.COMPANY_DETAIL, "PartTimeVo", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getCompanyTag() {
        return companyInfo.getCompanyBrief();
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * Returns the same getRecruitPosition value that the header shows as the company name.
     */
    public String onRetry() {
        return companyInfo.getRecruitPosition();
    }

    /**
     * Does nothing if to is already current. A first visit adds to and then runs a hide/show
     * transaction; later visits only hide and show. Hiding keeps fragments attached without
     * driving their lifecycle, so onResume on the shown fragment (on later visits) and onPause on
     * the hidden one are called directly.
     */
    private void switchFragment(BaseFragment from, BaseFragment to) {
        if (currentFragment != to) {
            currentFragment = to;

            if (!to.isAdded()) {
                fragmentManager.beginTransaction()
                    .hide(from)
                    .add(R.id.content, to)
                    .commit();
                fragmentManager.beginTransaction()
                    .hide(from)
                    .show(to)
                    .commit();
            } else {
                fragmentManager.beginTransaction()
                    .hide(from)
                    .show(to)
                    .commit();
                to.onResume();
            }

            from.onPause();
            // Recolours after currentFragment has been updated above.
            updateTabColors();
        }
    }

    /** 更新tab的颜色 */
    private void updateTabColors() {
        // The selected tab gets green_22cccc text and underline; the other gets
        // filter_text_color_333 text and a white underline.
        recruitTab.setTextColor(getResources().getColor(currentFragment == tabFragments.get(0) ?
            R.color.green_22cccc : R.color.filter_text_color_333));
        introTab.setTextColor(getResources().getColor(currentFragment == tabFragments.get(1) ?
            R.color.green_22cccc : R.color.filter_text_color_333));
        // 招职和简介的底部
        recruitUnderline.setBackgroundColor(getResources().getColor(
            currentFragment == tabFragments.get(0) ? R.color.green_22cccc : R.color.white));
        introUnderline.setBackgroundColor(getResources().getColor(
            currentFragment == tabFragments.get(1) ? R.color.green_22cccc : R.color.white));

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            /** 招职按钮点击 */
            case R.id.left_tv:
                switchFragment(currentFragment, tabFragments.get(0));
                break;
            /** 简介按钮点击 */
            case R.id.right_tv:
                switchFragment(currentFragment, tabFragments.get(1));
                break;
            case R.id.title_left:
                this.finish();
                break;
            default:
                break;
        }
    }


    /**
     * On an OK code, replaces companyInfo with the parsed "data" object and fills the header;
     * otherwise shows "msg" as a toast. Only JSON parse errors are caught, and they are only
     * printed.
     */
    private void handleResponseBySearch(String mResult){
        try {
            JSONObject objResponse = new JSONObject(mResult);
            final String responceCode = objResponse.optString("code");
            final String message = objResponse.optString("msg");

            // 返回成功
            if (ResultCode.OK.code.equals(responceCode)) {
                JSONObject data = objResponse.optJSONObject("data");
                companyInfo = companyInfo.parseCompany(data);
                // The tab label wraps the getLogoUrl value in parentheses: a value of "5" gives
                // 招聘职位(5).
                recruitTab.setText("招聘职位(" + companyInfo.getLogoUrl() + ")");
                // Glide loads the header icon from getCompanyLocation, showing default_gray until
                // it loads.
                Glide.with(this).load(companyInfo.getCompanyLocation()).dontAnimate().placeholder(R.mipmap.default_gray).into(iconView);
                nameText.setText(companyInfo.getRecruitPosition());
                addressText.setText("地址：" + companyInfo.getTotalPosition());

                // The auth icon is attached to the right of the name only when getCompanyId equals
                // "1"; otherwise no compound drawable is set here.
                if("1".equals(companyInfo.getCompanyId())){
                    nameText.setCompoundDrawables(null, null, companyAuthIcon, null);
                }
            }else{
                // 如果返回参数不正确，则显示返回提示
                showToast(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure only the dialog is dismissed, leaving the header empty and companyInfo as the
     * empty Company.
     */
    ApiCallBack responseCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int statusCode, String responseString) {
            dismissLoadingDialog();
            handleResponseBySearch(responseString);
        }

        @Override
        public void onFailure(int statusCode, Request response, Exception e) {
            dismissLoadingDialog();
        }
    };
}
