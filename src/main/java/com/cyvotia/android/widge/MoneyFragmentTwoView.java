package com.cyvotia.android.widge;

import android.content.Context;
import android.view.View;

/**
 * Activity card of the "赚钱" tab: the same ad card as GreenHandView.
 */
public class MoneyFragmentTwoView extends GreenHandView {
    private static final String TAG = "MoneyFragmentTwoView";

    public MoneyFragmentTwoView(Context context) {
        super(context);
    }

    public View getContentView() {
        return getView();
    }
}
