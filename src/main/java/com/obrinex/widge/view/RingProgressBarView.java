/*
 * Draws an animated gauge: a 220-degree arc starting at 160 degrees, tick lines along it, a large
 * animated number in the middle and two end labels. initAttrs derives sizes from the screen width
 * divided by 720 and from dp conversion. onSizeChanged then builds the arc bounds and the tick
 * endpoints that onDraw reads, so drawing needs a size pass first. setSesameValues maps a value to
 * a target angle and, after a delay, starts two animators that move sweepAngle and displayValue
 * and request redraws. drawArc derives litIndex from sweepAngle, and drawTicks uses it to pick a
 * paint for each tick.
 */
package com.obrinex.widge.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.obrinex.widge.R;

import java.util.Map;

/**
 * @ClassName RingProgressBarView
 * @Annotation 百分比进度条
 */
public class RingProgressBarView extends View {

    private static final String TAG = "RingProgressBarView";

    private int defaultSize; //View的调整参数值
    private int strokeInset; //描边线偏差值
    private float padding; //View内边距
    private float scale = 1; //屏幕宽度与设计图宽度的缩放比
    private int viewWidth; //视图宽度
    private int viewHeight; //视图高度
    private int center; //视图中心坐标
    private int displayValue=0;
    private int maxValue = 950;
    private int targetValue = 0;
    private RectF arcRect; //圆弧矩形
    private int arcStartOffset; //圆弧起始坐标偏移量
    private int arcEndOffset; //圆弧结束坐标偏移量
    private int arcColor = Color.RED; //圆环颜色
    private int outLineColor = arcColor; //圆环内线条颜色
    private int inLineColor = Color.WHITE; //圆环内线条颜色
    private int bigTextColor = outLineColor; //大文本颜色
    private int smallTextColor = outLineColor; //小文本颜色
    private static final float TOTAL_ANGLE = 220; //总角度
    private static final float START_ANGLE = 160; //第一个内角度
    private float sweepAngle = 1; //当前角度
    private float targetAngle = 1; //目标角度
    private static final int LINE_COUNT = 10;
    private static final int TICK_COUNT = 22; //总刻度数
    private Paint arcPaint; //圆弧画笔
    private Paint outlinePaint; //圆环内线条画笔
    private Paint highlightPaint; //圆环高亮线条画笔
    private Paint textPaint; //文本画笔
    private Map<Integer, float[][]> lineMap; //存放点信息集合

    private float[] labelStartPoints; //圆下起始坐标点转换集合
    private float[] labelEndPoints; //圆下结束坐标点转换集合

    public RingProgressBarView(Context context) {
        this(context, null);
    }

