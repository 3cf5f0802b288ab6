/*
 * Works without a ViewPager. setTitles rebuilds the row, and select() both recolours the titles
 * and records selectedIndex, which dispatchDraw reads to draw the underline. From code, the
 * selection changes only through setTitles, which rebuilds every title.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal-width titles with a line under the selected one. Tapping a title selects it and
 * reports its index to the OnPageSelectListener.
 */
public class SimpleViewPagerIndicator extends LinearLayout {
    private static final String TAG = "SimpleViewPagerIndicator";

    private static final int COLOR_SELECTED = Color.parseColor("#fa6c6b");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    public interface OnPageSelectListener {
        void onPageSelected(int position);
    }

    private final Paint indicatorPaint = new Paint();
    /**
     * Two density-independent pixels truncated to whole pixels.
     */
    private final int indicatorHeight;
    private OnPageSelectListener selectListener;
    /**
     * May lie outside the titles (for example -1); then no title is coloured and no underline is
     * drawn.
     */
    private int selectedIndex;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setSelectListener(OnPageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Shows one tab per title with the given index selected; the listener is not called.
     */
    public void setTitles(String[] titles, int selected) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting before calling the listener means the listener already sees the
                    // row updated.
                    select(position);
                    if (selectListener != null) {
                        selectListener.onPageSelected(position);
                    }
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The index is not checked: a value outside the titles leaves every title in the normal
        // colour and draws no underline.
        select(selected);
    }

    private void select(int position) {
        selectedIndex = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The range check keeps getChildAt from returning null.
        if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
            View title = getChildAt(selectedIndex);
            // Drawn after the children, so the line lies on top along the bottom edge and jumps
            // straight to the new title.
            canvas.drawRect(title.getLeft(), getHeight() - indicatorHeight, title.getRight(), getHeight(), indicatorPaint);
        }
    }
}
