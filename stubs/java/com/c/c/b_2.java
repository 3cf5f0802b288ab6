/* Stand-in for NineOldAndroids' ViewPropertyAnimator under the obfuscated name com.c.c.b_2: hands on
   to the framework's View.animate(). */
package com.c.c;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public final class b_2 {

    private final ViewPropertyAnimator animator;

    private b_2(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    /** animate(view) */
    public static b_2 a(View view) {
        return new b_2(view.animate());
    }

    /** rotation(value) */
    public b_2 e(float value) {
        animator.rotation(value);
        return this;
    }

    /** translationX(value) */
    public b_2 k(float value) {
        animator.translationX(value);
        return this;
    }

    /** translationY(value) */
    public b_2 m(float value) {
        animator.translationY(value);
        return this;
    }

    /** scaleX(value) */
    public b_2 o(float value) {
        animator.scaleX(value);
        return this;
    }

    /** scaleY(value) */
    public b_2 q(float value) {
        animator.scaleY(value);
        return this;
    }

    /** alpha(value) */
    public b_2 s(float value) {
        animator.alpha(value);
        return this;
    }

    /** setDuration(millis) */
    public b_2 a(long millis) {
        animator.setDuration(millis);
        return this;
    }

    /** setStartDelay(millis) */
    public b_2 b(long millis) {
        animator.setStartDelay(millis);
        return this;
    }

    /** setInterpolator(interpolator) */
    public b_2 a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    /** setListener(listener); null removes it */
    public b_2 a(com.c.a.a_2.a_3 listener) {
        animator.setListener(com.c.a.a_2.wrap(null, listener));
        return this;
    }

    /** start() */
    public void c() {
        animator.start();
    }
}
