/*
 * Connects the detail screen's layout to its activity: the constructor finds each view in the
 * source view, stores it in a field of the target, and adds click listeners that call the target's
 * onClick handlers. Three clickable views are also kept here, so that unbind can detach their
 * listeners. unbind then clears the target's view fields and the stored views, and drops the
 * target, so a second call throws.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotia.android.R;

public class MyPPSurelyDetailActivity_ViewBinding<T extends MyPPSurelyDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener that the constructor set on this view.
   */
  private View helpPopRlView;

  private View refundPlanRlView;

  private View titleLeftView;

  @UiThread
  public MyPPSurelyDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing from the source or the view has the wrong
    // type, and the quoted description goes into that error message.
    target.investMoneyTv = Utils.findRequiredViewAsType(source, R.id.invest_money_tv, "field 'investMoneyTv'", TextView.class);
    target.incomeMoneyTv = Utils.findRequiredViewAsType(source, R.id.income_money_tv, "field 'incomeMoneyTv'", TextView.class);
    target.yearRateTv = Utils.findRequiredViewAsType(source, R.id.year_rate_tv, "field 'yearRateTv'", TextView.class);
    target.investTimeTv = Utils.findRequiredViewAsType(source, R.id.invest_time_tv, "field 'investTimeTv'", TextView.class);
    target.investYieldTv = Utils.findRequiredViewAsType(source, R.id.invest_yield_tv, "field 'investYieldTv'", TextView.class);
    target.pactRl = Utils.findRequiredViewAsType(source, R.id.pact_rl, "field 'pactRl'", RelativeLayout.class);
    target.helpPopNumTv = Utils.findRequiredViewAsType(source, R.id.help_pop_num_tv, "field 'helpPopNumTv'", TextView.class);
    // The view is looked up and then cast in two steps, because the same uncast view also receives
    // a click listener below.
    view = Utils.findRequiredView(source, R.id.help_pop_rl, "field 'helpPopRl' and method 'onClick'");
    target.helpPopRl = Utils.castView(view, R.id.help_pop_rl, "field 'helpPopRl'", RelativeLayout.class);
    helpPopRlView = view;
    // The debouncing listener drops a repeat click that arrives before the earlier one has been
    // handled, then passes the clicked view to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.refundPlanTv = Utils.findRequiredViewAsType(source, R.id.refund_plan_tv, "field 'refundPlanTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refund_plan_rl, "field 'refundPlanRl' and method 'onClick'");
    target.refundPlanRl = Utils.castView(view, R.id.refund_plan_rl, "field 'refundPlanRl'", RelativeLayout.class);
    refundPlanRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No field is bound for the title's left view; it only gets a listener, and that listener
    // calls the no-argument onClick overload rather than onClick(View).
    view = Utils.findRequiredView(source, R.id.title_left, "method 'onClick'");
    titleLeftView = view;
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

    target.investMoneyTv = null;
    target.incomeMoneyTv = null;
    target.yearRateTv = null;
    target.investTimeTv = null;
    target.investYieldTv = null;
    target.pactRl = null;
    target.helpPopNumTv = null;
    target.helpPopRl = null;
    target.refundPlanTv = null;
    target.refundPlanRl = null;

    // Listeners are removed before the view references are dropped, so a view that outlives the
    // binding no longer calls back into the target.
    helpPopRlView.setOnClickListener(null);
    helpPopRlView = null;
    refundPlanRlView.setOnClickListener(null);
    refundPlanRlView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;

    this.target = null;
  }
}
