/*
 * Attaches the seven views of a sign-in grid cell to a SignInGridAdapter.ViewHolder and clears
 * them on unbind. The two line views and the circle are fetched as plain Views, and the rest are
 * cast to TextView or LinearLayout. A missing id or wrong type throws, and the message names the
 * field. unbind sets each field and the target to null, so a second call throws
 * IllegalStateException.
 */
package com.cyvotia.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotia.android.R;

public class SignInGridAdapter$ViewHolder_ViewBinding<T extends SignInGridAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SignInGridAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.dayNumTv = Utils.findRequiredViewAsType(source, R.id.day_num_tv, "field 'dayNumTv'", TextView.class);
    // There is no type check here, because the holder declares this field as View and so accepts
    // any view class from the layout.
    target.leftLineView = Utils.findRequiredView(source, R.id.left_line_view, "field 'leftLineView'");
    target.rightLineView = Utils.findRequiredView(source, R.id.right_line_view, "field 'rightLineView'");
    target.circleView = Utils.findRequiredView(source, R.id.circle_view, "field 'circleView'");
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    target.quanNameTv = Utils.findRequiredViewAsType(source, R.id.quan_name_tv, "field 'quanNameTv'", TextView.class);
    target.quanLl = Utils.findRequiredViewAsType(source, R.id.quan_ll, "field 'quanLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dayNumTv = null;
    target.leftLineView = null;
    target.rightLineView = null;
    target.circleView = null;
    target.moneyTv = null;
    target.quanNameTv = null;
    target.quanLl = null;

    this.target = null;
  }
}
