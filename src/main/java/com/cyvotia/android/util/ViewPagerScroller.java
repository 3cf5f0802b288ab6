/*
 * Makes every scroll started through this Scroller last scrollDuration milliseconds, whatever
 * duration the caller asks for. setScrollerToViewPager puts it into a ViewPager by reflection.
 */
package com.cyvotia.android.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller with a set duration; put into a ViewPager (its private mScroller) so page changes
 * take that long.
 */
public class ViewPagerScroller extends Scroller {

    /**
     * Applies until setScrollDuration changes it.
     */
    private int scrollDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is ignored.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollerToViewPager(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            AppLog.error("ViewPagerScroller", e.toString());
        }
    }
}
