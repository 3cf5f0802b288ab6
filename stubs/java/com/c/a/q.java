/* Stand-in for NineOldAndroids' ValueAnimator (and its AnimatorUpdateListener, b_2) under the
   obfuscated name com.c.a.q: hands on to the framework's android.animation.ValueAnimator. */
package com.c.a;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

public class q extends a_2 {

    q(ValueAnimator animator) {
        super(animator);
    }

    private ValueAnimator animator() {
        return (ValueAnimator) animator;
    }

    /** ofInt(values) */
    public static q b(int... values) {
        return new q(ValueAnimator.ofInt(values));
    }

    /** setDuration(millis) */
    public q d(long millis) {
        animator().setDuration(millis);
        return this;
    }

    /** setEvaluator(evaluator) */
    public void a(TypeEvaluator evaluator) {
        animator().setEvaluator(evaluator);
    }

    /** setRepeatCount(count) */
    public void a(int count) {
        animator().setRepeatCount(count);
    }

    /** setRepeatMode(mode) */
    public void b(int mode) {
        animator().setRepeatMode(mode);
    }

    /** addUpdateListener(listener) */
    public void a(final b_2 listener) {
        animator().addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(q.this);
            }
        });
    }

    /** getAnimatedValue() */
    public Object u() {
        return animator().getAnimatedValue();
    }

    /** AnimatorUpdateListener: a = onAnimationUpdate. */
    public interface b_2 {
        void a(q animation);
    }
}
