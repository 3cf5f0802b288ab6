/*
 * Reveals tick marks around a ring one step at a time: a Handler chain adds 10 degrees to
 * progressAngle every second and redraws, and onDraw draws each precomputed tick from 0 up to the
 * current angle. TickLineGenerator builds the tick end points once in initView, keyed by angle in
 * TICK_STEP steps. The first step comes about three seconds after construction (a 2000 ms wait,
 * then the chain's own 1000 ms delay), and at 360 the chain shows a toast and stops. Detaching
 * cancels pending steps and reattaching resumes them; stroke widths scale with screen width, and
 * the default size is 250dp.
 */
package com.obrinex.widge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class RingProgressBarView2 extends View {
    private static final String TAG = "RingProgressBarView";


    private static final int CENTER_OFFSET = 40;
    private static final float ARC_ANGLE = 160;
    private static final float SWEEP_ANGLE = 220;
    /**
     * Degrees between ticks, used both as the generator's key step and as the onDraw loop step;
     * advanceProgress adds a literal 10, so the keys line up only while this stays 10.
     */
    private static final int TICK_STEP = 10;
    private static final int INNER_MARGIN = 22;
    private static final int TICK_LENGTH = 11;
    private static final int OUTER_MARGIN = 110;
    /**
     * With scale 1 (a 1080 px wide screen), a 34 px ring stroke and density 3 (padding 6 px), left
     * = 40 - 17 + 6 = 29 and right = 40 + 17 - 6 = 51.
     */
    int left;
    int right;
    private Paint ringPaint;
    private Paint tickPaint;
    private int defaultSize;
    /**
     * Screen width divided by 1080; a 720 px wide screen gives about 0.667, which makes the ring
     * stroke 34 * 0.667 ≈ 22.7 px.
     */
    private float scale = 1;
    private int viewWidth;
    private int viewHeight;
    private int padding;

    private float outerRadius = 200;
    private float innerRadius = 170;
    private float tickBaseLength = 400;
    /**
     * Maps an angle key to a pair of end points, {{x1, y1}, {x2, y2}}, as read in onDraw.
     */
    private Map<Integer, float[][]> tickLines = new HashMap<>();

    public RingProgressBarView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RingProgressBarView2(Context context) {
        this(context, null);
    }

    public RingProgressBarView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        scale = getResources().getDisplayMetrics().widthPixels / 1080f;
        defaultSize = dpToPx(250);
        padding = dpToPx(2);
        // Alpha 80 makes the ring translucent; the cap is set right after because null is passed
        // for it here.
        ringPaint = createPaint(34 * scale, Color.RED, Paint.Style.STROKE, 80, null);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // Alpha 0 here means the colour stays opaque, not transparent, because createPaint skips a
        // zero alpha.
        tickPaint = createPaint(8 * scale, Color.RED, Paint.Style.STROKE, 0, null);
        TickLineGenerator tickGenerator = new TickLineGenerator(TICK_STEP, outerRadius, innerRadius, tickBaseLength);
        // Built once from the radius and length fields as they are now, so changing those fields
        // later does not move the ticks.
        tickLines = tickGenerator.generateLines();
        left = (int) (CENTER_OFFSET - ringPaint.getStrokeWidth() / 2 + padding);
        right = (int) (CENTER_OFFSET + ringPaint.getStrokeWidth() / 2 - padding);

        // Waits 2000 ms before starting the chain, which itself waits another 1000 ms before the
        // first step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                advanceProgress();
            }
        }, 2000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureSize(widthMeasureSpec, defaultSize);
        int heightSize = measureSize(heightMeasureSpec, defaultSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        viewWidth = width;
        viewHeight = height;
        Log.e(TAG, "widht == " + viewWidth + ",height == " + viewHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn in a frame where progressAngle has no key. Otherwise each key 0, 10,
        // ... up to progressAngle must be present, because the loop fetches every one.
        if (tickLines.containsKey(progressAngle)) {
            for (int i = 0; i <= progressAngle; i = i + TICK_STEP) {
                float[][] line = tickLines.get(i);
                canvas.drawLine(line[0][0], line[0][1], line[1][0], line[1][1], tickPaint);
            }
        }

    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the default (AT_MOST 600 with a default of 750
     * gives 600), and UNSPECIFIED keeps the default.
     */
    private int measureSize(int measureSpec, int size) {
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int specMode = View.MeasureSpec.getMode(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.EXACTLY:
                size = specSize;
                break;
            case View.MeasureSpec.AT_MOST:
                size = Math.min(specSize, size);
                break;
            default:
                break;
        }
        return size;
    }

    private Paint createPaint(float strokeWidth, int mainColor, Paint.Style style, int alpha, Paint.Cap strokeCap) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(mainColor);
        paint.setStyle(style);
        // Zero means keep the default alpha, so a fully transparent paint cannot be requested this
        // way.
        if (alpha != 0) {
            paint.setAlpha(alpha);
        }
        if (strokeCap != null) {
            paint.setStrokeCap(strokeCap);
        }
        return paint;
    }

    private Paint createTextPaint(int mainColor, Paint.Align align, float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mainColor);
        if (align != null) {
            paint.setTextAlign(align);
        }
        // A text size of 0 leaves the Paint's default size.
        if (0.0F != textSize) {
            paint.setTextSize(textSize);
        }
        return paint;
    }

    /**
     * Created without a Looper, so it posts to the thread that constructed the view.
     */
    Handler handler = new Handler();

    /**
     * Degrees revealed so far, moved in 10-degree steps from 0 to 360.
     */
    int progressAngle = 0;

    /**
     * True after a detach has cancelled pending steps, so that reattaching knows to restart.
     */
    private boolean stoppedOnDetach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after a detach and only when unfinished; the first attach does nothing,
        // because initView has already queued the start.
        if (stoppedOnDetach) {
            stoppedOnDetach = false;
            if (progressAngle < 360) {
                advanceProgress();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes every pending runnable, including the delayed start queued in initView.
        handler.removeCallbacksAndMessages(null);
        stoppedOnDetach = true;
        super.onDetachedFromWindow();
    }

    private void advanceProgress() {


        // The runnable posts itself again after each step, so each call starts its own chain; this
        // is why resuming happens only after a detach has removed the old chain.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressAngle == 360) {
                    // At 360 the chain ends: the toast shows and nothing is posted again.
                    Toast.makeText(getContext(), "画完", Toast.LENGTH_SHORT).show();
                } else {

                    progressAngle += 10;
                    invalidate();
                    handler.postDelayed(this, 1000);
                }

            }
        }, 1000);


    }

    private int dpToPx(int dp) {
        // Adds 0.5 before truncating in order to round: 250 dp at density 2.625 is 656.25 + 0.5,
        // which truncates to 656 px.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

}
