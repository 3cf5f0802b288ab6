/*
 * Attaches the four views of a friend row to a SchoolFriendZhanTaiAdapter.ViewHolder and clears
 * them again. The constructor finds each id in the row and assigns the matching field. It throws
 * with the field name if a view is missing or is not the expected class. unbind sets every field
 * and the target to null, so a second call throws IllegalStateException.
 */
package com.cyvotia.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotia.android.R;
import com.cyvotia.android.widge.CircleImageView;

public class SchoolFriendZhanTaiAdapter$ViewHolder_ViewBinding<T extends SchoolFriendZhanTaiAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public SchoolFriendZhanTaiAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.userHeadCiv = Utils.findRequiredViewAsType(source, R.id.user_head_civ, "field 'userHeadCiv'", CircleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.schoolNameTv = Utils.findRequiredViewAsType(source, R.id.school_name_tv, "field 'schoolNameTv'", TextView.class);
    target.zhantaiTv = Utils.findRequiredViewAsType(source, R.id.zhantai_tv, "field 'zhantaiTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userHeadCiv = null;
    target.nameTv = null;
    target.schoolNameTv = null;
    target.zhantaiTv = null;

    this.target = null;
  }
}
