/*
 * Binds MoneyTradeRechargeActivity. The constructor finds four views in source by id and writes
 * them into the activity's package-visible fields. Utils.findRequiredViewAsType fails when a view
 * is absent or of the wrong type, and the description strings name the field in that error. unbind
 * clears those fields and then the target reference.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotia.android.R;
import com.cyvotia.android.widge.RRTextView;
import com.cyvotia.android.wxapi.PayView;

public class MoneyTradeRechargeActivity_ViewBinding<T extends MoneyTradeRechargeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MoneyTradeRechargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // These lookups run when ButterKnife.bind(this) is called in onCreate, so the layout must
    // already be set.
    target.payView = Utils.findRequiredViewAsType(source, R.id.pay_view, "field 'payView'", PayView.class);
    target.editTextMoney = Utils.findRequiredViewAsType(source, R.id.editText_money, "field 'editTextMoney'", EditText.class);
    target.buttonConfirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'buttonConfirm'", RRTextView.class);
    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payView = null;
    target.editTextMoney = null;
    target.buttonConfirm = null;
    target.titleLeft = null;

    this.target = null;
  }
}
