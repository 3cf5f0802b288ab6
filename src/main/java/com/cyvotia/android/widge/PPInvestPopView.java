/*
 * Horizontal strip built entirely in code. setData clears it, adds round avatars for at most the
 * first five investors, each starting from the default head image, and then a grey count label
 * that fills the remaining width, right-aligned. An avatar address is loaded only when it is
 * non-empty and ImageLoader has been initialised; otherwise the default image stays.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.InvestPopOrTeam;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The investor strip: the avatars of the first investors in a row, then "N人参投 >" at the right.
 * Callers make the whole strip clickable to open the full list.
 */
public class PPInvestPopView extends LinearLayout {
    private static final String TAG = "PPInvestPopView";

    /**
     * With 8 investors, 5 avatars are shown and the label reads "8人参投 >".
     */
    private static final int MAX_AVATARS = 5;

    public PPInvestPopView(Context context) {
        this(context, null);
    }

    public PPInvestPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);
    }

    public void setData(List<InvestPopOrTeam> list) {
        // Clears first, so calling setData again replaces the strip instead of appending to it.
        removeAllViews();
        int size = dp(32);
        // The list must not be null. Each avatar is 32 dp square, with an 8 dp gap after it.
        for (int i = 0; i < list.size() && i < MAX_AVATARS; i++) {
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setScaleType(CircleImageView.ScaleType.CENTER_CROP);
            avatar.setImageResource(R.mipmap.head_bg);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = dp(8);
            addView(avatar, params);
            String url = list.get(i).getAvatar();
            if (url != null && url.length() > 0 && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(url, avatar);
            }
        }
        TextView countView = new TextView(getContext());
        // The count uses the whole list size, not the number of avatars shown.
        countView.setText(list.size() + "人参投 >");
        countView.setTextColor(Color.parseColor("#999999"));
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // A width of 0 with weight 1 makes the label take all the space left after the avatars.
        addView(countView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private int dp(float value) {
        // Truncates toward zero. For example, 10 dp at density 2.75 gives 27 px, and 32 dp at
        // density 1.5 gives 48 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
