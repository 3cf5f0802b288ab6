/*
 * Binds MoneyTradeRechargeNewActivity. The constructor finds the pay view, money field, confirm
 * button and back area in source, and writes the first three into the activity's fields. It gives
 * the pay view, confirm button and back area a DebouncingOnClickListener that forwards to
 * target.onClick. The clicked views are kept so unbind can detach their listeners and drop the
 * references.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotia.android.R;
import com.cyvotia.android.widge.RRTextView;
import com.cyvotia.android.wxapi.PayView;

public class MoneyTradeRechargeNewActivity_ViewBinding<T extends MoneyTradeRechargeNewActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so unbind can remove their listeners; title_left has no activity
   * field, so titleLeftView is its only reference here.
   */
  private View payViewClickView;
  private View confirmButtonView;
  private View titleLeftView;

  @UiThread
  public MoneyTradeRechargeNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.pay_view, "field 'payView' and method 'onClick'");
    target.payView = Utils.castView(view, R.id.pay_view, "field 'payView'", PayView.class);
    payViewClickView = view;
    // The debouncing listener drops rapid repeat taps and calls doClick once per accepted tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editTextMoney = Utils.findRequiredViewAsType(source, R.id.editText_money, "field 'editTextMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_confirm, "field 'buttonConfirm' and method 'onClick'");
    target.buttonConfirm = Utils.castView(view, R.id.button_confirm, "field 'buttonConfirm'", RRTextView.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back area is looked up only to attach the click handler; its view is not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.title_left, "method 'onClick'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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

    // Listeners are detached so the views stop referencing the activity through target.
    payViewClickView.setOnClickListener(null);
    payViewClickView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;

    this.target = null;
  }
}
