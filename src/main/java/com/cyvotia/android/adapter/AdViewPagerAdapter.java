/*
 * Shows the given ImageViews in a ViewPager as an endless loop, mapping each page position onto
 * the list and using each ImageView as its own page key.
 */
package com.cyvotia.android.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 不负责ViewPager Item的回收
 */
public class AdViewPagerAdapter extends android.support.v4.view.PagerAdapter{
	private static final String TAG = "ADViewPagerAdapter";
	private ArrayList<ImageView> imageViews;

	public AdViewPagerAdapter(ArrayList<ImageView> imageViews) {
		this.imageViews = imageViews;
	}
	
	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages let the pager scroll on without end.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 images, position 7 gives index 1; an empty list makes % throw
		// ArithmeticException.
		int index = position % imageViews.size();
		// Exceptions from addView are dropped and the view is still returned.
		try {
			container.addView(imageViews.get(index));
		} catch (Exception e) {
		}
        return  imageViews.get(index);
        
	}

	@Override
	public void destroyItem(ViewGroup container, int index, Object object) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view ==  object;
	}

	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}
}
