package com.cyvotia.android.widge;

import android.content.Context;

import com.cyvotia.android.model.AdModel;

import java.util.List;

/**
 * Finance home banner: HomeBannerView's carousel of ad images, with the ads kept so the caller can
 * tell whether they are loaded. Scrolling starts only once ads are set.
 */
public class AdBannerView extends HomeBannerView {
	private static final String TAG = "AdBannerView";
	private List<AdModel> ads;

	public AdBannerView(Context context) {
		super(context);
	}

	@Override
	public void setBanners(List<AdModel> banners) {
		this.ads = banners;
		super.setBanners(banners);
	}

	public void setAds(List<AdModel> ads) {
		setBanners(ads);
	}

	public List<AdModel> getAds() {
		return ads;
	}

	public void startScroll() {
		if (ads != null) {
			startAutoPlay();
		}
	}

	public void stopScroll() {
		stopAutoPlay();
	}
}
