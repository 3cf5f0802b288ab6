/*
 * Company synopsis tab that inflates fragment_company_synopysis and stores the host as a
 * BaseActivity. Its initView and initData are empty overrides, so it registers no reload layout,
 * unlike the base class, and loads no data; the page shows only the static layout.
 */
package com.cyvotia.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.util.AppLog;

/**
 * 企业详情中的企业简介fragment
 * 
 */
public class CompanySynopysisFragment extends BaseFragment {

	private static final String TAG = "CompanySynopysisFragment";

	/**
	 * 初始化所附属的activity并初始化页面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Activity parent = getActivity();
		if (parent == null) {
			return null;
		}
		// AppLog drops this message while its level is NONE.
		AppLog.error(TAG, "onCreateView");
		activity = (BaseActivity) parent;
		rootView = inflater.inflate(R.layout.fragment_company_synopysis, null);
		initView();
		initData();
		return rootView;
	}

	/**
	 * 初始化fragment的界面
	 */
	@Override
	public void initView() {
 	}

	/**
	 * 填充fragment的数据
	 */

	@Override
	public void initData() {
	}

	 
}
