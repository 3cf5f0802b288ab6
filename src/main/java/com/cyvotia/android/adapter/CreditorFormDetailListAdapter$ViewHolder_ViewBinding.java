/*
 * Binds the five row views of a lender detail list item onto a
 * CreditorFormDetailListAdapter.ViewHolder and clears them again. The constructor looks each view
 * up by id in the row and stores it on the target; unbind sets every one of those fields and then
 * the target reference to null.
 */
package com.cyvotia.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvotia.android.R;
import com.cyvotia.android.widge.CircleImageView;

public class CreditorFormDetailListAdapter$ViewHolder_ViewBinding<T extends CreditorFormDetailListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public CreditorFormDetailListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The avatar is looked up as a CircleImageView; each lookup requires the view, and the quoted
    // field name is used in the error raised when it is missing.
    target.userHeadCiv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.user_head_civ, "field 'userHeadCiv'", CircleImageView.class);
    target.nameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.loanTypeNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loan_type_name_tv, "field 'loanTypeNameTv'", TextView.class);
    target.schoolNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.school_name_tv, "field 'schoolNameTv'", TextView.class);
    target.loanMoneyTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loan_money_tv, "field 'loanMoneyTv'", TextView.class);
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice finds the target already cleared and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userHeadCiv = null;
    target.nameTv = null;
    target.loanTypeNameTv = null;
    target.schoolNameTv = null;
    target.loanMoneyTv = null;

    this.target = null;
  }
}
