/*
 * Runs the shared card-binding flow. On success it opens the add-card success screen and finishes,
 * so pressing back skips this form.
 */
package com.cyvotia.android.activity;

import android.content.Intent;

public class AddBankCardActivity extends BindBankCardBaseActivity {
    private static final String TAG10 = "BindingBankCardActivity";

    @Override
    protected void onBindSuccess() {
        startActivity(new Intent(this, AddBackCardSuccessActivity.class));
        finish();
    }
}
