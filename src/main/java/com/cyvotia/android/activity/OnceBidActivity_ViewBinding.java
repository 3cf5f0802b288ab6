/*
 * Connects OnceBidActivity's annotated fields to views in the inflated layout, and routes pay_view
 * clicks to the activity's no-argument onClick. The constructor fills every field by id and
 * attaches a debouncing listener to pay_view. unbind clears the same fields, detaches that
 * listener and forgets the target, so a second call throws.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrinex.widge.view.ListFilter.ListFilterPopupWindowView;
import com.cyvotia.android.R;
import com.cyvotia.android.wxapi.PayView;

public class OnceBidActivity_ViewBinding<T extends OnceBidActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener even after target.payView has been cleared.
   */
  private View boundPayView;

  @UiThread
  public OnceBidActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The findRequired lookups fail when the id is missing, using the quoted description in the
    // error.
    target.listfilter1 = Utils.findRequiredViewAsType(source, R.id.listfilter1, "field 'listfilter1'", ListFilterPopupWindowView.class);
    target.listfilter2 = Utils.findRequiredViewAsType(source, R.id.listfilter2, "field 'listfilter2'", ListFilterPopupWindowView.class);
    target.bidMoneyTv = Utils.findRequiredViewAsType(source, R.id.bid_money_tv, "field 'bidMoneyTv'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.moneySign = Utils.findRequiredViewAsType(source, R.id.money_sign, "field 'moneySign'", TextView.class);
    target.edittextInputMoney = Utils.findRequiredViewAsType(source, R.id.edittext_input_money, "field 'edittextInputMoney'", EditText.class);
    target.rlInputMoney = Utils.findRequiredViewAsType(source, R.id.rl_input_money, "field 'rlInputMoney'", RelativeLayout.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.imageviewState = Utils.findRequiredViewAsType(source, R.id.imageview_state, "field 'imageviewState'", CheckBox.class);
    target.textviewRules = Utils.findRequiredViewAsType(source, R.id.textview_rules, "field 'textviewRules'", TextView.class);
    target.nextSure = Utils.findRequiredViewAsType(source, R.id.next_sure, "field 'nextSure'", Button.class);
    View view;
    // One lookup serves both the payView field and its click handler, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.pay_view, "field 'payView' and method 'onClick'");
    target.payView = Utils.castView(view, R.id.pay_view, "field 'payView'", PayView.class);
    boundPayView = view;
    // The debouncing listener keeps rapid repeat taps from reaching onClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so repeated calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listfilter1 = null;
    target.listfilter2 = null;
    target.bidMoneyTv = null;
    target.view = null;
    target.moneySign = null;
    target.edittextInputMoney = null;
    target.rlInputMoney = null;
    target.view1 = null;
    target.imageviewState = null;
    target.textviewRules = null;
    target.nextSure = null;
    target.payView = null;

    boundPayView.setOnClickListener(null);
    boundPayView = null;

    this.target = null;
  }
}
