/*
 * Reuses the binding-success screen for an added card: it hides the deposit section and shows
 * "添卡成功" as the text.
 */
package com.cyvotia.android.activity;

import android.view.View;

public class AddBackCardSuccessActivity extends BindingSuccessActivity {
    private static final String TAG8 = "AddBackCardSuccessActivity";

    @Override
    public void initView() {
        super.initView();
        depositLayout.setVisibility(View.GONE);
        successText.setText("添卡成功");
    }
}
