/* Stand-in for NineOldAndroids' AnimatorSet under the obfuscated name com.c.a.d_2: hands on to the
   framework's android.animation.AnimatorSet. */
package com.c.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.animation.Interpolator;

public final class d_2 extends a_2 {

    private final AnimatorSet set;

    public d_2() {
        this(new AnimatorSet());
    }

    private d_2(AnimatorSet set) {
        super(set);
        this.set = set;
    }

    /** playTogether(items) */
    public void a(a_2... items) {
        Animator[] animators = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            animators[i] = items[i].animator;
        }
        set.playTogether(animators);
    }

    /** setDuration(millis) */
    public d_2 c(long millis) {
        set.setDuration(millis);
        return this;
    }

    /** setInterpolator(interpolator) */
    public void a(Interpolator interpolator) {
        set.setInterpolator(interpolator);
    }
}
