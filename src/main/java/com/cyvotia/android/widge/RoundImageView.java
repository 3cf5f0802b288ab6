/*
 * Clips ImageView's own drawing to a path rebuilt on every onDraw from the padded content box, so
 * the shape follows size and padding changes. setType and setBorderRadius invalidate only when the
 * value differs.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn either as a circle (TYPE_CIRCLE) or as a rounded rectangle (TYPE_ROUND, the
 * default) whose corner radius in pixels is set by setBorderRadius (default 10dp).
 */
public class RoundImageView extends ImageView {
    private static final String TAG = "RoundImageView";

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int type = TYPE_ROUND;
    /**
     * Used for both the x and the y radius of each corner.
     */
    private int borderRadius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderRadius = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setType(int type) {
        if (this.type != type) {
            // Any value other than TYPE_CIRCLE falls back to TYPE_ROUND.
            this.type = type == TYPE_CIRCLE ? TYPE_CIRCLE : TYPE_ROUND;
            invalidate();
        }
    }

    public void setBorderRadius(int borderRadius) {
        if (this.borderRadius != borderRadius) {
            this.borderRadius = borderRadius;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        if (type == TYPE_CIRCLE) {
            // The shorter side sets the diameter: a 200×120 content box gives a centred circle of
            // radius 60.
            clipPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
        }
        // save and restoreToCount limit the clip to this view's image, so whatever is drawn
        // afterwards on the same canvas is not cut to the shape.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
