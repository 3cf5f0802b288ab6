/*
 * Builds and fills one banner page for advert models. createView inflates a full-width image page
 * and keeps its ImageView. UpdateUI loads the model's title value as the image source and wires a
 * tap that opens a web page for the model's link.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;

public class NetworkImageHolderView implements com.bigkoo.convenientbanner.CBPageAdapter.Holder<AdModel> {

    private static final String TAG = "NetworkImageHolderView";

    /**
     * Set by createView and used by UpdateUI, so createView must run first on each holder.
     */
    private ImageView imageView;


    public NetworkImageHolderView() {
        AppLog.error(TAG, TAG);
    }

    @Override
    public View createView(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.imageview_only1,null);
        imageView = (ImageView) itemView.findViewById(R.id.loan_icon_iv);
        // The width change edits the params object the view already holds, so no setLayoutParams
        // call follows.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return itemView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final AdModel adModel) {
        com.bumptech.glide.Glide.with(context).load(adModel.getTitle()).error(R.mipmap.default_gray).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.error(TAG, "url =  " + adModel.getLinkUrl());
                // An empty link leaves the tap doing nothing beyond the log line.
                if (!CommonUtil.isEmptyString(adModel.getLinkUrl())){
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", adModel.getLinkUrl());
                    context.startActivity(intent);
                }
            }
        });
    }
}
