/*
 * ButterKnife binding for JobSignedTypeActivity. The constructor finds the back area, the type
 * grid and the next button in the given source view and stores them in the activity's fields. It
 * points both clickable views at the activity's onClick through debouncing listeners. unbind
 * reverses this: it clears the fields, detaches the listeners and drops the target.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotia.android.R;

public class JobSignedTypeActivity_ViewBinding<T extends JobSignedTypeActivity> implements Unbinder {
    protected T target;
    private View titleLeftView;
    private View addJobInfoView;

    @UiThread
    public JobSignedTypeActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error.
        View titleLeftItem = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onClick'");
        target.titleLeft = Utils.castView(titleLeftItem, R.id.title_left, "field 'titleLeft'", LinearLayout.class);
        titleLeftView = titleLeftItem;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // posted reset, so a quick double tap calls onClick once.
        titleLeftItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.jobTypeGv = Utils.findRequiredViewAsType(source, R.id.job_type_gv, "field 'jobTypeGv'", GridView.class);
        View addJobInfoItem = Utils.findRequiredView(source, R.id.add_job_info_tv, "field 'addJobInfoTv' and method 'onClick'");
        target.addJobInfoTv = Utils.castView(addJobInfoItem, R.id.add_job_info_tv, "field 'addJobInfoTv'", TextView.class);
        addJobInfoView = addJobInfoItem;
        addJobInfoItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is read into a local and checked so unbind can run only once; a second call
        // throws. The view references are kept in fields only so their listeners can be removed
        // here.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.titleLeft = null;
        target.jobTypeGv = null;
        target.addJobInfoTv = null;

        this.titleLeftView.setOnClickListener(null);
        this.titleLeftView = null;

        this.addJobInfoView.setOnClickListener(null);
        this.addJobInfoView = null;

        this.target = null;
    }
}
