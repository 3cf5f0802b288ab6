package com.cyvotia.android.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.cyvotia.android.model.ShareModel;
import com.cyvotia.android.widge.SharePopupWindow;

/**
 * 底部弹窗管理
 */
public class BottomPopupManager {

    private static BottomPopupManager instance;
    private SharePopupWindow popup;

    /**
     * The activity is used only on the first call; later calls return the same popup, built for
     * that first activity.
     */
    public static BottomPopupManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new BottomPopupManager(new SharePopupWindow(activity));
        }
        return instance;
    }

    private BottomPopupManager(SharePopupWindow popup) {
        this.popup = popup;
    }

    /**
     * 显示底部弹窗
     *
     * @param parentView parent
     */
    public void show(View parentView,ShareModel shareModel) {
        popup.setShareModel(shareModel);
        // Dismissing first makes a repeated call show the window afresh with the share model just
        // set.
        if (popup.isShowing()) {
            popup.dismiss();
        }
        popup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
