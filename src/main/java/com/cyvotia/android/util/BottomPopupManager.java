package com.cyvotia.android.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import java.lang.ref.WeakReference;

import com.cyvotia.android.model.ShareModel;
import com.cyvotia.android.widge.SharePopupWindow;

/**
 * 底部弹窗管理
 */
public class BottomPopupManager {

    private static WeakReference<BottomPopupManager> instance;
    private SharePopupWindow popup;
    private Activity activity;

    /**
     * Later calls with the same activity return the same popup; a different activity gets a popup
     * built for it. The manager is held weakly, so a closed activity is not kept alive.
     */
    public static BottomPopupManager getInstance(Activity activity) {
        BottomPopupManager manager = instance == null ? null : instance.get();
        if (manager == null || manager.activity != activity) {
            manager = new BottomPopupManager(new SharePopupWindow(activity));
            manager.activity = activity;
            instance = new WeakReference<BottomPopupManager>(manager);
        }
        return manager;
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
