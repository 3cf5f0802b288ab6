/*
 * Banner page holder for advert models. createView inflates the item layout and caches its image
 * and two text views. UpdateUI fills them from one model and makes the title area open a commodity
 * screen. The image comes from the model's title value, and the two lines come from its start and
 * end time values.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.CommodityUnwindActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

public class OpenStoreBannerHolderView implements com.bigkoo.convenientbanner.CBPageAdapter.Holder<AdModel> {
    private static final String TAG = "OpenStoreBannerHolderView";
    private ImageView imageView;
    private LinearLayout titleLayout;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * All views here come from createView, so UpdateUI must not run before it.
     */
    private View rootView;

    public OpenStoreBannerHolderView() {
    }

    @Override
    public View createView(Context context) {
        rootView = View.inflate(context, R.layout.open_store_fragment_view_banner_item, null);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.animation_ll_title);
        imageView = (ImageView) rootView.findViewById(R.id.imageView_image);
        titleText = (TextView) rootView.findViewById(R.id.textView_title_main);
        subtitleText = (TextView) rootView.findViewById(R.id.textView_title_sub);
        return rootView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final AdModel adModel) {

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(adModel.getTitle(), imageView, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
        titleText.setText(adModel.getStartTime());
        subtitleText.setText(adModel.getEndTime());
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.error(TAG, "url =  " + adModel.getLinkUrl());
                Intent intent = new Intent(context, CommodityUnwindActivity.class);
                // The commodity screen gets the title value as imageUrl and the imageUrl value as
                // bannerId, the same pairing OpenStoreFragmentOne uses for a lone banner.
                intent.putExtra("imageUrl", adModel.getTitle());
                intent.putExtra("bannerId", adModel.getImageUrl());
                // The fade transition after this call casts the context to MainNewActivity, so
                // this holder needs that activity as its context.
                context.startActivity(intent);
                ((MainNewActivity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
}
