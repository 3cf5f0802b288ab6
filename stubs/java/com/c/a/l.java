/* Stand-in for NineOldAndroids' ObjectAnimator under the obfuscated name com.c.a.l: hands on to the
   framework's android.animation.ObjectAnimator. */
package com.c.a;

import android.animation.ObjectAnimator;

public final class l extends q {

    private l(ObjectAnimator animator) {
        super(animator);
    }

    /** ofFloat(target, property, values) */
    public static l a(Object target, String property, float... values) {
        return new l(ObjectAnimator.ofFloat(target, property, values));
    }

    /** ofInt(target, property, values) */
    public static l a(Object target, String property, int... values) {
        return new l(ObjectAnimator.ofInt(target, property, values));
    }
}
