/*
 * An auto-rotating image banner with a row of dot indicators and a caption. getView inflates once
 * and caches the root. setBanners stores the list, rebuilds the dots and gives the same list to
 * the banner, which makes a NetworkImageHolderView for each page. BannerIndicatorAdapter extends
 * the library's page listener to switch dots and set the caption to the selected item's
 * getStartTime. setBanners must run before startAutoPlay, which reads the list.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cyvotia.android.R;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends BaseView {
	private static final String TAG = "HomeBannerView";
	private LayoutInflater inflater;
	private View rootView;
	private ConvenientBanner banner;
	private ViewGroup indicatorContainer;
	private TextView titleView;
	private List<AdModel> banners;
	private ArrayList<ImageView> indicators = new ArrayList<ImageView>();
	private BannerIndicatorAdapter indicatorAdapter;
	/**
	 * One params object is shared by every dot: 10dp square with a 14 px right margin, since
	 * setMargins takes pixels.
	 */
	private final LinearLayout.LayoutParams indicatorParams;
	/**
	 * Index 1 marks the first dot and index 0 all others. The same array goes to the page listener
	 * to switch dots.
	 */
	int[] indicatorDrawables = { R.drawable.dot_circle_gary_select,
			R.drawable.dot_circle_black_select };
	private Context context;
	public HomeBannerView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		indicatorParams = new LinearLayout.LayoutParams(CommonUtil.dpToPx(10, context), 
				CommonUtil.dpToPx(10, context));
		indicatorParams.setMargins(0, 0, 14, 0);
	}

	@Override
	public View getView() {
		// Inflates only on the first call; later calls return the same root.
		if (null == rootView) {
			initViews();
		}
		return rootView;
	}

	@Override
	protected void initViews() {
		rootView = inflater.inflate(R.layout.home_banner_item, null);
		banner = (ConvenientBanner) rootView
				.findViewById(R.id.convenientBanner);
		indicatorContainer = (ViewGroup) rootView.findViewById(R.id.ll);
		titleView = (TextView) rootView.findViewById(R.id.banner_text);
	}

	public void setBanners(List<AdModel> banners) {
		this.banners = banners;
		refreshIndicators();

		banner.setPages(new com.bigkoo.convenientbanner.CBViewHolderCreator() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, this.banners);

	}

	private void refreshIndicators() {
		// Old dots are removed so that repeated calls do not stack new ones.
		indicatorContainer.removeAllViews();
		indicators.clear();
		for (int i = 0; i < banners.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(indicatorParams);
			// The list is empty only for the first dot, so 3 banners give the drawables [1, 0, 0].
			if (!indicators.isEmpty()) {
				imageView.setImageResource(indicatorDrawables[0]);
			} else {
				imageView.setImageResource(indicatorDrawables[1]);
			}
			indicators.add(imageView);
			indicatorContainer.addView(imageView);
		}
		// A new listener is built over the new dot list each time and replaces the previous one on
		// the banner.
		indicatorAdapter = new BannerIndicatorAdapter(indicators,
				indicatorDrawables);
		banner.setOnPageChangeListener(indicatorAdapter);
	}

	private void loadDemoData() {
		banners = new ArrayList<AdModel>();
		AdModel firstAd = new AdModel();
		firstAd.setTitle("lily");
		firstAd.setImageUrl("http://d.3987.com/sqmy_131219/001.jpg");
		banners.add(firstAd);
		AdModel secondAd = new AdModel();
		secondAd.setTitle("adsf");
		secondAd.setImageUrl("http://img2.3lian.com/2014/f2/37/d/40.jpg");
		banners.add(secondAd);
	}

	public void startAutoPlay() {
		// Rotation starts only when there is at least one banner and turns every 3000 ms.
		if (banners.size() > 0) {
			banner.startTurning(3000L);
		}
	}

	public void stopAutoPlay() {
		banner.stopTurning();
	}

	class BannerIndicatorAdapter extends com.bigkoo.convenientbanner.CBPageChangeListener {

		public BannerIndicatorAdapter(ArrayList<ImageView> views, int[] drawable) {
			super(views, drawable);
		}

		@Override
		public void onPageSelected(int index) {
			// The superclass switches the dots. This override then sets the caption from the
			// banner at the same index.
			super.onPageSelected(index);
			AppLog.error(TAG, "index == " + index + ",title:"+ banners.get(index).getStartTime());
			titleView.setText(banners.get(index).getStartTime());
		}
	}
}
