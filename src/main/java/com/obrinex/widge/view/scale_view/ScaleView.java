/*
 * Draws a horizontal ruler of tick lines from 0 to maxValue, with one tick per unitMinNum spaced
 * unitPx pixels apart and a longer labelled tick at each multiple of numInterval. The constructor
 * reads the XML attributes once and derives the paints, the total width and the start offset from
 * them. onMeasure and drawScale only read those fields. The width adds one screen width, leaving
 * half a screen before the first tick and after the last. The start rate shifts every tick left so
 * that drawing begins at that tick.
 */
package com.obrinex.widge.view.scale_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obrinex.widge.R2;

/**
 * 刻度尺
 *
 */

public class ScaleView extends View {

    private static final String TAG = "ScaleView";
    /**
     * Pixel distance between neighbouring ticks.
     */
    private int unitPx = 40;//单位像素
    /**
     * Value step between neighbouring ticks; it must be non-zero, since it is a divisor in
     * totalWidth and the loop step in drawScale.
     */
    private int unitMinNum = 100;//单位中的最小数值
    /**
     * Ticks whose value is a multiple of this get the long line and a label, which is every 10th
     * tick with the defaults.
     */
    private int numInterval = 1000;//刻度线数字间隔

    /**
     * Per instance, so a maximum read from one instance's attributes applies only to that view.
     */
    private int maxValue = 10000;//标尺最大值

    private int initRate = 0;//开始刻度率。数值的整数倍，，可以显示在初始刻度尺上
    /**
     * initRate ticks expressed in pixels, for example 3 × 40 = 120; it is subtracted from every
     * tick position and from the measured width.
     */
    private int initOffset = 0;

    private RectF rulerRect;
    private Paint longLinePaint;
    private Paint shortLinePaint;
    private Paint numPaint;

    private float longLineLength = 20;//长刻度线长度
    private float shortLineLength = 13;//短刻度线长度
    /**
     * Canvas height in pixels, not scaled by density; tick lines rise from its bottom edge.
     */
    private float height = 150;//背景尺规高度

    private int longLineColor = Color.BLACK;//长刻度线颜色
    private int shortLineColor = Color.BLACK;//短刻度线颜色
    private int numColor = Color.RED;//刻度数字颜色
    private int numTextSize = 32;//刻度数字大小

    /**
     * Set only in initAttrs, so it keeps the width from construction time.
     */
    private int screenWidth;// 屏幕宽
    private int totalWidth;// 刻度尺总宽度

    private Paint borderPaint;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);

    }


    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R2.styleable.ScaleView);

        // getIndexCount counts only attributes actually set, so any field not given in XML keeps
        // its field default as a raw value; unitPx, for example, stays at 40 pixels.
        int n = a.getIndexCount();

        //定义一些变量，供属性获取使用
        int index;

        //遍历所有配置的属性

        for (int i = 0; i < n; i++) {
            index = a.getIndex(i);
            if (index == R2.styleable.ScaleView_scale_view_unit_dp) {
                unitPx = a.getDimensionPixelSize(index, (int)
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unitPx, getResources().getDisplayMetrics()));// TypeValue把dp转化为px
            } else if (index == R2.styleable.ScaleView_scale_view_unit_min) {
                unitMinNum = a.getInt(index, unitMinNum);
            } else if (index == R2.styleable.ScaleView_scale_view__max) {
                maxValue = a.getInt(index, maxValue);
            } else if (index == R2.styleable.ScaleView_scale_view_long_line_color) {
                longLineColor = a.getColor(index, longLineColor);
            } else if (index == R2.styleable.ScaleView_scale_view_short_line_color) {
                shortLineColor = a.getColor(index, shortLineColor);
            } else if (index == R2.styleable.ScaleView_scale_view_num_color) {
                numColor = a.getColor(index, numColor);
            } else if (index == R2.styleable.ScaleView_scale_view_num_size) {
                numTextSize = a.getDimensionPixelSize(index, (int)
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, numTextSize, getResources().getDisplayMetrics()));// TypeValue把sp转化为px
            } else if (index == R2.styleable.ScaleView_scale_view_start_num_rate) {
                initRate = a.getInt(index, initRate);
            }
        }
        // The derived values below come only after the loop, because totalWidth and initOffset
        // depend on the attributes it reads.
        a.recycle();

        longLinePaint = createStrokePaint(Paint.Style.STROKE, longLineColor, 2);
        shortLinePaint = createStrokePaint(Paint.Style.STROKE, shortLineColor, 2);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // With the defaults this is 40 × 10000 / 100 = 4000 pixels of ticks plus one screen width.
        totalWidth = unitPx * maxValue / unitMinNum + screenWidth;

        rulerRect = new RectF(0, 0, totalWidth, height);

        initOffset = initRate * unitPx;

        numPaint = createTextPaint(Paint.Align.CENTER, numColor, numTextSize);

        borderPaint = createStrokePaint(Paint.Style.STROKE, Color.BLACK, 20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. With the defaults and initRate 3 the width is 4000 +
        // screenWidth − 120, because the ticks before the start tick lie left of x=0.
        setMeasuredDimension(totalWidth - initOffset, (int) height);
    }

    @Override
    public void draw(Canvas canvas) {
        // Ticks are drawn after super.draw, so they sit over the background.
        super.draw(canvas);
        drawScale(canvas);
    }

    /**
     * 画刻度
     */
    private void drawScale(Canvas canvas) {
        int i = 0;
        // Draws maxValue / unitMinNum + 1 ticks, 101 with the defaults, and i counts them so pos
        // advances by unitPx per tick.
        for (int n = 0; n <= maxValue; n += unitMinNum, i++) {
            // Tick number initRate lands at screenWidth / 2, and earlier ticks get negative x.
            int pos = screenWidth / 2 + i * unitPx - initOffset;

            if (n % numInterval == 0) {
                canvas.drawLine(pos, height - longLineLength, pos, height, longLinePaint);
                // numPaint centres the label on the tick, with its baseline 3 pixels above the
                // long tick's top, which is 127 with the defaults.
                canvas.drawText(String.valueOf(n), pos, height - longLineLength - 3, numPaint);
            } else {
                canvas.drawLine(pos, height - shortLineLength, pos, height, shortLinePaint);
            }
        }
    }


    /**
     * 创建画笔
     */
    private Paint createStrokePaint(Paint.Style style, int color, int width) {
        Paint strokePaint = new Paint();
        strokePaint.setStyle(style);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(width);
        return strokePaint;
    }


    private Paint createTextPaint(Paint.Align align, int color, int textSize) {
        Paint strokePaint = new Paint();
        strokePaint.setTextAlign(align);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(color);
        strokePaint.setTextSize(textSize);
        return strokePaint;
    }


    public int getUNIT_PX() {
        return unitPx;
    }

    public int getUNIT_MIN_NUM() {
        return unitMinNum;
    }

    /**
     * Always 2, the stroke width given to longLinePaint; ScaleAllView sizes its marker line to
     * match it.
     */
    public float getMaxLineStroke() {
        return longLinePaint.getStrokeWidth();
    }

    public int getInitRate() {
        return initRate;
    }
}
