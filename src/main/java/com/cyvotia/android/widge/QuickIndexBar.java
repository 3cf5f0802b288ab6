/*
 * Splits its height into 26 equal cells, one per letter. onDraw centres each letter in its cell
 * and onTouchEvent maps the touch y to a cell index. touchedIndex is shared by the two: it
 * highlights the letter under the finger and keeps the listener from firing again while the finger
 * stays in one cell. Release or cancel resets it.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar of the letters A to Z. Touching or dragging over it reports each newly touched
 * letter to the OnTouchLetterListener.
 */
public class QuickIndexBar extends View {
    private static final String TAG = "QuickIndexBar";

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchLetterListener {
        void onTouchLetter(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private OnTouchLetterListener onTouchLetterListener;
    /**
     * -1 means no letter is touched, so none is highlighted and the next touch always reports.
     */
    private int touchedIndex = -1;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp converted to pixels with scaledDensity, so the letters follow the user's font
        // scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterListener(OnTouchLetterListener onTouchLetterListener) {
        this.onTouchLetterListener = onTouchLetterListener;
    }

    private float getCellHeight() {
        return (float) getHeight() / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = getCellHeight();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#fa6c6b") : Color.parseColor("#666666"));
            paint.getTextBounds(LETTERS[i], 0, 1, bounds);
            // The baseline sits at the cell top plus (cell + glyph height) / 2, which centres the
            // glyph. With a 40 px cell and 10 px glyph the baseline is 25, so the glyph spans 15
            // to 25 around the cell's middle at 20.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + (cellHeight + bounds.height()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Height 520 gives 20 px cells, so y = 65 maps to 3, which is "D". Casting
                // truncates towards zero, so up to one cell above the top still gives 0 ("A").
                // Below the bar the index passes 25 and is ignored.
                int index = (int) (event.getY() / getCellHeight());
                if (index >= 0 && index < LETTERS.length && index != touchedIndex) {
                    touchedIndex = index;
                    if (onTouchLetterListener != null) {
                        onTouchLetterListener.onTouchLetter(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                break;
        }
        // Consuming every event keeps the moves and the release coming to this view.
        return true;
    }
}
