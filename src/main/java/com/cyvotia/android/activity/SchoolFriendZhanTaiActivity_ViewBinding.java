/*
 * Connects SchoolFriendZhanTaiActivity's friend list, its container and the empty-state panel to
 * views found in a source view. unbind nulls the three fields and may run only once per binding.
 */
package com.cyvotia.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvotia.android.R;

public class SchoolFriendZhanTaiActivity_ViewBinding<T extends SchoolFriendZhanTaiActivity>
        implements Unbinder {
    protected T target;

    @UiThread
    public SchoolFriendZhanTaiActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type.
        target.friendLv = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'friendLv'", ListView.class);
        target.friendLl = Utils.findRequiredViewAsType(source, R.id.friend_ll, "field 'friendLl'", LinearLayout.class);
        target.noDataRl = Utils.findRequiredViewAsType(source, R.id.no_data_rl, "field 'noDataRl'",
                RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.friendLv = null;
        target.friendLl = null;
        target.noDataRl = null;

        this.target = null;
    }
}
