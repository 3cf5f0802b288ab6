/*
 * ButterKnife view binding for PayWayActivity. The constructor looks up each @BindView and
 * @BindViews id in the source view and assigns it to the activity's package-visible fields, and
 * unbind sets them back to null. ButterKnife.bind in onCreate creates it, so the fields are filled
 * before initView uses them.
 */
package com.cyvotia.android.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotia.android.R;

public class PayWayActivity_ViewBinding<T extends PayWayActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public PayWayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has the wrong type, and the
    // quoted field name goes into that error message.
    target.imageviewZhuxue = Utils.findRequiredViewAsType(source, R.id.imageview_zhuxue, "field 'imageviewZhuxue'", ImageView.class);
    target.textviewSurplusMoney = Utils.findRequiredViewAsType(source, R.id.textview_surplus_money, "field 'textviewSurplusMoney'", TextView.class);
    target.rlAccountBalance = Utils.findRequiredViewAsType(source, R.id.rl_account_balance, "field 'rlAccountBalance'", RelativeLayout.class);
    target.imageviewAlipay = Utils.findRequiredViewAsType(source, R.id.imageview_alipay, "field 'imageviewAlipay'", ImageView.class);
    target.rlAlipay = Utils.findRequiredViewAsType(source, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    target.rlWeixin = Utils.findRequiredViewAsType(source, R.id.rl_weixin, "field 'rlWeixin'", RelativeLayout.class);
    target.bkPayRl = Utils.findRequiredViewAsType(source, R.id.bk_pay_rl, "field 'bkPayRl'", RelativeLayout.class);
    target.bankIcon = Utils.findRequiredViewAsType(source, R.id.bank_icon, "field 'bankIcon'", ImageView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.bankNum = Utils.findRequiredViewAsType(source, R.id.bank_num, "field 'bankNum'", TextView.class);
    target.imageviewBankState = Utils.findRequiredViewAsType(source, R.id.imageview_bank_state, "field 'imageviewBankState'", ImageView.class);
    target.llBank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'llBank'", RelativeLayout.class);
    // The five lookups follow the @BindViews order, and that order gives the statusIvs positions
    // selectedIndex relies on. imageview_bank_state is bound here and to imageviewBankState, so
    // both refer to the same view.
    target.statusIvs = Utils.listOf(new ImageView[] {
        Utils.findRequiredViewAsType(source, R.id.imageview_account_state, "field 'statusIvs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.imageview_alipay_state, "field 'statusIvs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.imageview_weixin_state, "field 'statusIvs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.imageview_bank_state, "field 'statusIvs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.imageview_bk_state, "field 'statusIvs'", ImageView.class)});
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageviewZhuxue = null;
    target.textviewSurplusMoney = null;
    target.rlAccountBalance = null;
    target.imageviewAlipay = null;
    target.rlAlipay = null;
    target.rlWeixin = null;
    target.bkPayRl = null;
    target.bankIcon = null;
    target.bankName = null;
    target.bankNum = null;
    target.imageviewBankState = null;
    target.llBank = null;
    target.statusIvs = null;

    // Dropping the reference releases the activity and makes any later unbind throw instead of
    // writing to it again.
    this.target = null;
  }
}
