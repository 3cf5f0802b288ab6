/*
 * Binds the six card coupon row views from a row layout onto a CardCouponAdapter.ViewHolder and
 * clears them again. The constructor looks each view up by id and stores it on the target; unbind
 * then sets every one of those fields and the target reference to null.
 */
package com.cyvotia.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvotia.android.R;

public class CardCouponAdapter$ViewHolder_ViewBinding<T extends CardCouponAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public CardCouponAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist; the quoted field name is used in the error raised
    // when it is missing.
    target.couponIconIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coupon_icon_iv, "field 'couponIconIv'", ImageView.class);
    target.couponNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coupon_name_tv, "field 'couponNameTv'", TextView.class);
    target.couponTimeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coupon_time_tv, "field 'couponTimeTv'", TextView.class);
    target.mmUseTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mm_use_tv, "field 'mmUseTv'", TextView.class);
    target.couponHintTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.coupon_hint_tv, "field 'couponHintTv'", TextView.class);
    target.moneyTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.couponIconIv = null;
    target.couponNameTv = null;
    target.couponTimeTv = null;
    target.mmUseTv = null;
    target.couponHintTv = null;
    target.moneyTv = null;

    this.target = null;
  }
}
