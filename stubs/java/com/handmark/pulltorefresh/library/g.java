/* Stand-in for Android-PullToRefresh's PullToRefreshBase under the obfuscated name g, with its nested types
 * under their obfuscated names: f = OnRefreshListener2 (a = pull down, b = pull up), e = OnRefreshListener,
 * b_2 = Mode. The list and scroll views extend it, so both name sets reach them. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class g<V extends View> extends PullToRefreshBase<V> {

	public enum b_2 {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface e<V extends View> extends OnRefreshListener<V> {
		void a(g<V> refreshView);

		@Override
		default void onRefresh(PullToRefreshBase<V> refreshView) {
			a((g<V>) refreshView);
		}
	}

	public interface f<V extends View> extends OnRefreshListener2<V> {
		void a(g<V> refreshView);

		void b(g<V> refreshView);

		@Override
		default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
			a((g<V>) refreshView);
		}

		@Override
		default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
			b((g<V>) refreshView);
		}
	}

	public g(Context context) {
		super(context);
	}

	public g(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setMode(b_2 mode) {
		setMode(Mode.valueOf(mode.name()));
	}
}
