/*
 * Binds the views of a SingInScoreChangeAdapter.ViewHolder: the constructor finds each child of
 * the row by id and stores it in the holder's package-private fields, and unbind clears them
 * again. ButterKnife.bind locates this class by the holder's binary name plus _ViewBinding, so
 * renaming either breaks binding.
 */
package com.cyvotia.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvotia.android.R;

public class SingInScoreChangeAdapter$ViewHolder_ViewBinding<T extends SingInScoreChangeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @android.support.annotation.UiThread
  public SingInScoreChangeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException naming the field given
    // in the string.
    target.quanIv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.quan_iv, "field 'quanIv'", ImageView.class);
    target.quanNameTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.quan_name_tv, "field 'quanNameTv'", TextView.class);
    target.quanContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.quan_content, "field 'quanContent'", TextView.class);
    target.scoreTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'scoreTv'", TextView.class);
    target.duiHuanTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dui_huan_tv, "field 'duiHuanTv'", TextView.class);
    target.quanInfoTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.quan_info_tv, "field 'quanInfoTv'", TextView.class);
    target.lineView = butterknife.internal.Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @android.support.annotation.CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.quanIv = null;
    target.quanNameTv = null;
    target.quanContent = null;
    target.scoreTv = null;
    target.duiHuanTv = null;
    target.quanInfoTv = null;
    target.lineView = null;

    // Dropping target lets the holder be collected and marks the bindings as cleared.
    this.target = null;
  }
}
