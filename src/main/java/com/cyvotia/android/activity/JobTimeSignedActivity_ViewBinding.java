/*
 * ButterKnife binding for JobTimeSignedActivity. It stores the signing button in its field and
 * sends clicks on it and on the back area to onClick through debouncing listeners. The back area
 * is bound for its click only, so no field is set for it. unbind clears the button field, detaches
 * both listeners and throws if called twice.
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

public class JobTimeSignedActivity_ViewBinding<T extends JobTimeSignedActivity> implements Unbinder {
    protected T target;
    private View addJobInfoView;

    private View titleLeftView;

    @UiThread
    public JobTimeSignedActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View addJobInfoItem = Utils.findRequiredView(source, R.id.add_job_info_tv, "field 'addJobInfoTv' and method 'onClick'");
        target.addJobInfoTv = Utils.castView(addJobInfoItem, R.id.add_job_info_tv, "field 'addJobInfoTv'", TextView.class);
        addJobInfoView = addJobInfoItem;
        addJobInfoItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Looked up only to attach the click handler. Its description names just the method, which
        // appears in the error if the id is missing.
        View titleLeftItem = Utils.findRequiredView(source, R.id.title_left, "method 'onClick'");
        titleLeftView = titleLeftItem;
        titleLeftItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call throws instead of touching the
        // cleared views.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.addJobInfoTv = null;

        this.addJobInfoView.setOnClickListener(null);
        this.addJobInfoView = null;

        this.titleLeftView.setOnClickListener(null);
        this.titleLeftView = null;

        this.target = null;
    }
}
