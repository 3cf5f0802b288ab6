/*
 * Advert banner section that shows either one static card or a paging banner. setBanners picks the
 * mode by list size, fills the static card itself for a single item, and hands the list to the
 * banner with a fresh holder creator in either mode. startAutoScroll and stopAutoScroll drive the
 * banner's paging, and auto scroll starts only when the current list has items. Views are inflated
 * in the constructor, so getView normally just returns the root.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.CommodityUnwindActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.ArrayList;
import java.util.List;

public class OpenStoreFragmentOne extends BaseView {
    private static final String TAG = "OpenStoreFragmentOne";
    private LayoutInflater inflater;
    private View rootView;
    private Context context;

    private ConvenientBanner banner;

    private RelativeLayout rootLayout;

    private ImageView imageView;

    private TextView titleText;

    private TextView subtitleText;

    /**
     * Starts empty, so startAutoScroll before setBanners does nothing; setBanners replaces this
     * reference with the caller's list rather than copying it.
     */
    private List<AdModel> banners = new ArrayList<AdModel>();

    public OpenStoreFragmentOne(Context context) {
        this.context = context;
        initViews();
    }

    @Override
    public View getView() {
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.open_store_fragment_banner_view, null);
        banner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        imageView = (ImageView) rootView.findViewById(R.id.imageView_image);
        titleText = (TextView) rootView.findViewById(R.id.textView_title_main);
        subtitleText = (TextView) rootView.findViewById(R.id.textView_title_sub);
    }

    public void startAutoScroll() {
        if (banners.size() > 0) {
            // Pages turn every 3000 ms, that is every three seconds.
            banner.startTurning(3000L);
        }
    }

    public void stopAutoScroll() {
        banner.stopTurning();
    }

    public void setBanners(List<AdModel> banners) {
        this.banners = banners;
        // Exactly one item shows the static card and hides the banner. Zero or several items show
        // the banner, which has no pages when the list is empty.
        if (this.banners.size() == 1) {

            final AdModel item = this.banners.get(0);
            rootLayout.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);

            // Fills the static card the same way OpenStoreBannerHolderView fills a page: the title
            // value as the image, and the start and end time values as the two text lines.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getTitle(), imageView,DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
            titleText.setText(item.getStartTime());
            subtitleText.setText(item.getEndTime());
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.error(TAG, "url =  " + item.getLinkUrl());
                    Intent intent = new Intent(context, CommodityUnwindActivity.class);
                    intent.putExtra("imageUrl", item.getTitle());
                    intent.putExtra("bannerId", item.getImageUrl());
                    // As in the banner holder, the transition after this call casts the context to
                    // MainNewActivity.
                    context.startActivity(intent);
                    ((MainNewActivity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });

        } else {
            rootLayout.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
        }

        // Runs in both modes, so the banner holds the same list even while it is hidden; each page
        // gets a new OpenStoreBannerHolderView.
        banner.setPages(new com.bigkoo.convenientbanner.CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return newBannerHolder();
                    }

                    public OpenStoreBannerHolderView newBannerHolder() {
                        return new OpenStoreBannerHolderView();
                    }
                }, this.banners)
                .setPageIndicator(new int[]{R.drawable.circle_gray_dog_normal, R.drawable.circle_white_dog})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
    }
}
