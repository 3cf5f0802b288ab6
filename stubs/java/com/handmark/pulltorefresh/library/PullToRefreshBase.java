/* Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library): a vertical
 * LinearLayout holding a header label, the refreshable view V and a footer label. A pull past the top (or end)
 * of V, or a call to refresh(boolean), fires the refresh listener; onRefreshComplete() hides the label. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

	/**
	 * The library's Mode also has MANUAL_REFRESH_ONLY and the older pull-down and pull-up names;
	 * only these four exist here.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permits(boolean fromEnd) {
			return this == BOTH || this == (fromEnd ? PULL_FROM_END : PULL_FROM_START);
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** A header or footer: one TextView whose text follows the pull state. */
	static class LoadingLayout implements ILoadingLayout {
		final TextView view;
		CharSequence pull = "下拉刷新", release = "松开刷新", refreshing = "正在加载...";

		LoadingLayout(Context context) {
			view = new TextView(context);
			view.setGravity(android.view.Gravity.CENTER);
			view.setPadding(0, 24, 0, 24);
			view.setVisibility(GONE);
		}

		void show(CharSequence text) {
			view.setText(text);
			view.setVisibility(text == null ? GONE : VISIBLE);
		}

		public void setPullLabel(CharSequence label) {
			pull = label;
		}

		public void setRefreshingLabel(CharSequence label) {
			refreshing = label;
		}

		public void setReleaseLabel(CharSequence label) {
			release = label;
		}
	}

	private final V refreshableView;
	private final LoadingLayout header, footer;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<V> listener;
	private OnRefreshListener2<V> listener2;
	private boolean refreshing;
	private float downY;
	private int pullDirection; // 0 none, 1 from start, -1 from end

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new LoadingLayout(context);
		footer = new LoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(header.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footer.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract V createRefreshableView(Context context, AttributeSet attrs);

	/** Children given in a layout go into the refreshable view, as in the library. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final V getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public void setOnRefreshListener(OnRefreshListener<V> listener) {
		this.listener = listener;
		this.listener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<V> listener) {
		this.listener2 = listener;
		this.listener = null;
	}

	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			public void setPullLabel(CharSequence label) {
				if (includeStart) header.setPullLabel(label);
				if (includeEnd) footer.setPullLabel(label);
			}

			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) header.setRefreshingLabel(label);
				if (includeEnd) footer.setRefreshingLabel(label);
			}

			public void setReleaseLabel(CharSequence label) {
				if (includeStart) header.setReleaseLabel(label);
				if (includeEnd) footer.setReleaseLabel(label);
			}
		};
	}

	/** Does what a finished pull does: unless the mode forbids that end or a refresh is running,
	 * shows the refreshing label and calls the listener (pull down = from start, pull up = from end). */
	public void refresh(boolean fromEnd) {
		if (refreshing || !mode.permits(fromEnd)) {
			return;
		}
		refreshing = true;
		LoadingLayout l = fromEnd ? footer : header;
		l.show(l.refreshing);
		if (listener != null) {
			listener.onRefresh(this);
		} else if (listener2 != null) {
			if (fromEnd) {
				listener2.onPullUpToRefresh(this);
			} else {
				listener2.onPullDownToRefresh(this);
			}
		}
	}

	public final void onRefreshComplete() {
		refreshing = false;
		// Labels are hidden at once; the library animates the header back, and only while
		// refreshing.
		header.show(null);
		footer.show(null);
	}

	private int directionAllowed(float dy) {
		// A pull starts after a fixed 24 pixels and is released past a fixed 150 in onTouchEvent;
		// the library uses the touch slop and the header or footer size.
		if (refreshing || Math.abs(dy) < 24) return 0;
		// Whether V is at its top or end is judged by canScrollVertically, where the library asks
		// each subclass through isReadyForPullStart and isReadyForPullEnd.
		if (dy > 0 && mode.permits(false) && !refreshableView.canScrollVertically(-1)) return 1;
		if (dy < 0 && mode.permits(true) && !refreshableView.canScrollVertically(1)) return -1;
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pullDirection = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			pullDirection = directionAllowed(ev.getY() - downY);
		}
		return pullDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullDirection == 0) {
			return super.onTouchEvent(ev);
		}
		LoadingLayout l = pullDirection > 0 ? header : footer;
		boolean far = Math.abs(ev.getY() - downY) > 150;
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			l.show(far ? l.release : l.pull);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			l.show(null);
			if (far && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				refresh(pullDirection < 0);
			}
			pullDirection = 0;
		}
		return true;
	}
}
