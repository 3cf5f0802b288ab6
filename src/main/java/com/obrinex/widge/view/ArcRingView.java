/*
 * Draws a ring-shaped progress indicator: a full circle in the track colour, an arc in the
 * progress colour that starts at the top and sweeps clockwise, and a thumb at the arc's end, which
 * is either a bitmap or a small filled circle. Colours, stroke width and the thumb drawable come
 * from the ViewRing attributes, which are read once and turned into paints and a bitmap.
 * onSizeChanged derives the arc bounds and the centre from the width. Every draw reads the sweep
 * angle and thumb position that the animator callback in animateAngle keeps updating. setProgress
 * turns a part/whole pair into a sweep angle and replays the animation from zero.
 */
package com.obrinex.widge.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.obrinex.widge.R;

import java.util.Arrays;

public class ArcRingView extends View {


    private static final String TAG = "MyViewRing";
    private Paint trackPaint;
    private Paint progressPaint;
    private RectF rectF;
    /**
     * Gap in pixels kept between the view edge and the outside of the stroke, applied both to the
     * arc bounds and to the track circle radius.
     */
    private int padding = 10;
    private int downColor = Color.GRAY;
    private int upColor = Color.RED;
    /**
     * Centre coordinate on both axes once laid out (width / 2); before the first size change, its
     * default makes onMeasure fall back to 240 by 240 pixels.
     */
    private int radius = 120;
    private int paintWidth = 3;
    private Paint thumbPaint;
    private Matrix matrix;
    private Drawable thumbDrawable;
    /**
     * Stays null when no thumb drawable is set or the drawable has no intrinsic size; drawProgress
     * then draws a filled circle instead.
     */
    private Bitmap thumbBitmap;

    public ArcRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public ArcRingView(Context context) {
        this(context, null);
    }

