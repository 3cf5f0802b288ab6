/* Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.ConvenientBanner): a FrameLayout holding a support
 * ViewPager of holder pages and a row of indicator dots. */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConvenientBanner extends FrameLayout {

	/**
	 * Only DefaultTransformer exists here; the library's Transformer enum offers many page
	 * effects.
	 */
	public enum Transformer {
		DefaultTransformer
	}

	private final ViewPager viewPager;
	private final LinearLayout pointsLayout;
	private final ArrayList<ImageView> points = new ArrayList<ImageView>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<?> data = Collections.emptyList();
	private int[] indicatorIds;
	private CBPageChangeListener indicatorListener;
	private ViewPager.OnPageChangeListener userListener;
	private long turningTime;
	private boolean turning;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (turning && data.size() > 0) {
				// After the last page this jumps back to index 0 of a plain ViewPager, whereas the
				// library's looping pager keeps turning forward.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
				handler.postDelayed(this, turningTime);
			}
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pointsLayout = new LinearLayout(context);
		addView(pointsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (indicatorListener != null) indicatorListener.onPageSelected(position);
				if (userListener != null) userListener.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (userListener != null) userListener.onPageScrolled(position, offset, offsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (userListener != null) userListener.onPageScrollStateChanged(state);
			}
		});
	}

	/** setPages: one page per item, each built by a new holder from the creator. */
	public ConvenientBanner setPages(final CBViewHolderCreator creator, List<?> pages) {
		data = pages == null ? Collections.emptyList() : pages;
		final List<?> items = data;
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			@SuppressWarnings("unchecked")
			public Object instantiateItem(ViewGroup container, int position) {
				CBPageAdapter.Holder<Object> holder = (CBPageAdapter.Holder<Object>) creator.createHolder();
				View view = holder.createView(container.getContext());
				container.addView(view);
				holder.UpdateUI(container.getContext(), position, items.get(position));
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		if (indicatorIds != null) {
			setPageIndicator(indicatorIds);
		}
		return this;
	}

	/** setPageIndicator: a dot per page, ids[1] on the selected page and ids[0] on the others. */
	public ConvenientBanner setPageIndicator(int[] ids) {
		indicatorIds = ids;
		pointsLayout.removeAllViews();
		points.clear();
		for (int i = 0; i < data.size(); i++) {
			ImageView point = new ImageView(getContext());
			point.setPadding(5, 0, 5, 0);
			points.add(point);
			pointsLayout.addView(point);
		}
		indicatorListener = new CBPageChangeListener(points, ids);
		indicatorListener.onPageSelected(viewPager.getCurrentItem());
		return this;
	}

	/** setPageTransformer: DefaultTransformer moves pages plainly, so no transformer is set. */
	public ConvenientBanner setPageTransformer(Transformer transformer) {
		// The argument is ignored and no transformer is set; the library instead builds the
		// transformer named by the chosen value.
		viewPager.setPageTransformer(true, null);
		return this;
	}

	/** startTurning: moves to the next page (the first after the last) every time ms. */
	public ConvenientBanner startTurning(long time) {
		stopTurning();
		turningTime = time;
		turning = true;
		handler.postDelayed(turn, time);
		return this;
	}

	/** stopTurning. */
	public void stopTurning() {
		turning = false;
		handler.removeCallbacks(turn);
	}

	/** setOnPageChangeListener: told of page changes besides the banner's own dots. */
	public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		userListener = listener;
		return this;
	}

	/** A touch holds the turning until it ends, as in the library. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (turningTime > 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			startTurning(turningTime);
		} else if (turning && action == MotionEvent.ACTION_DOWN) {
			stopTurning();
		}
		return super.dispatchTouchEvent(ev);
	}
}
