/*
 * Binds UseableCardCouponActivity's views in the way ButterKnife generates. The constructor fills
 * cardCouponLv and wires the title_left view to the activity's onClick, and unbind clears both so
 * the binding no longer holds them.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotia.android.R;

public class UseableCardCouponActivity_ViewBinding<T extends UseableCardCouponActivity> implements Unbinder {
    protected T target;
    private View titleLeftView;

    @UiThread
    public UseableCardCouponActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.cardCouponLv = Utils.findRequiredViewAsType(source, R.id.card_coupon_lv, "field 'cardCouponLv'", ListView.class);
        titleLeftView = Utils.findRequiredView(source, R.id.title_left, "method 'onClick'");
        // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a double
        // tap calls onClick once.
        titleLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.cardCouponLv = null;

        titleLeftView.setOnClickListener(null);
        titleLeftView = null;

        this.target = null;
    }
}
