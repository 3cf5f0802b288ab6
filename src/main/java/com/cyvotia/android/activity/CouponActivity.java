/*
 * Shows the user's coupons as three pages in a NoScrollViewPager, one CouponFragment per tab,
 * created with the codes "0", "1" and "2". Tapping a tab label does three things: it recolours the
 * labels, slides the red indicator image by a third of the display width per tab, and switches the
 * pager page. The title-right icon opens a drop-down popup. Its two rows are wired to this same
 * onClick. One row dismisses the popup and navigates to a main fragment, and the other opens a web
 * page in WebViewActivity.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.abstracts.PullToRefreshBaseFragment;
import com.cyvotia.android.adapter.PartTimePagerAdapter;
import com.cyvotia.android.fragment.CouponFragment;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.widge.NoScrollViewPager;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {
    private static final String TAG = "CouponActivity";
    private TextView notUseTextView;
    private TextView yesUseTextView;
    private TextView overdueTextView;
    private ImageView redSelectedImage;
    private NoScrollViewPager viewPager;

    private CouponFragment notUseFragment;
    private CouponFragment yesUseFragment;
    private CouponFragment overdueFragment;
    /**
     * Tab order fixes page indexes: index 0, 1 and 2 hold the fragments made with codes "0", "1"
     * and "2", the same codes the tab clicks pass to updateTabColors next to setCurrentItem.
     */
    private ArrayList<PullToRefreshBaseFragment> fragments;
    private ImageView title_right_spot_iv;
    /**
     * Built on the first tap of the title-right icon and reused afterwards; the popup rows can
     * only be clicked once it exists, so their onClick cases dismiss it directly.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(@NonNull Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_coupon);

        // initView must run first, because initData hands the adapter to viewPager, which initView
        // looks up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("助学券");
        setLeftClickListener();
        hideTitleBottomLine();

        notUseTextView = (TextView) findViewById(R.id.not_use_textview);
        yesUseTextView = (TextView) findViewById(R.id.yes_use_textview);
        overdueTextView = (TextView) findViewById(R.id.overdue_textview);

        redSelectedImage = (ImageView) findViewById(R.id.imageview_red_selected);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager_voucher);
        title_right_spot_iv = (ImageView) findViewById(R.id.title_right_spot_iv);

        notUseTextView.setOnClickListener(this);
        yesUseTextView.setOnClickListener(this);
        overdueTextView.setOnClickListener(this);

        title_right_spot_iv.setVisibility(View.VISIBLE);
        title_right_spot_iv.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Each fragment gets its own code, the same string its tab passes to updateTabColors.
        notUseFragment = CouponFragment.newInstance("0");
        yesUseFragment = CouponFragment.newInstance("1");
        overdueFragment = CouponFragment.newInstance("2");

        fragments = new ArrayList<>();

        fragments.add(notUseFragment);
        fragments.add(yesUseFragment);
        fragments.add(overdueFragment);

        PartTimePagerAdapter pagerAdapter = new PartTimePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        final int winWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Each tab spans a third of the display width, so the indicator's offset is tab index
        // times this value: on a 1080-pixel-wide display width is 360 and the third tab moves it
        // to 720.
        final int width = winWidth / 3;

        switch (view.getId()) {
            case R.id.not_use_textview:
                updateTabColors("0");
                // slide the selection indicator under the chosen tab
                redSelectedImage.animate().translationX(width * 0).setDuration(100L).start();
                viewPager.setCurrentItem(0);
                break;
            case R.id.yes_use_textview:
                updateTabColors("1");
                redSelectedImage.animate().translationX(width * 1).setDuration(100L).start();
                viewPager.setCurrentItem(1);
                break;
            case R.id.overdue_textview:
                updateTabColors("2");
                redSelectedImage.animate().translationX(width * 2).setDuration(100L).start();
                viewPager.setCurrentItem(2);
                break;
            case R.id.title_right_spot_iv:
                showPopupWindow(view);
                break;
            // Rows of the popup content share this listener; the window is dismissed before
            // leaving so it does not stay over the screen.
            case R.id.rl_use_coupon:
                popupWindow.dismiss();
                navigateToMainFragment(1);
                break;
            case R.id.rl_instructions:
                popupWindow.dismiss();
                Intent intent = new Intent(CouponActivity.this, WebViewActivity.class);
                // The page address is built from Constants.BASE and handed to WebViewActivity as
                // the url extra.
                intent.putExtra("url", Constants.BASE + "/h5/couponDetail.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the label whose code matches tab and resets the other two to the normal colour; a
     * code other than "0", "1" or "2" changes no colour.
     */
    private void updateTabColors(final String tab) {
        Resources resources = getResources();
        int selectedColor = resources.getColor(R.color.green_22cccc);
        int normalColor = resources.getColor(R.color.title_color);

        if (tab.equals("0")) {
            notUseTextView.setTextColor(selectedColor);
            yesUseTextView.setTextColor(normalColor);
            overdueTextView.setTextColor(normalColor);
        } else if (tab.equals("1")) {
            notUseTextView.setTextColor(normalColor);
            yesUseTextView.setTextColor(selectedColor);
            overdueTextView.setTextColor(normalColor);
        } else if (tab.equals("2")) {
            notUseTextView.setTextColor(normalColor);
            yesUseTextView.setTextColor(normalColor);
            overdueTextView.setTextColor(selectedColor);
        }
    }


    /**
     * Inflates the popup once. On every call it reapplies the size and window settings, then drops
     * the popup below the anchor view with no offset.
     */
    private void showPopupWindow(final View view) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.layout_popupwindow_coupon, null);

            contentView.findViewById(R.id.rl_use_coupon).setOnClickListener(this);
            contentView.findViewById(R.id.rl_instructions).setOnClickListener(this);

            popupWindow = new PopupWindow(contentView);
        }

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable plus outside-touchable with a background drawable set lets a touch outside the
        // popup, or the back key, close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popup_window_animation_scale);
        popupWindow.showAsDropDown(view, 0, 0);
    }
}
