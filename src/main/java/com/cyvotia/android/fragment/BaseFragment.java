/*
 * Base class for the app's fragments that holds the inflated root view, the host activity and a
 * tap-to-reload layout, and gives subclasses helpers for the title bar. rootView must be set
 * before initView or the title helpers run. initView looks up ll_click_refresh and registers this
 * fragment as its click listener. A tap on it hides the layout and calls initData again so the
 * subclass reloads.
 */
package com.cyvotia.android.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.callback.ViewInitializer;

/**
 * fragment的基类
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ViewInitializer {

	private static final String TAG = "BaseFragment";
	// 本页需要显示的view
	protected View rootView;
	// 所附属的activity
	protected BaseActivity activity;
	// 点击重新加载数据的页面
	protected LinearLayout clickRefreshLayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 重新加载数据时显示的view
		 */
		case R.id.ll_click_refresh:
			// The layout is hidden before the reload starts, so it only reappears if a subclass
			// shows it again.
			clickRefreshLayout.setVisibility(View.GONE);
			initData();
			break;
		default:
			break;
		}
	}

	public final void setTitleLeftVisibility(int visiblity) {
		this.rootView.findViewById(R.id.title_left).setVisibility(visiblity);
	}

	protected void setTitle(String strTitle) {
		((TextView) this.rootView.findViewById(R.id.title)).setText(strTitle);
	}

	/**
	 * 初始化fragment的界面
	 */
	@Override
	public void initView() {
		try {
			// If the layout has no ll_click_refresh, findViewById gives null and
			// setOnClickListener throws. That exception is printed here, and clickRefreshLayout is
			// left null.
			this.clickRefreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_click_refresh);
			this.clickRefreshLayout.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化fragment的数据
	 */
	@Override
	public void initData() {
	}
}
