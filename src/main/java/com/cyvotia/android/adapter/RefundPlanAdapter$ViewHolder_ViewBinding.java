/*
 * Attaches the views of one refund-plan row to a RefundPlanAdapter.ViewHolder and releases them
 * later. The constructor finds each view by id in the inflated row and stores it in the matching
 * holder field. The lookup throws if an id is missing or the view has a different type, and the
 * message names the field. unbind sets those fields to null so the holder stops holding the row's
 * views.
 */
package com.cyvotia.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotia.android.R;

public class RefundPlanAdapter$ViewHolder_ViewBinding<T extends RefundPlanAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RefundPlanAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'statusIv'", ImageView.class);
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeTv = null;
    target.moneyTv = null;
    target.statusTv = null;
    target.statusIv = null;
    target.itemLl = null;

    this.target = null;
  }
}
