/*
 * Static helpers; dpToPx rounds to whole pixels, while pxToSp returns an unrounded float.
 */
package com.obrinex.widge.util;

import android.content.Context;

/**
 * dp / px / sp conversions on the display's metrics.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5,
        // then 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToSp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
