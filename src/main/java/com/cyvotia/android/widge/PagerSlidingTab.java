/*
 * Builds one equal-width TextView tab per adapter page and keeps two things in step with the
 * ViewPager. The tab text colours are repainted by refreshTabs on setViewPager and on each
 * onPageSelected. The underline is placed by dispatchDraw from currentPosition and positionOffset,
 * which onPageScrolled stores on every scroll frame. Tabs are built only in setViewPager, so it
 * must be called again whenever the adapter's page count or titles change. A tap goes through
 * viewPager.setCurrentItem, so the colours and the underline update through the same listener
 * callbacks as a swipe.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of equal-width tabs, one per page of a ViewPager, titled with the adapter's page titles.
 * A line under the tabs follows the pager's scrolling; tapping a tab shows its page.
 */
public class PagerSlidingTab extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "PagerSlidingTab";

    /**
     * Shared by the selected tab's text and, through indicatorPaint, by the underline.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#fa6c6b");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final Paint indicatorPaint = new Paint();
    /**
     * Two density-independent pixels truncated to whole pixels: density 1.5 gives 3, density 2.75
     * gives 5 (5.5 cut down).
     */
    private final int indicatorHeight;
    private ViewPager viewPager;
    /**
     * Page at the left edge of the current scroll, as the pager last reported it; the underline
     * starts from this tab.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition towards the next page; 0 puts the
     * underline exactly under one tab.
     */
    private float positionOffset;

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Removing before adding means repeated calls with the same pager leave exactly one
        // registration, not duplicate callbacks.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        removeAllViews();
        // With no adapter the count is 0, so no tab is built and the adapter is never read inside
        // the loop.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the field, which holds the pager the tabs were built for,
                    // because setViewPager removes the old tabs before building new ones.
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Seeds the underline position so it sits under the current page before the first scroll
        // callback arrives.
        currentPosition = pager.getCurrentItem();
        positionOffset = 0;
        refreshTabs();
    }

    private void refreshTabs() {
        // Colours follow the pager's selected item, not currentPosition, so text colour changes
        // only on selection while the underline slides during a scroll; -1 matches no tab.
        int selected = viewPager == null ? -1 : viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        refreshTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no tabs, or a position beyond the tabs that were built, nothing is drawn.
        if (getChildCount() == 0 || currentPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Interpolates both edges towards the next tab: current tab 0..100, next 100..200, offset
        // 0.25 gives left 25 and right 125. On the last tab there is no next one, so the line
        // stays put.
        if (positionOffset > 0 && currentPosition + 1 < getChildCount()) {
            View next = getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        // Drawn after super.dispatchDraw so the line lies on top of the tabs, along the bottom
        // edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
