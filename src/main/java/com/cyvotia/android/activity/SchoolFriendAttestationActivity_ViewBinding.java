/*
 * Connects SchoolFriendAttestationActivity's annotated view fields to views found in a source
 * view, and routes taps on btn_tv to the activity's no-argument onClick. unbind reverses this by
 * clearing every field and the click listener, and it may run only once per binding.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvotia.android.R;

public class SchoolFriendAttestationActivity_ViewBinding<T extends SchoolFriendAttestationActivity>
        implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener after the target's btnTv field is cleared.
     */
    private View btnView;

    @UiThread
    public SchoolFriendAttestationActivity_ViewBinding (final T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, so a
        // layout change that drops one of these ids fails at bind time.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.subjectTv = Utils.findRequiredViewAsType(source, R.id.subject_tv, "field 'subjectTv'", TextView.class);
        target.noOpenLl = Utils.findRequiredViewAsType(source, R.id.no_open_ll, "field 'noOpenLl'", LinearLayout.class);
        target.noDataLl = Utils.findRequiredViewAsType(source, R.id.no_data_ll, "field 'noDataLl'", LinearLayout.class);
        target.friendLv = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'friendLv'", ListView.class);
        target.friendLl = Utils.findRequiredViewAsType(source, R.id.friend_ll, "field 'friendLl'", LinearLayout.class);
        target.attestationRoot = Utils.findRequiredViewAsType(source, R.id.attestation_root, "field 'attestationRoot'",
                LinearLayout.class);
        target.llPriceUp = Utils.findRequiredViewAsType(source, R.id.ll_price_up, "field 'llPriceUp'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_tv, "field 'btnTv' and method 'onClick'");
        target.btnTv = Utils.castView(view, R.id.btn_tv, "field 'btnTv'", TextView.class);
        btnView = view;
        // ButterKnife's debouncing listener ignores taps that arrive before the current click is
        // posted, so a double tap cannot send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.zhantaiInfoTv = Utils.findRequiredViewAsType(source, R.id.zhantai_info_tv, "field 'zhantaiInfoTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleTv = null;
        target.subjectTv = null;
        target.noOpenLl = null;
        target.noDataLl = null;
        target.friendLv = null;
        target.friendLl = null;
        target.attestationRoot = null;
        target.llPriceUp = null;
        target.btnTv = null;
        target.zhantaiInfoTv = null;

        // Removing the listener drops the view's reference to this binding and the target.
        btnView.setOnClickListener(null);
        btnView = null;

        this.target = null;
    }
}
