/*
 * Connects ApplyTeamLeaderActivity to its layout. The constructor looks up add_job_info_tv, stores
 * it in the activity's field, and looks up title_left. It attaches debouncing click listeners to
 * both views that forward to the activity's onClick. Both views are kept so unbind can detach the
 * listeners and clear the field. unbind works once; a second call throws.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotia.android.R;

public class ApplyTeamLeaderActivity_ViewBinding<T extends ApplyTeamLeaderActivity> implements Unbinder {
  protected T target;

  private View addJobInfoView;

  private View titleLeftView;

  @UiThread
  public ApplyTeamLeaderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string is used
    // in that error.
    view = Utils.findRequiredView(source, R.id.add_job_info_tv, "field 'addJobInfoTv' and method 'onClick'");
    target.addJobInfoTv = Utils.findRequiredViewAsType(view, R.id.add_job_info_tv, "field 'addJobInfoTv'", TextView.class);
    addJobInfoView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // target is nulled at the end of unbind, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addJobInfoTv = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    addJobInfoView.setOnClickListener(null);
    addJobInfoView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;

    this.target = null;
  }
}
