/*
 * A MainAdLoopView preset with gray indicator dots and a full-width layout 139 dp tall; getView
 * only returns the parent's view.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvotia.android.R;
import com.cyvotia.android.util.CommonUtil;

public class ManageMonetHomeFiveView extends MainAdLoopView {
    private static final String TAG = "ManageMonetHomeFive";
    public ManageMonetHomeFiveView(Context context) {
        super(context);
        setDotResources(R.drawable.circle_gray_dog,R.drawable.circle_gray_dog_normal);
        // Height is fixed in dp and converted through CommonUtil for the device; width fills the
        // parent.
        setViewLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(139,context)));

    }

    @Override
    public View getView() {
        return super.getView();
    }
}
