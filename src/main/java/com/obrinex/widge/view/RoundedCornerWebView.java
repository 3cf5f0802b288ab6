/*
 * WebView whose corners are cut to a rounded shape. Each draw renders the web content into an
 * off-screen ARGB bitmap, erases the four corner regions with a DST_OUT paint, copies the bitmap
 * to the real canvas, and recycles it. The size used for the bitmap and the corner masks starts
 * from defaults based on the screen width and a 500dp height, and configure replaces it. Every
 * corner path is built from the current scroll offsets, so the masks follow the visible area as
 * the page scrolls.
 */
package com.obrinex.widge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

public class RoundedCornerWebView extends WebView {
    private static final String TAG = "CirWebView";
    /**
     * With DST_OUT, each opaque pixel this paint covers clears the pixel beneath it, leaving those
     * corner areas transparent.
     */
    private Paint maskPaint;
    private Paint drawPaint;
    private float cornerRadius;
    private int viewWidth;
    private int viewHeight;
    private int currentScrollX;
    private int currentScrollY;

    public RoundedCornerWebView(Context context) {
        super(context);
        initView(context);
    }

    public RoundedCornerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        viewHeight = dpToPx(500);
        // Full screen width minus a 24dp margin on each side; a 1080px screen at density 3 gives
        // 1080 - 72*2 = 936px.
        viewWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(24) * 2;
        Log.e(TAG, "init width = " + viewWidth);
        Log.e(TAG, "init height = " + viewHeight);
        cornerRadius = dpToPx(20);

        maskPaint = new Paint();
        maskPaint.setColor(Color.BLACK);
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        drawPaint = new Paint();
        drawPaint.setXfermode(null);
    }

    /**
     * All three values are in pixels and are read only in draw, so they take effect on the next
     * redraw.
     */
    public void configure(int width, int height, float radius) {
        this.cornerRadius = radius;
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void draw(Canvas canvas) {
        // The WebView draws its content shifted by its scroll, so the visible area starts at the
        // scroll offsets. The bitmap must reach scroll plus size to hold it: scrollY 1200 with
        // height 1500 needs a bitmap 2700 pixels tall.
        currentScrollX = getScrollX();
        currentScrollY = getScrollY();
        Bitmap bitmap = Bitmap.createBitmap(
            currentScrollX + viewWidth,
            currentScrollY + viewHeight,
            Bitmap.Config.ARGB_8888
        );
        Canvas bmpCanvas = new Canvas(bitmap);
        // The web content must be drawn before the corner masks, because DST_OUT erases only what
        // is already in the bitmap.
        super.draw(bmpCanvas);
        drawTopLeftCorner(bmpCanvas);
        drawTopRightCorner(bmpCanvas);
        drawBottomLeftCorner(bmpCanvas);
        drawBottomRightCorner(bmpCanvas);
        canvas.drawBitmap(bitmap, 0, 0, drawPaint);
        // A new bitmap is made on every draw, so it is freed straight after being copied.
        bitmap.recycle();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(currentScrollX, cornerRadius);  // 起点
        path.lineTo(currentScrollX, currentScrollY);
        path.lineTo(cornerRadius, currentScrollY);
        path.arcTo(
            new RectF(
                currentScrollX,
                currentScrollY,
                currentScrollX + cornerRadius * 2,
                currentScrollY + cornerRadius * 2
            ),
            -90,
            -90
        );
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    /**
     * The path goes from the left edge up the corner, down to the corner point, right along the
     * bottom, then adds an arc from 90 to 180 degrees in the 2r square; closing it fills the area
     * between the square corner and the arc.
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(currentScrollX, currentScrollY + viewHeight - cornerRadius);
        path.lineTo(currentScrollX, currentScrollY + viewHeight);
        path.lineTo(currentScrollX + cornerRadius, currentScrollY + viewHeight);
        path.arcTo(
            new RectF(
                currentScrollX,
                currentScrollY + viewHeight - cornerRadius * 2,
                currentScrollX + cornerRadius * 2,
                currentScrollY + viewHeight
            ),
            90,
            90
        );
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    /**
     * Same construction for the bottom-right corner, with the arc sweeping from 0 to 90 degrees in
     * the 2r square at that corner.
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(currentScrollX + viewWidth - cornerRadius, currentScrollY + viewHeight);
        path.lineTo(currentScrollX + viewWidth, currentScrollY + viewHeight);
        path.lineTo(currentScrollX + viewWidth, currentScrollY + viewHeight - cornerRadius);
        path.arcTo(
            new RectF(
                currentScrollX + viewWidth - cornerRadius * 2,
                currentScrollY + viewHeight - cornerRadius * 2,
                currentScrollX + viewWidth,
                currentScrollY + viewHeight
            ),
            0,
            90
        );
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    private int resolveDimension(int spec, int defaultSize) {
        int specSize = View.MeasureSpec.getSize(spec);
        int specMode = View.MeasureSpec.getMode(spec);
        int result;
        switch (specMode) {
            case View.MeasureSpec.EXACTLY:
                result = 0;
                break;
            case View.MeasureSpec.AT_MOST:
                result = Math.min(specSize, defaultSize);
                break;
            default:
                result = defaultSize;
        }
        return result;
    }

    /**
     * Since the path ends on the top edge, arcTo draws a line to the arc's start at -90 degrees
     * (the top) and sweeps to 0 (the right edge), enclosing the square-corner area outside the
     * curve.
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(currentScrollX + viewWidth, currentScrollY + cornerRadius);
        path.lineTo(currentScrollX + viewWidth, currentScrollY);
        path.lineTo(currentScrollX + viewWidth - cornerRadius, currentScrollY);
        path.arcTo(
            new RectF(
                currentScrollX + viewWidth - cornerRadius * 2,
                currentScrollY,
                currentScrollX + viewWidth,
                currentScrollY + cornerRadius * 2
            ),
            -90,
            90
        );
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    private int dpToPx(int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel; 7dp at density 1.5 is 10.5,
        // which becomes 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
