/*
 * Card that shows one ad image and opens a web page when tapped. bindData stores the ad and loads
 * its getTitle value as an image address. The root view's click handler then reads that stored ad.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

/**
 * New-user product card: the ad's image (getTitle holds its address); a tap opens the ad's link,
 * if it has one.
 */
public class GreenHandView extends BaseInflateView {
    private static final String TAG = "GreenHandView";
    private ImageView adImage;
    private AdModel ad;

    public GreenHandView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.imageview_only;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adImage = (ImageView) rootView.findViewById(R.id.loan_icon_iv);
        // The whole card is the click target, and this view is its listener.
        rootView.setOnClickListener(this);
    }

    public void bindData(AdModel ad) {
        this.ad = ad;
        // Needs initViews to have run first, so that adImage is set, and needs a non-null ad.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ad.getTitle(), adImage, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.default_gray));
    }

    @Override
    public void onClick(View v) {
        // Before bindData, or when CommonUtil reports the link as empty, a tap does nothing.
        if (ad != null && !CommonUtil.isEmptyString(ad.getLinkUrl())) {
            Intent intent = new Intent(context, WebViewWithShareActivity.class);
            // The web page reads the address from the "url" extra.
            intent.putExtra("url", ad.getLinkUrl());
            context.startActivity(intent);
        }
    }
}
