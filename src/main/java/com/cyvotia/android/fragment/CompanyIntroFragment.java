/*
 * Shows a company's description and name inside the company detail screen. onCreateView casts the
 * host to CompanyDetailNewActivity, inflates the layout, then runs initView before initData. The
 * order matters because initData writes into the two text views that initView looks up.
 */
package com.cyvotia.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.CompanyDetailNewActivity;

/**
 * 企业详情中的企业简介fragment
 */
public class CompanyIntroFragment extends BaseFragment {

    private static final String TAG = "RecruitPostFragment";
    private CompanyDetailNewActivity companyActivity;
    private TextView descripTv;
    private TextView nameTv;

    /**
     * 初始化所附属的activity并初始化页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Activity parent = getActivity();
        if (parent == null) {
            return null;
        }
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        companyActivity = (CompanyDetailNewActivity) parent;
        rootView = inflater.inflate(R.layout.fragment_company_intro, null);
        initView();
        initData();
        return rootView;
    }

    /**
     * 初始化fragment的界面
     */
    @Override
    public void initView() {
        super.initView();
        descripTv = (TextView) rootView.findViewById(R.id.company_descrip_tv);
        nameTv = (TextView) rootView.findViewById(R.id.company_name_tv);
    }

    /**
     * 填充fragment的数据
     */

    @Override
    public void initData() {
        super.initData();
        // Both texts are read from the host when the view is created; they change only if initData
        // runs again, for example through the base class's reload tap.
        descripTv.setText(companyActivity.getCompanyTag());
        // The name view shows whatever string the host's onRetry returns.
        nameTv.setText(companyActivity.onRetry());
    }

}
