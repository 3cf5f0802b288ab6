/* Stand-in for ConvenientBanner's CBPageChangeListener (com.bigkoo.convenientbanner): a support
 * ViewPager.OnPageChangeListener that shows indicator[1] on the selected page's dot and indicator[0] on the others. */
package com.bigkoo.convenientbanner;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;

public class CBPageChangeListener implements ViewPager.OnPageChangeListener {
	private final ArrayList<ImageView> pointViews;
	private final int[] indicatorIds;

	public CBPageChangeListener(ArrayList<ImageView> pointViews, int[] indicatorIds) {
		this.pointViews = pointViews;
		this.indicatorIds = indicatorIds;
	}

	@Override
	public void onPageSelected(int index) {
		for (int i = 0; i < pointViews.size(); i++) {
			pointViews.get(i).setImageResource(indicatorIds[i == index ? 1 : 0]);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