    public RingProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Colors are read first and sizes derived afterwards. A 1080 px wide screen gives scale 1.5
     * and an arc stroke of 36 px (24 × 1.5); at density 2, padding is 40 px. The arc offsets are
     * padding minus or plus half the stroke, plus or minus strokeInset: 40 − 18 + 4 = 26 and 40 +
     * 18 − 4 = 54.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBarView);
        int count = ta.getIndexCount();
        for (int index = 0; index < count; index++) {
            int attr = ta.getIndex(index);
            if (attr == R.styleable.RingProgressBarView_ring_progress_bar_view_arc_color) {
                arcColor = ta.getColor(attr, arcColor);
            } else if (attr == R.styleable.RingProgressBarView_ring_progress_bar_view_out_line_color) {
                outLineColor = ta.getColor(attr, outLineColor);
            } else if (attr == R.styleable.RingProgressBarView_ring_progress_bar_view_in_line_color) {
                inLineColor = ta.getColor(attr, inLineColor);
            } else if (attr == R.styleable.RingProgressBarView_ring_progress_bar_view_big_text_color) {
                bigTextColor = ta.getColor(attr, bigTextColor);
            } else if (attr == R.styleable.RingProgressBarView_ring_progress_bar_view_small_text_color) {
                smallTextColor = ta.getColor(attr, smallTextColor);
            }
        }
        ta.recycle();

        //设计尺寸px值与屏幕分辨率换算
        scale = getResources().getDisplayMetrics().widthPixels / 720f;
        //视图默认尺寸
        defaultSize = toPx(230);
        //描边线与边缝偏差值
        strokeInset = toPx(2);
        //RectF && 内线条所需
        padding = toPx(20);

        //电池内圈线和刻度
        outlinePaint = createPaint(3 * scale, outLineColor, Paint.Style.STROKE, 130, null);
        //高亮
        highlightPaint = createPaint(3 * scale, inLineColor, Paint.Style.STROKE, 0, null);
        //文本内容
        textPaint = createTextPaint(outLineColor, Paint.Align.CENTER, 0f);
        //大圆
        arcPaint = createPaint(24 * scale, arcColor, Paint.Style.STROKE, 0, null);
        // Round caps extend each end of the arc by half the stroke width beyond the swept angle.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        //计算圆弧起始坐标偏移量
        arcStartOffset = (int) ((padding - arcPaint.getStrokeWidth() / 2f) + strokeInset);
        //计算圆弧结束坐标偏移量
        arcEndOffset = (int) ((padding + arcPaint.getStrokeWidth() / 2f) - strokeInset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each side falls back to defaultSize (230 dp), so a view with no constraints is that size
        // square.
        setMeasuredDimension(measureSize(widthMeasureSpec, defaultSize), measureSize(heightMeasureSpec, defaultSize));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // center comes from the width alone but is also used as the vertical centre for the text.
        // The tick map is built from center − arcStartOffset and center − arcEndOffset, for
        // example center − 26 and center − 54 in the initAttrs example. The first points of the
        // entries at keys 160 and 20 anchor the two end labels.
        super.onSizeChanged(w, h, oldw, oldh);
        //视图宽度
        viewWidth = w;
        //视图高度
        viewHeight = h;
        //视图中心坐标
        center = viewWidth / 2;
        //构造圆弧矩形
        arcRect = new RectF(padding, padding, viewWidth - padding, viewHeight - padding);
        //计算刻度线的坐标
        lineMap = new TickLineCalculator(LINE_COUNT, center - arcStartOffset, center - arcEndOffset, center).calculate();
        //圆下起始坐标
        labelStartPoints = lineMap.get(160)[0];
        //圆下结束坐标
        labelEndPoints = lineMap.get(20)[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: drawArc sets litIndex from the current sweep before drawTicks reads it.
        super.onDraw(canvas);
        //绘制圆弧
        drawArc(canvas);
        //绘制点
        drawTicks(canvas);
        //绘制文本
        drawText(canvas);
    }





    /**
     * Tick angles in drawing order, from 160 in 10-degree steps through 0. drawTicks uses the
     * first TICK_COUNT + 1 entries, 160 to 20, which span the arc's 220 degrees.
     */
    int tickAngles[] = new int[]{160, 170, 180, 190, 200, 210, 220, 230, 240, 250, 260, 270, 280, 290, 300, 310, 320, 330, 340, 350, 0, 10,
            20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150};

    /** 当前亮起的刻度下标 */
    int litIndex = -1;


    /** 绘制背景圆弧 */
    private void drawArc(Canvas canvas) {
        //绘制圆弧
        Path path = new Path();
        path.addArc(arcRect, START_ANGLE, sweepAngle);
        canvas.drawPath(path, arcPaint);

        // Each tick covers TOTAL_ANGLE / TICK_COUNT = 10 degrees, and the cast truncates. A sweep
        // of 101 gives index 10, which lights ticks 0 to 10; the starting sweep of 1 gives 0.
        litIndex = (int) (sweepAngle / (TOTAL_ANGLE / TICK_COUNT));//根据当前进度角度计算亮起的刻度数量
    }

    /** 绘制亮起刻度 */
    private void drawHighlight(Canvas canvas) {
        if (litIndex != -1 && lineMap.containsKey(tickAngles[litIndex])) {
            for (int i = 0; i <= litIndex; i++) {
                float[][] line = lineMap.get(tickAngles[i]);
                canvas.drawLine(line[0][0], line[0][1], line[1][0], line[1][1], highlightPaint);
            }
        }
    }

    /** 绘制文本 */
    private void drawText(Canvas canvas) {
        // The big number's baseline sits at the view centre, centred horizontally by the paint's
        // CENTER alignment. The caption is drawn 60 scaled pixels lower.
        textPaint.setTextSize(scale(120));
        textPaint.setColor(bigTextColor);
        canvas.drawText(String.valueOf(displayValue), center, center, textPaint);
        textPaint.setColor(smallTextColor);
        textPaint.setTextSize(scale(50));
        canvas.drawText("微信用", center, center + scale(60), textPaint);
        textPaint.setTextSize(24 * scale);
        // The end labels sit at the first points of the 160- and 20-degree ticks, moved 12 scaled
        // pixels inward and 44 down.
        canvas.drawText("300", labelStartPoints[0] + scale(12), labelStartPoints[1] + scale(44), textPaint);
        canvas.drawText("950", labelEndPoints[0] - scale(12), labelEndPoints[1] + scale(44), textPaint);
    }

    private float scale(float value) {
        return scale * value;
    }

    /** 绘制刻度 */
    private void drawTicks(Canvas canvas) {
        // The loop runs TICK_COUNT + 1 = 23 times. Ticks up to litIndex use highlightPaint; the
        // rest use the translucent outlinePaint.
        for (int i = 0; i <= TICK_COUNT; i++) {
            float[][] line = lineMap.get(tickAngles[i]);
            if (i <= litIndex) {
                canvas.drawLine(line[0][0], line[0][1], line[1][0], line[1][1], highlightPaint);
            } else {
                canvas.drawLine(line[0][0], line[0][1], line[1][0], line[1][1], outlinePaint);
            }
        }
    }

    /**
     * 获取尺寸
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // AT_MOST caps the default at the offered size, EXACTLY takes the offered size, and
        // UNSPECIFIED keeps the default. For example, a 460 px default under AT_MOST 400 gives
        // 400.
        switch (mode) {
            case MeasureSpec.AT_MOST:
                defaultSize = Math.min(size, defaultSize);
                break;
            case MeasureSpec.EXACTLY:
                defaultSize = size;
                break;
        }
        return defaultSize;
    }

    /**
     * 创建画笔
     */
    private Paint createPaint(float strokeWidth, int color, Paint.Style style, int alpha, Paint.Cap cap) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(style);
        // An alpha of 0 means "keep the color's own alpha", so a fully transparent paint cannot be
        // requested here; outlinePaint passes 130.
        if (alpha != 0) {
            paint.setAlpha(alpha);
        }
        if (cap != null) {
            paint.setStrokeCap(cap);
        }
        return paint;
    }

    /**
     * 创建文本画笔
     */
    private Paint createTextPaint(int color, Paint.Align align, float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        if (align != null) {
            paint.setTextAlign(align);
        }
        if (0 != textSize) {
            paint.setTextSize(textSize);
        }
        return paint;
    }








    /** 设置芝麻信用值 */
    public void setSesameValues(int value){
        Log.e(TAG, "setSesameValues: mTotalAngle == " + targetAngle);
        this.targetValue = value;
        // Resetting the sweep and the number makes every call animate from the start, not from the
        // previous value.
        sweepAngle = 1;
        displayValue = 0;

        //300~950 映射到 0~220 度
        targetAngle = ((value - 300) * TICK_COUNT) / 65;
        // targetAngle uses integer arithmetic, (value − 300) × 22 / 65: 950 gives 220, 600 gives
        // 101 (6600 / 65 truncated), and 200 gives −33. The Handler binds to the calling thread's
        // Looper, so the call must come from a Looper thread such as the main thread; the
        // animation starts 500 ms later there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        },500);

    }

    private ValueAnimator arcVa, textVa;

    /**
     * 开始动画
     */
    private void startAnimation() {
        // Both animators are created together, so a non-null arcVa means textVa exists too.
        // Cancelling stops a previous run from overwriting the fields.
        if (arcVa != null) {
            arcVa.cancel();
            textVa.cancel();
        }
        //默认执行圆弧动画效果
        arcVa = ValueAnimator.ofFloat(sweepAngle, targetAngle);
        arcVa.setInterpolator(new AccelerateDecelerateInterpolator());
        arcVa.setDuration(1000);
        arcVa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the sweep and requests a redraw through postInvalidate.
                sweepAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        arcVa.start();
        //执行文本动画效果
        textVa = ValueAnimator.ofInt(displayValue, targetValue);
        // The number uses the same 1000 ms as the arc but runs linearly, so the two advance at
        // different rates mid-animation and finish together.
        textVa.setDuration(1000);
        textVa.setInterpolator(new LinearInterpolator());
        textVa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                displayValue = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        textVa.start();
    }

    /**
     * dp转换为像素
     */
    private int toPx(int dp) {
        // This local scale shadows the field with the display density. Adding 0.5 before the cast
        // rounds, so 230 dp at density 2.0 gives 460 px.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
