/*
 * Draws a circular progress ring with a scale bitmap overlaid, and animates the arc toward a
 * target angle. setProgress turns value/total into a sweep angle and starts spinRunnable on a
 * handler. Each step of spinRunnable raises currentAngle and redraws, and onDraw paints an arc of
 * that size. onMeasure must run before onDraw, because it builds the arc bounds and the gradient
 * shader that the arc uses.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cyvotia.android.R;
import com.cyvotia.android.util.CommonUtil;

public class RingProgressBar extends View{

    private static final String TAG = "RingProgressBar";

    /**
     * total and value come only from setProgress. onDraw checks value so that a zero or negative
     * value draws no arc.
     */
    private double total = 0;
    private double value = 0;
    private int strokeWidth = 12;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private int radius, center, size;
    private double sweepAngle;
    private Bitmap scaleBitmap;
    private RectF arcBounds;
    private Handler handler = new Handler();
    /**
     * Holds the arc angle currently drawn. -1 marks the start of an animation, so the first step
     * of 6 gives 5 degrees.
     */
    private int currentAngle = -1;
    private boolean finished = false;
    private Shader gradient;
    /**
     * The first and last colours match, so the sweep gradient has no visible seam where it wraps
     * at the top.
     */
    private int gradientColors[] = {Color.parseColor("#079fff"), Color.parseColor("#3efeaa"), Color.parseColor("#079fff")};

    public RingProgressBar(Context context){
        super(context);
        init();
    }

    public RingProgressBar(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }


    /**
     *
     * @param total 总量
     * @param value 当前值
     */
    public void setProgress(double total, double value){
        // When total is 0, sweepAngle keeps its previous value. On a fresh view that is -1, so the
        // first step (5) already exceeds it and nothing animates.
        this.total = total;
        this.value = value;
        if(total != 0){
            sweepAngle = value / total * 360;
        }
        currentAngle = -1;
        // Removes any pending step before posting a new one. Without this, two step chains would
        // run at once and the arc would advance twice as fast.
        handler.removeCallbacks(spinRunnable);
        handler.post(spinRunnable);
    }

    private void init(){
        scaleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.kedu);

        // The stroke width is set in pixels here, before both paints use it, so the 12 assigned to
        // the field is overwritten.
        strokeWidth = CommonUtil.dpToPx(12, getContext());

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(Color.parseColor("#51000000"));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // The -1 stops any animation posted before the first setProgress, because the first step
        // already exceeds it.
        sweepAngle = -1;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制环形
        if(value > 0)
        canvas.drawArc(arcBounds, -90, currentAngle, false, progressPaint);
        // 绘制刻度
        canvas.drawBitmap(scaleBitmap, 0, 0, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Uses the smaller of the two specified sizes, so the ring fits inside a non-square area.
        size = Math.min(MeasureSpec.getSize( widthMeasureSpec ), MeasureSpec.getSize(heightMeasureSpec));
        center = size / 2;
        // Pulls the radius in by half the stroke so the stroke stays inside the view. With size
        // 200 and stroke 36, the radius is 82 and the stroke reaches exactly to the edge.
        radius = center - strokeWidth / 2;

        // 弧形边界
        arcBounds = new RectF(center - radius, center - radius, center + radius, center + radius);

        // 渐变
        gradient = new SweepGradient(center, center, gradientColors, null);
        // 设置渐变的起始角度
        Matrix matrix = new Matrix();
        // SweepGradient starts at 3 o'clock. Rotating it by -90 lines the gradient up with the
        // arc, which starts at -90 (12 o'clock).
        matrix.setRotate(-90f, center, center);
        gradient.setLocalMatrix(matrix);


        progressPaint.setShader(gradient);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    Runnable fillRunnable = new Runnable() {
        public void run() {

            currentAngle += 12;
            if (currentAngle <= 361) {
                postInvalidate();
                handler.postDelayed(fillRunnable, 6);
            } else {
                currentAngle = -1;
                finished = true;
                handler.post(spinRunnable);
            }
        }
    };
    /**
     * Adds 6 degrees every 3 ms until the angle passes sweepAngle. For a sweep of 90, the drawn
     * angles are 5, 11, … 89, and the step to 95 stops the chain without drawing it.
     */
    Runnable spinRunnable = new Runnable() {
        public void run() {

            currentAngle += 6;
            if (currentAngle <= sweepAngle) {
                postInvalidate();

                handler.postDelayed(spinRunnable, 3);
            }

        }
    };


    /**
     * onDraw draws scaleBitmap without a check, so after this call the view must not be drawn
     * again.
     */
    public void release(){
        if(scaleBitmap != null)
            scaleBitmap.recycle();
    }
}
