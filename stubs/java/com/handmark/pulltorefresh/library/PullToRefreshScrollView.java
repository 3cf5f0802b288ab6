/* Stand-in for Android-PullToRefresh's PullToRefreshScrollView (com.handmark.pulltorefresh.library): a ScrollView
 * inside the pull-to-refresh layout; the child given in a layout goes into that ScrollView. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		scrollView.setId(NO_ID);
		return scrollView;
	}
}
