/*
 * Pages a ViewPager through a list of prebuilt views, using each view itself as the page object
 * for its position.
 */
package com.cyvotia.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter{

	private ArrayList<View> views;
	
	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}
	
	//返回页面的个数  
	@Override  
	public int getCount() {
		return views!=null? views.size():0;  
	}  
	
	@Override  
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added.
		return view==object;  
	}
	
	//从ViewGroup中移出当前视图     
	@Override  
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}  
	
	//返回一个对象，表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中  
	@Override  
	public Object instantiateItem(View container, int position){  
		((ViewPager) container).addView(views.get(position),0);
		// The same view is added at index 0 and returned. A view can have only one parent, so
		// Android's addView throws IllegalStateException if it is still attached elsewhere.
		return views.get(position);  
	}
}
