/*
 * Binds the nine views of NewHandsPPSurelyDetailActivity to its annotated fields and releases them
 * again. The constructor looks up each view by id in source. A view that is missing or of the
 * wrong type fails with the quoted field description. unbind sets every field to null and then
 * clears target, so the binding can be released only once.
 */
package com.cyvotia.android.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotia.android.R;
import com.cyvotia.android.wxapi.PayView;

public class NewHandsPPSurelyDetailActivity_ViewBinding<T extends NewHandsPPSurelyDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewHandsPPSurelyDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.infoIv = Utils.findRequiredViewAsType(source, R.id.info_iv, "field 'infoIv'", ImageView.class);
    target.rateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'rateTv'", TextView.class);
    target.yieldTv = Utils.findRequiredViewAsType(source, R.id.yield_tv, "field 'yieldTv'", TextView.class);
    target.quanMoneyTv = Utils.findRequiredViewAsType(source, R.id.quan_money_tv, "field 'quanMoneyTv'", TextView.class);
    target.imageviewState = Utils.findRequiredViewAsType(source, R.id.imageview_state, "field 'imageviewState'", CheckBox.class);
    target.textviewRules = Utils.findRequiredViewAsType(source, R.id.textview_rules, "field 'textviewRules'", TextView.class);
    target.immInvestTv = Utils.findRequiredViewAsType(source, R.id.imm_invest_tv, "field 'immInvestTv'", TextView.class);
    target.payView = Utils.findRequiredViewAsType(source, R.id.pay_view, "field 'payView'", PayView.class);
    target.quanRl = Utils.findRequiredViewAsType(source, R.id.quan_rl, "field 'quanRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.infoIv = null;
    target.rateTv = null;
    target.yieldTv = null;
    target.quanMoneyTv = null;
    target.imageviewState = null;
    target.textviewRules = null;
    target.immInvestTv = null;
    target.payView = null;
    target.quanRl = null;

    this.target = null;
  }
}