    public ArcRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 初始化属性参数
     *
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // The index loop visits only the attributes actually set, so any attribute left out keeps
        // the field default above.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.ViewRing);
        int count = tArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = tArray.getIndex(i);
            if (index == R.styleable.ViewRing_view_ring_downColor) {
                downColor = tArray.getColor(index, downColor);
            } else if (index == R.styleable.ViewRing_view_ring_paintBitmap) {
                thumbDrawable = tArray.getDrawable(index);
                thumbBitmap = drawableToBitmap(thumbDrawable);
            } else if (index == R.styleable.ViewRing_view_ring_upColor) {
                upColor = tArray.getColor(index, upColor);
            } else if (index == R.styleable.ViewRing_view_ring_paintWidth) {
                // Converting with COMPLEX_UNIT_PX returns the number unchanged, so the fallback is
                // simply the current paintWidth.
                paintWidth = tArray.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, paintWidth, getResources().getDisplayMetrics()));
            }
        }
        tArray.recycle();

        // The paints are built after the loop so they pick up the colour and width overrides.
        trackPaint = createPaint(Paint.Style.STROKE, downColor, paintWidth);
        progressPaint = createPaint(Paint.Style.STROKE, upColor, paintWidth);
        matrix = new Matrix();
        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);
    }

    /**
     * paint画笔是否抗锯齿 效果好
     *
     * @param style
     * @param color
     * @return
     */
    private Paint createPaint(Paint.Style style, int color, int paintWidth) {
        Paint paint = new Paint();
        paint.setStyle(style);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(paintWidth);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds are inset by stroke width plus padding on every side and use w for the bottom
        // as well, so they assume a square view; with w = 240, paintWidth = 3 and padding = 10
        // they become (13, 13, 227, 227).
        rectF = new RectF(paintWidth + padding, paintWidth + padding, w - paintWidth - padding, w - paintWidth - padding);
        radius = w / 2;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int w = 0;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            w = widthSpecSize;
        }
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int h = 0;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            h = heightSpecSize;
        }
        // Takes the larger exact dimension so the view is square: an exact width of 300 with a
        // wrap_content height gives 300 by 300. With neither dimension exact it uses twice radius,
        // which after a layout equals the previous width.
        int maxSize = Math.max(w, h);
        if (maxSize > 0) {
            setMeasuredDimension(maxSize, maxSize);
        } else {
            setMeasuredDimension(radius * 2, radius * 2);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawTrack(canvas);
        drawProgress(canvas);
    }

    private void drawTrack(Canvas canvas) {
        // The track radius matches the arc bounds: with w = 240 it is 120 - 10 - 3 = 107, the same
        // as half of 227 - 13.
        canvas.drawCircle(radius, radius, radius - padding - paintWidth, trackPaint);
    }

    /**
     * Output buffers for PathMeasure.getPosTan; pos keeps the thumb centre between frames, and
     * only the position is used.
     */
    float[] tan = new float[2];
    /**
     * Current sweep in degrees, written by the animator and read on each draw.
     */
    private float angle;
    float[] pos = new float[2];

    private void drawProgress(Canvas canvas) {
        Path path = new Path();
        path.addArc(rectF, -90, angle);
        // PathMeasure对象，是Path的测量对象；整圆时位置由动画回调设置
        if (angle != 360)
        {
            PathMeasure measure = new PathMeasure(path, false);
            // Measuring at the full length gives the point where the arc ends, which is where the
            // thumb goes.
            measure.getPosTan(measure.getLength(), pos, tan);

        }

        canvas.drawPath(path, progressPaint);
        // At zero sweep there is no arc, so no thumb is drawn.
        if (angle != 0) {
            Log.e(TAG, "drawUpCircle: pos = " + Arrays.toString(pos));
            if (thumbBitmap != null) {
                matrix.reset();
                // Offsets by half the bitmap size so the bitmap's centre lands on the arc end; a
                // 40 by 40 bitmap at (120, 13) is drawn from (100, -7).
                matrix.postTranslate(pos[0] - (thumbBitmap.getWidth() / 2), pos[1] - (thumbBitmap.getHeight() / 2));
                canvas.drawBitmap(thumbBitmap, matrix, thumbPaint);
            } else {
                thumbPaint.setColor(upColor);
                // Integer division: a paintWidth of 3 gives a dot of radius 1 + 5 = 6.
                canvas.drawCircle(pos[0], pos[1], paintWidth / 2 + 5, thumbPaint);
            }
        }
    }

    /**
     * The sweep is 360 / na * n2, so na = 8 and n2 = 2 give 90 degrees. When n2 exceeds na, a
     * toast is shown and the current arc stays as it is.
     */
    public void setProgress(float na, float n2) {
        if (n2 > na) {
            Toast.makeText(getContext(), "n2 can not than na", Toast.LENGTH_SHORT).show();
        } else {

            animateAngle(360 / na * n2);
        }
    }

    /**
     * Held so that a new animation can cancel the one still running.
     */
    private ValueAnimator angleAnimator;

    private void animateAngle(float angle) {
        if (angleAnimator != null) {
            angleAnimator.cancel();
        }
        // Always starts at zero, so each setProgress call redraws the arc from the top rather than
        // from the current angle.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, angle);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ArcRingView.this.angle = (float) animation.getAnimatedValue();
                Log.e(TAG, "onAnimationUpdate: angle == " + ArcRingView.this.angle);
                // Top centre of the arc bounds, where a clockwise arc starting at -90 degrees
                // finishes after a full turn.
                if (ArcRingView.this.angle == 360) {
                    pos = new float[]{radius, rectF.top};
                }

                postInvalidate();
            }
        });
        angleAnimator = animator;
        animator.start();
    }


    /**
     * Drawable转换成Bitmap
     *
     * @param drawable Drawable
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Sized to the intrinsic size; a drawable without one gives null, so the default thumb is
        // drawn. Opaque drawables use RGB_565, which has no alpha channel.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        // Bounds equal to the bitmap size make the drawable fill it exactly.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
