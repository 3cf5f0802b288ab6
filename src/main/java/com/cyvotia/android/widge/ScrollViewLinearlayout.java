package com.cyvotia.android.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A LinearLayout whose content can be scrolled smoothly by code through a Scroller.
 */
public class ScrollViewLinearlayout extends LinearLayout {
    private static final String TAG = "ScrollViewLinearlayout";

    private final Scroller scroller;

    public ScrollViewLinearlayout(Context context) {
        this(context, null);
    }

    public ScrollViewLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Scrolls the content from (startX, startY) by (dx, dy) over duration milliseconds.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
