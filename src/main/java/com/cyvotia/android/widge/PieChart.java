/*
 * onDraw sums the non-negative weights, then gives each item its share of 360 degrees scaled by
 * progress. Because refresh() animates progress from 0 to 1, every slice grows together and the
 * pie fills from its start angle. addItem and clearItems do not invalidate, so callers follow them
 * with refresh(). Dragging changes pieRotation, which shifts the start angle of every slice.
 * Percentage labels are drawn only once progress has reached 1.
 */
package com.cyvotia.android.widge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.android.model.WeightedItem;
import com.cyvotia.android.util.PieChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: one slice per WeightedItem, sized by its share of the total weight and filled with
 * the ARGB colour held in its count (as DebtRatioItem's legend does). Slices start at 12 o'clock
 * and run clockwise. refresh() redraws, growing the slices over the animation time when one is
 * set. Optionally each slice shows its percentage, and the pie can be turned by dragging.
 */
public class PieChart extends View {
    private static final String TAG = "PieChart";

    private final List<WeightedItem> items = new ArrayList<>();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int animationTime;
    private boolean drawValueInPie = true;
    private boolean usePieRotation = true;
    /**
     * Degrees added to every slice's start angle; the modulo in onTouchEvent keeps it between -360
     * and 360.
     */
    private float pieRotation;
    /**
     * Angle of the previous touch point, so each move adds only the change since the last event.
     */
    private float lastTouchAngle;
    /**
     * Starts at 1 so a chart drawn without ever calling refresh() is complete.
     */
    private float progress = 1f;
    private ValueAnimator animator;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        slicePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(PieChartUtils.dpToPx(10));
    }

    public void addItem(WeightedItem item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Duration in milliseconds of the drawing animation started by refresh(); 0 draws at once.
     */
    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    public void setDrawValueInPie(boolean drawValueInPie) {
        this.drawValueInPie = drawValueInPie;
    }

    public void setUsePieRotation(boolean usePieRotation) {
        this.usePieRotation = usePieRotation;
    }

    public void refresh() {
        // Stops a running animation so its updates no longer overwrite progress once a new draw
        // has begun.
        if (animator != null) {
            animator.cancel();
        }
        if (animationTime <= 0) {
            // Setting 1 also completes a half-drawn pie whose animation was just cancelled.
            progress = 1f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (WeightedItem item : items) {
            // Negative weights count as zero, so they neither shrink the total nor get a slice.
            total += Math.max(0, item.getWeight());
        }
        // An empty list, or one with no positive weight, draws nothing; this also keeps the share
        // division below away from a zero total.
        if (total <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The shorter content side sets the diameter: a 300×200 content box gives radius 100,
        // centred in the padded area.
        float radius = Math.min(width, height) / 2;
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // Canvas angles run clockwise from 3 o'clock, so -90 puts the first slice at 12 o'clock.
        float startAngle = -90 + pieRotation;
        for (WeightedItem item : items) {
            float share = Math.max(0, item.getWeight()) / total;
            // Weights 1 and 3 give shares 0.25 and 0.75; at progress 0.5 their sweeps are 45 and
            // 135 degrees.
            float sweep = share * 360 * progress;
            if (sweep <= 0) {
                continue;
            }
            slicePaint.setColor(item.getCount());
            canvas.drawArc(oval, startAngle, sweep, true, slicePaint);
            if (drawValueInPie && progress >= 1f) {
                // The label sits on the slice's bisector at 60% of the radius; half the text
                // height is added to y because drawText places the baseline, not the centre.
                double middle = Math.toRadians(startAngle + sweep / 2);
                String text = PieChartUtils.formatNumber(share * 100, false) + "%";
                canvas.drawText(text, cx + (float) Math.cos(middle) * radius * 0.6f,
                        cy + (float) Math.sin(middle) * radius * 0.6f + PieChartUtils.getTextHeight(valuePaint, text) / 2,
                        valuePaint);
            }
            startAngle += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!usePieRotation) {
            return super.onTouchEvent(event);
        }
        // Angle of the touch around the view's centre (padding ignored), in degrees from -180 to
        // 180 as returned by atan2.
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchAngle = angle;
                // Keeps a scrolling parent from taking over the drag once it starts on the pie.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Crossing the left edge makes atan2 jump from about 179 to -179. With rotation 10
                // this gives 10 - 358 = -348, which is the same on screen as +12, so the jump does
                // not show.
                pieRotation = (pieRotation + angle - lastTouchAngle) % 360;
                lastTouchAngle = angle;
                invalidate();
                break;
        }
        // Returning true for every action, DOWN included, is what keeps the MOVE events coming.
        return true;
    }
}
