/*
 * Forwards each scroll change to one listener and detects when a fling has ended. On finger
 * release it posts a message to its own handler. The handler compares the current scroll x with
 * the reading taken 50 ms earlier and keeps reposting until two readings match, then reports the
 * stop. The touch handler and the message handler share lastScrollX, and the listener set through
 * setScrollViewListener receives both callbacks.
 */
package com.obrinex.widge.view.scale_view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 可监听滑动停止状态的ScrollView
 *
 */

public class ObservableScrollView extends HorizontalScrollView {

    private static final String TAG = "ObservableScrollView";

    /**
     * onScrollStopped gets the final scroll x and y once the position stops changing after a
     * release; onScrollChanged mirrors the view's own scroll callback.
     */
    public interface ScrollListener {

        void onScrollStopped(ObservableScrollView scrollView, int l, int t);

        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

    }

    /**
     * Null means no listener; both callbacks check it first, so scrolling works without one.
     */
    private ScrollListener scrollListener = null;
    /**
     * Scroll x seen at the previous poll; an equal reading at the next poll means the view has
     * come to rest.
     */
    private int lastScrollX = 0;
    /**
     * Used as the message what, so the handler ignores any other message it receives.
     */
    private int scrollStopWhat = -9983761;//随便定一个数

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Runs on the thread that built the view; each poll either reports a stop or schedules the
     * next poll, so polling lasts as long as the content keeps moving.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View scroller = (View) msg.obj;
            if (msg.what == scrollStopWhat) {
                Log.e(TAG, "handleMessage: lastX == " + lastScrollX + ",scroller.getScrollX() == " + scroller.getScrollX());
                // lastScrollX is reset on each release, so the first check always polls again.
                if (lastScrollX == scroller.getScrollX()) {
                    //滑动停止
                    Log.e(TAG, "滑动停止");
                    if (scrollListener != null) {
                        scrollListener.onScrollStopped((ObservableScrollView) scroller, getScrollX(), getScrollY());
                    }
                } else {
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollStopWhat, scroller), 50);
                    // Recorded after queueing the next poll; that poll runs only after this method
                    // returns, so it sees the updated value.
                    lastScrollX = scroller.getScrollX();
                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Only ACTION_UP starts polling; a drag in progress or a cancelled gesture is never
        // reported as a stop.
        if (ev.getAction() == MotionEvent.ACTION_UP) {

            lastScrollX = Integer.MIN_VALUE;
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollStopWhat, this), 5);

        }
        // The event still reaches HorizontalScrollView, so dragging and flinging behave as usual
        // and its result is returned unchanged.
        return super.onTouchEvent(ev);
    }
}
