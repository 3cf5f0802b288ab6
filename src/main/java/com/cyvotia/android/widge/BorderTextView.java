/*
 * TextView that always shows the gray rectangular border drawable as its background. Each of the
 * three constructors calls setBorder right after the superclass constructor, so a background given
 * through XML attributes is replaced.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvotia.android.R;

public class BorderTextView extends TextView{
    private static final String TAG="BorderTextView";

    public BorderTextView(Context context) {
        super(context);
        setBorder();
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBorder();
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBorder();
    }

    private void setBorder(){
        setBackgroundResource(R.drawable.text_view_border_gray_rectangle);
    }
}
