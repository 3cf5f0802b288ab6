/*
 * A ring progress widget plus a text button. Both open UPriceNewActivity with isBackRoot set to
 * true when the user is logged in, and LoginActivity otherwise. setProgress stores the value and
 * pushes it to the ring. refresh pushes the stored value again. The class itself is the click
 * listener for both views and dispatches by view id.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrinex.widge.view.RingProgressBarView;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.LoginActivity;
import com.cyvotia.android.activity.UPriceNewActivity;
import com.cyvotia.android.model.UserAccount;

public class HomeProgressView extends BaseInflateView {

    private RingProgressBarView ringView;
    private TextView upView;

    public HomeProgressView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        upView = (TextView) rootView.findViewById(R.id.up_xinyong_tv);
        // Registers this class, so taps reach onClick below.
        upView.setOnClickListener(this);
        ringView = (RingProgressBarView) rootView.findViewById(R.id.ring);
        ringView.setFocusable(false);
        ringView.setOnClickListener(this);
    }

    public void setProgress(int progress) {
        // Stored so that refresh can apply it again later.
        this.progress = progress;
        ringView.setSesameValues(progress);
    }

    int progress;

    public void refresh() {
        // 0 is also the default before any setProgress call, so refresh does nothing until a
        // nonzero value is set.
        if (progress == 0) {
            return;
        }
        ringView.setSesameValues(progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up_xinyong_tv: {
                if (UserAccount.isLoggedIn()) {
                    Intent intent = new Intent(context, UPriceNewActivity.class);
                    intent.putExtra("isBackRoot", true);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            }
            // The ring behaves exactly like the text button: the login check and the target screen
            // are the same.
            case R.id.ring: {
                if (UserAccount.isLoggedIn()) {
                    Intent intent = new Intent(context, UPriceNewActivity.class);
                    intent.putExtra("isBackRoot", true);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            }
        }
    }
}
