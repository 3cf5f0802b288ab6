/*
 * Picker wheel built on a ScrollView that holds a vertical column of equal-height TextView rows.
 * Offset blank rows pad each end, so the first and last items can reach the middle. onMeasure sets
 * the row height, and onScrollChanged turns the scroll position into selectedIndex, recolours the
 * rows and notifies the listener. When a touch ends, a posted task waits for scrolling to stop and
 * then snaps to the nearest row. dispatchDraw draws the two lines around the middle row.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. It shows 2 * offset + 1 rows; the middle row, between two lines, is
 * the selected item. After a drag or fling it snaps to the nearest item. Each change of the middle
 * item is reported as onSelected(index in the items list, item).
 */
public class MyWheelView extends ScrollView {
    private static final String TAG = "MyWheelView";

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout container;
    private final Paint linePaint = new Paint();
    private final List<String> items = new ArrayList<>();
    private OnWheelViewListener onWheelViewListener;
    /**
     * The default of 1 gives three visible rows.
     */
    private int offset = 1;
    /**
     * Stays 0 until the first measure; the snap and selection code skip their work while it is 0.
     */
    private int itemHeight;
    private int selectedIndex;
    /**
     * -1 means no sample has been taken yet, so the snap task's first run always waits one more
     * round.
     */
    private int lastScrollY = -1;

    private final Runnable snapTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            // Polls every 50 ms until two samples match, meaning scrolling has stopped.
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, 50);
            } else if (itemHeight > 0 && scrollY % itemHeight != 0) {
                // Rounds to the nearest row. With itemHeight 120 and scrollY 185, 185/120 is 1.54,
                // which rounds to 2, so the wheel scrolls to 240.
                smoothScrollTo(0, Math.round((float) scrollY / itemHeight) * itemHeight);
            }
        }
    };

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        linePaint.setColor(Color.parseColor("#fa6c6b"));
        // The line is one dp thick (density in pixels).
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    /**
     * The number of rows shown above and below the selected row. Call before setItems.
     */
    public void setOffset(int offset) {
        // Negative values are clamped to 0, which leaves one visible row.
        this.offset = Math.max(0, offset);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            // offset is read here for the padding rows, and each blank row shifts the item rows
            // down by one.
            container.addView(createRow(""));
        }
        for (String item : items) {
            container.addView(createRow(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        // selectedIndex is set before scrollTo(0, 0), so the resulting scroll change sees no new
        // index and the listener is not called for this reset.
        selectedIndex = 0;
        scrollTo(0, 0);
        refreshRows();
        requestLayout();
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setSingleLine(true);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // itemHeight may still be 0 here; onMeasure rewrites each row's height.
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return row;
    }

    private void refreshRows() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i - offset == selectedIndex
                    ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = offset * 2 + 1;
        int height;
        // With an exact height, the rows share it. For example, 300 px with offset 1 gives 3 rows
        // of 100 px, and 301 px leaves 1 px over after integer division.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            itemHeight = height / rows;
        } else {
            // Otherwise each row is 40 dp and the wheel is exactly as tall as its rows.
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            height = itemHeight * rows;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            // Rows created before any measure get the real height here.
            container.getChildAt(i).getLayoutParams().height = itemHeight;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight <= 0 || items.isEmpty()) {
            return;
        }
        // The scroll offset divided by the row height, rounded and clamped to the item range. With
        // itemHeight 100, t = 149 gives 1, and t = 150 gives 2.
        int index = Math.min(items.size() - 1, Math.max(0, Math.round((float) t / itemHeight)));
        // The listener fires only when the index changes, not on every pixel of scrolling.
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshRows();
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Clearing the sample and removing a pending task before posting keeps a single snap
            // task running.
            lastScrollY = -1;
            removeCallbacks(snapTask);
            post(snapTask);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Adding getScrollY keeps the lines fixed on screen while the content scrolls under them;
        // they bracket the row just below the offset padding rows.
        float top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
