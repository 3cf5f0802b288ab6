/*
 * ButterKnife binding for CreditorFormDetailListActivity: the constructor finds the count TextView
 * in source and stores it in the activity's field, and unbind clears that field and its own
 * target, so a second unbind throws.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotia.android.R;

public class CreditorFormDetailListActivity_ViewBinding<T extends CreditorFormDetailListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CreditorFormDetailListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a TextView.
        target.creditorFormPopNumTv = Utils.findRequiredViewAsType(source, R.id.creditor_form_pop_num_tv, "field 'creditorFormPopNumTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.creditorFormPopNumTv = null;

        this.target = null;
    }
}
