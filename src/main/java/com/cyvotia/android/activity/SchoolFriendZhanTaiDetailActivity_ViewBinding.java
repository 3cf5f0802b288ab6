/*
 * Binds the activity's annotated view fields to the views in a layout. The constructor looks up
 * each id in source and assigns the view, cast to the field's type, to the target's fields. unbind
 * clears those fields and the target reference so the activity's views can be released. Calling
 * unbind a second time throws.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotia.android.R;
import com.cyvotia.android.widge.CircleImageView;

public class SchoolFriendZhanTaiDetailActivity_ViewBinding<T extends SchoolFriendZhanTaiDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SchoolFriendZhanTaiDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has the wrong type, and the
    // message names the field that caused it.
    target.myHeadCiv = Utils.findRequiredViewAsType(source, R.id.my_head_civ, "field 'myHeadCiv'", CircleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.schoolNameTv = Utils.findRequiredViewAsType(source, R.id.school_name_tv, "field 'schoolNameTv'", TextView.class);
    target.subjectTv = Utils.findRequiredViewAsType(source, R.id.subject_tv, "field 'subjectTv'", TextView.class);
    target.zhantaiInfoTv = Utils.findRequiredViewAsType(source, R.id.zhantai_info_tv, "field 'zhantaiInfoTv'", TextView.class);
    target.friendLv = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'friendLv'", ListView.class);
    target.zhantaiTv = Utils.findRequiredViewAsType(source, R.id.zhantai_tv, "field 'zhantaiTv'", TextView.class);
    target.questionRg = Utils.findRequiredViewAsType(source, R.id.question_rg, "field 'questionRg'", RadioGroup.class);
    target.titleLeftTv = Utils.findRequiredViewAsType(source, R.id.title_left_tv, "field 'titleLeftTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so this guard rejects any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myHeadCiv = null;
    target.nameTv = null;
    target.schoolNameTv = null;
    target.subjectTv = null;
    target.zhantaiInfoTv = null;
    target.friendLv = null;
    target.zhantaiTv = null;
    target.questionRg = null;
    target.titleLeftTv = null;

    this.target = null;
  }
}
