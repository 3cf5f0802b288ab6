/*
 * Every constructor calls init, which swaps the background for a StateListDrawable of three
 * rounded GradientDrawables and sets white, centred text.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView used as a button: a red rounded background with white text while enabled, grey while
 * disabled (callers switch it with setEnabled). A background given in XML is replaced.
 */
public class RRTextView extends TextView {
    private static final String TAG = "RRTextView";

    public RRTextView(Context context) {
        super(context);
        init();
    }

    public RRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RRTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Corner radius of 4dp in pixels, shared by all three shapes.
        float radius = 4 * getResources().getDisplayMetrics().density;
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so disabled comes first and a
        // disabled view stays grey even while pressed. The empty set comes last because it matches
        // every state and is the fallback.
        background.addState(new int[]{-android.R.attr.state_enabled}, createShape(Color.parseColor("#cccccc"), radius));
        background.addState(new int[]{android.R.attr.state_pressed}, createShape(Color.parseColor("#d85a59"), radius));
        background.addState(new int[]{}, createShape(Color.parseColor("#fa6c6b"), radius));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Clickable so the pressed colour shows even when no click listener has been set.
        setClickable(true);
    }

    private static GradientDrawable createShape(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
