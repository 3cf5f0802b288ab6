/* Stand-in for NineOldAndroids' Animator (and its AnimatorListener, a_3) under the obfuscated name
   com.c.a.a_2: hands on to the framework's android.animation.Animator. */
package com.c.a;

import android.animation.Animator;

public class a_2 {

    final Animator animator;

    public a_2(Animator animator) {
        this.animator = animator;
    }

    /** start() */
    public void a() {
        animator.start();
    }

    /** addListener(listener) */
    public void a(a_3 listener) {
        animator.addListener(wrap(this, listener));
    }

    /** A framework listener calling listener with source, or with the animator wrapped when source is null. */
    public static Animator.AnimatorListener wrap(final a_2 source, final a_3 listener) {
        if (listener == null) {
            return null;
        }
        return new Animator.AnimatorListener() {
            private a_2 of(Animator animation) {
                return source != null ? source : new a_2(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(of(animation));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(of(animation));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c(of(animation));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d(of(animation));
            }
        };
    }

    /** AnimatorListener: a = start, b = end, c = cancel, d = repeat. */
    public interface a_3 {
        void a(a_2 animation);

        void b(a_2 animation);

        void c(a_2 animation);

        void d(a_2 animation);
    }
}
