/* Stand-in for NineOldAndroids' ViewHelper under the obfuscated name com.c.c.a_2: hands on to the
   framework's View setters. */
package com.c.c;

import android.view.View;

public final class a_2 {

    private a_2() {
    }

    /** setAlpha(view, alpha) */
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /** setScaleX(view, scale) */
    public static void g(View view, float scale) {
        view.setScaleX(scale);
    }

    /** setScaleY(view, scale) */
    public static void h(View view, float scale) {
        view.setScaleY(scale);
    }

    /** setTranslationY(view, y) */
    public static void j(View view, float y) {
        view.setTranslationY(y);
    }
}
