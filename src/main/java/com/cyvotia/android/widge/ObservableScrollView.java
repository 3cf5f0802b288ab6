/*
 * Forwards each onScrollChanged call to one listener, passing this view along with the new and old
 * positions.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cyvotia.android.callback.ScrollListener;

/**
 * A vertical ScrollView that reports every scroll position change to its ScrollListener.
 */
public class ObservableScrollView extends ScrollView {
    private static final String TAG = "ObservableScrollView";

    /**
     * Only one listener is held; setting another replaces it, and null stops the reports.
     */
    private ScrollListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // By the time this runs the position has already changed, so getScrollY in the listener
        // already equals t.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
