/*
 * Wires pay_view for the investment screen: the constructor looks up the required view, casts it
 * into target.payView and installs a debounced click listener that calls target.onClick(). unbind
 * reverses both steps and clears target, so a second unbind throws IllegalStateException.
 */
package com.cyvotia.android.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotia.android.R;
import com.cyvotia.android.wxapi.PayView;

public class PPScatteredInvestActivity_ViewBinding<T extends PPScatteredInvestActivity> implements Unbinder {
  protected T target;

  private View payViewSource;

  @UiThread
  public PPScatteredInvestActivity_ViewBinding(final T target, View source) {
    this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pay_view, "field 'payView' and method 'onClick'");
        target.payView = Utils.castView(view, R.id.pay_view, "field 'payView'", PayView.class);
        // Kept so unbind can detach the listener after the target's field has been nulled.
        payViewSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.payView = null;

        payViewSource.setOnClickListener(null);
        payViewSource = null;

    this.target = null;
  }
}
