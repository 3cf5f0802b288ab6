/*
 * Binds the views of a UseableCardCouponAdapter.ViewHolder: the constructor finds each child by id
 * in source and stores it in the holder's package-private fields, and unbind sets them back to
 * null. ButterKnife.bind finds this class by the holder's binary name plus _ViewBinding, so both
 * names must stay in step.
 */
package com.cyvotia.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvotia.android.R;

public class UseableCardCouponAdapter$ViewHolder_ViewBinding<T extends UseableCardCouponAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public UseableCardCouponAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, when the id is absent or the
    // view has another type.
    target.couponIconIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coupon_icon_iv, "field 'couponIconIv'", ImageView.class);
    target.couponNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coupon_name_tv, "field 'couponNameTv'", TextView.class);
    target.couponTimeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coupon_time_tv, "field 'couponTimeTv'", TextView.class);
    target.useableIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.useable_iv, "field 'useableIv'", ImageView.class);
    target.couponHintTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coupon_hint_tv, "field 'couponHintTv'", TextView.class);
    target.moneyTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
  }

  @android.support.annotation.CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.couponIconIv = null;
    target.couponNameTv = null;
    target.couponTimeTv = null;
    target.useableIv = null;
    target.couponHintTv = null;
    target.moneyTv = null;

    this.target = null;
  }
}
