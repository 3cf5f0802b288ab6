/*
 * Plain Dialog subclass that only passes its context to the platform Dialog constructor.
 */
package com.obrinex.widge.view;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    private static final String TAG = "MyDialog";

    public BaseDialog(Context context) {
        super(context);
    }
}
