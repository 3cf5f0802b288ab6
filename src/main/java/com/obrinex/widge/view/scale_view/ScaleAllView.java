/*
 * Combines the inflated scroll view, ruler and number text into a picker whose value follows the
 * horizontal scroll position. It registers itself as the scroll view's listener. Every scroll
 * change rounds x to the nearest tick and shows that value plus the starting value. Every scroll
 * stop nudges the view by the remaining pixels so it rests exactly on a tick. Tick spacing, value
 * step and start rate are read from the ScaleView once, in the constructor.
 */
package com.obrinex.widge.view.scale_view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinex.widge.R2;

public class ScaleAllView extends LinearLayout implements ObservableScrollView.ScrollListener {

    private static final String TAG = "ScaleAllView";
    private ObservableScrollView scrollView;

    private ScaleView scaleView;
    /**
     * Value of the nearest tick counted from scroll position 0, without scaleMinValue; set to 0
     * whenever x is 0 or less.
     */
    private int currentValue;
    /**
     * Value of the tick at scroll position 0, derived from the ruler's start rate.
     */
    private int scaleMinValue = 0;
    private View rulerLineView;// 刻度尺上面的线
    private int unitPx;// 单位像素（单位长度）
    private int unitMinNum;// 单位最小数字
    private TextView numText;

    public ScaleAllView(Context context) {
        this(context, null);
    }

    public ScaleAllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleAllView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation runs ScaleView's constructor, which reads its attributes, so the getters used
        // below already return final values.
        View root = LayoutInflater.from(context).inflate(R2.layout.scale_view_layout, this, true);

        scrollView = root.findViewById(R2.id.scroll_view);
        scrollView.setScrollViewListener(this);
        scaleView = root.findViewById(R2.id.scale_view);
        rulerLineView = root.findViewById(R2.id.ruler_line_view);
        // 重置刻度尺上面的线的宽度,保证和刻度线粗细一致
        ViewGroup.LayoutParams layoutParams = rulerLineView.getLayoutParams();
        layoutParams.width = (int) scaleView.getMaxLineStroke();
        rulerLineView.setLayoutParams(layoutParams);

        unitPx = scaleView.getUNIT_PX();
        unitMinNum = scaleView.getUNIT_MIN_NUM();

        numText = root.findViewById(R2.id.num_tv);

        // Must come after the numText lookup, since setScaleMin writes the starting value into it.
        setScaleMin(scaleView.getInitRate());
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        Log.e(TAG, "scrollStop: x == " + x);

        int i, a;
        // Rounds to the nearest tick. With unitPx 40 and unitMinNum 100, x=65 leaves i=25 > 20 and
        // gives 200, while x=55 leaves 15 and gives 100. A remainder of exactly half rounds down.
        if (x > 0) {
            i = x % unitPx;
            a = unitPx / 2;
            if (i == 0) {
                // 滑动停止时,x刚好对应刻度值
                currentValue = x / unitPx * unitMinNum;
            } else {
                if (i > a) {
                    // 靠近右边
                    currentValue = (x / unitPx + 1) * unitMinNum;
                } else {
                    // 靠近左边
                    currentValue = x / unitPx * unitMinNum;
                }
            }
            // Adds scaleMinValue so the shown number matches getText.
            numText.setText(String.valueOf(currentValue + scaleMinValue));
        } else {
            currentValue = 0;
            numText.setText(String.valueOf(scaleMinValue));
        }

    }


    @Override
    public void onScrollStopped(ObservableScrollView scrollView, int x, int y) {
        int i, a;
        // With unitPx 40, x=65 scrolls by +15 to 80 and x=55 scrolls by -15 to 40; a position
        // already on a tick is left alone.
        i = x % unitPx;
        Log.e(TAG, "scrollStop: x == " + x + ",i == " + i + ",scaleView_UNIT_PX == " + unitPx);
        // Snaps to the nearest tick using the same rounding as onScrollChanged. The resulting
        // scroll updates the text but starts no new stop check, since only a touch does.
        if (i != 0) {
            //x位置不对应刻度值
            a = unitPx / 2;
            if (i > a) {
                // 靠近右边
                scrollByDelayed(unitPx - i);
            } else {
                // 靠近左边
                scrollByDelayed(-i);
            }
        }
    }


    // 当前刻度值
    public int getText() {
        // Includes scaleMinValue, as the number shown in numText does.
        return currentValue + scaleMinValue;
    }

    private void setScaleMin(int initRate) {
        // With unitMinNum 100 and initRate 3 this gives 300, matching ScaleView, which shifts its
        // ticks left by initRate ticks.
        scaleMinValue = unitMinNum * initRate;
        numText.setText(String.valueOf(scaleMinValue));
    }

    /**
     * Bound to the thread that builds the view; it delays each snap until after the current stop
     * callback returns.
     */
    Handler handler = new Handler();

    private void scrollByDelayed(final int i) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // scrollBy goes through onScrollChanged, which refreshes currentValue and the
                // text.
                scrollView.scrollBy(i, 0);
            }
        }, 5);
    }
}
