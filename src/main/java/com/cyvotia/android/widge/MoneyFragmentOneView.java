package com.cyvotia.android.widge;

import android.content.Context;
import android.view.View;

/**
 * Job carousel at the top of the "赚钱" tab: the same banner as AdBannerView, turning while the tab
 * is shown.
 */
public class MoneyFragmentOneView extends AdBannerView {
	private static final String TAG = "MoneyFragmentOneView";

	public MoneyFragmentOneView(Context context) {
		super(context);
	}

	public View getContentView() {
		return getView();
	}

	public void onShow() {
		startScroll();
	}

	public void onHide() {
		stopScroll();
	}
}
