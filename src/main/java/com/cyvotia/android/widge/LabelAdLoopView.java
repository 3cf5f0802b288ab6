/*
 * Runs a looping, auto-advancing banner of ad images in a ViewPager, with a row of indicator dots
 * and a title label that follow the selected page. setData rebuilds one ImageView per ad, attaches
 * or refreshes the adapter, and jumps the pager to a high start index. It then rebuilds the dots
 * and starts the timer. Auto-scroll is a self-rescheduling MSG_SCROLL message on scrollHandler:
 * each delivery advances one page and queues the next. Touches pause it, and stopAutoScroll or
 * release cancel it. onPageSelected maps the raw pager index back to an ad index with a modulo for
 * the dots and title.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.adapter.AdViewPagerAdapter;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.ArrayList;
import java.util.List;

public class LabelAdLoopView implements OnPageChangeListener{
	private static final String TAG = "MainAdLoopView";
	public static final int MODE_FIRST = 0;
	public static final int MODE_SECOND = 1;
	private Context context;
	private View rootView;
	
	// Layout members
	private ViewPager viewPager;
	private ImageView[] dotViews;
	private ArrayList<ImageView> pageViews;
	private AdViewPagerAdapter adapter;

	private LayoutInflater inflater;
	private int itemCount;

	// Data members
	private List<AdModel> adItems;
	/**
	 * Milliseconds between automatic advances; used both when starting and when rescheduling after
	 * each scroll.
	 */
	private long autoScrollDelay = 5000L; 
	
	private static final int MSG_SCROLL = 2;
	
	// current number of slide, do not start at zero, so that the user
	// can slide from the first position on the left
	private int currentPosition;
	public boolean autoScrollEnabled = true;
	private boolean touchPaused = false;

	private int scrollDirection = MODE_SECOND;
	private int dotFocusedRes = R.drawable.dot_circle_black_select;
	private int dotNormalRes = R.drawable.dot_circle_gary_select;
	private TextView titleLabel;

	public LabelAdLoopView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Rounded up to a multiple of the item count in initPager; with 3 ads, 4000 becomes 4002,
		// which maps to ad 0.
		currentPosition = 4000;
		initView();
	}

	public View getView() {
		if (rootView == null) {
			initView();
		}
		return rootView;
	}

	public void setViewLayoutParams(FrameLayout.LayoutParams params) {
		viewPager.setLayoutParams(params);
	}

	private void initView() {
		rootView = inflater.inflate(R.layout.home_pager, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp);
		titleLabel = (TextView) rootView.findViewById(R.id.lable_text);
		pageViews = new ArrayList<ImageView>();
	}

	public void setData(List<AdModel> items) {
		this.adItems = items;
		itemCount = items.size();
		buildAdViews();
		// Returning here keeps initPager's modulo by itemCount from dividing by zero. The pager is
		// emptied, the dot row cleared and the timer cancelled.
		if (itemCount == 0) {
			viewPager.setAdapter(null);
			adapter = null;
			buildDots();
			stopAutoScroll();
			return;
		}
		// The first call creates the adapter over pageViews. Later calls reuse it and signal that
		// the list, refilled in place by buildAdViews, has changed.
		if (adapter == null) {
			adapter = new AdViewPagerAdapter(pageViews);
			viewPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The first ad's start time is the initial title, matching the page initPager selects.
		titleLabel.setText(adItems.get(0).getStartTime());
		initPager(rootView);
		buildDots();
		startAutoScroll();
	}

	private void initPager(final View rootView) {

		// Steps up to the next multiple of itemCount so the first page shown is ad 0.
		// currentPosition keeps the last selected index, so a later setData rounds up from there.
		while (currentPosition % itemCount != 0) {
			currentPosition++;
		}
		viewPager.setCurrentItem(currentPosition);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// Down or move pauses the timer only while auto-scroll is on, and records the
					// pause in touchPaused. Up or cancel restarts the timer only if such a pause
					// was recorded.
					if (autoScrollEnabled) {
						
						touchPaused = true;
						stopAutoScroll();
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (touchPaused) {
						startAutoScroll();
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event to the ViewPager, so swiping still works while
				// the timer is paused.
				return false;
			}
		});

	}
	private void buildAdViews() {
		// The same list object the adapter was built with is cleared and refilled, not replaced.
		if (pageViews.size() != 0) {
			pageViews.clear();
		}
		for (int i = 0; i < adItems.size(); i++) {
			final AdModel ad = adItems.get(i);
			String url = adItems.get(i).getTitle();
			ImageView iv = new ImageView(context);
			iv.setClickable(true);
			// Each page opens its ad's link URL in WebViewActivity when that URL is non-empty; any
			// exception raised while doing so is caught and ignored.
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (!CommonUtil.isEmptyString(ad.getLinkUrl())) {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.putExtra("url", ad.getLinkUrl());
							context.startActivity(intent);
						}
					} catch (Exception ex) {
					}
				}
			});
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setBackgroundResource(R.mipmap.icon);
			// Sets the white mipmap as a placeholder. If this runs out of memory, the error is
			// logged, a garbage collection is requested and the call is tried once more.
			try {
				iv.setImageDrawable(context.getResources().getDrawable(R.mipmap.white));
			} catch (OutOfMemoryError e) {
				AppLog.error(TAG, "SetUpAdImg", e);
				System.gc(); 
				iv.setImageDrawable(context.getResources().getDrawable(R.mipmap.white));
			}
			
			// The ad title holds either an http(s) URL, which ImageLoader loads asynchronously, or
			// a drawable resource id as decimal text. A non-numeric title makes parseInt throw
			// NumberFormatException.
			if (url.startsWith("http")) {
                ImageLoader.getInstance().displayImage(url, iv, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
            } else {
                iv.setImageResource(Integer.parseInt(adItems.get(i).getTitle()));
            }
			
			pageViews.add(iv);
		}
	}
	
	private void logAdEvent(int event, String adTitle, String adUrl) {
	}

	private void buildDots() {
		// One dot per ad, the first highlighted to match the first page; an empty list leaves the
		// row empty.
		dotViews = new ImageView[adItems.size()];
		LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.dot_ll);
		linearLayout.removeAllViews();
		for (int i = 0; i < adItems.size(); i++) {
			ImageView iv = new ImageView(context);
			LayoutParams lp = new LayoutParams(CommonUtil.dpToPx(10.0F,context), CommonUtil.dpToPx(10.0F,context));
			lp.setMargins(0, 0, 14, 0);
			iv.setLayoutParams(lp);
			dotViews[i] = iv;
			if (i == 0) {
				dotViews[i].setBackgroundResource(dotFocusedRes);
			} else {
				dotViews[i].setBackgroundResource(dotNormalRes);
			}
			linearLayout.addView(iv);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		// Converts the raw pager index to an ad index: with 3 ads, position 4004 gives 4004 % 3 =
		// 2, the third dot and title.
		int temp = currentPosition % pageViews.size();
		updateDots(temp);
		updateTitle(temp);
	}

	private void updateTitle(int temp) {
		titleLabel.setText(adItems.get(temp).getStartTime());
	}

	/**
	 * Sets the image resources for the "dots" in the auto scrolling banner
	 * 
	 * @param hilighted
	 *            this differs from the rest of the dots
	 * @param normal
	 *            the rest of the dots
	 */
	public void setDotResources(int hilighted, int normal) {
		// Dots already drawn keep their old images until the next buildDots or updateDots call.
		this.dotFocusedRes = hilighted;
		this.dotNormalRes = normal;
	}

	private void updateDots(int current) {
		for (int i = 0; i < dotViews.length; i++) {
			if (i == current) {
				dotViews[i].setBackgroundResource(dotFocusedRes);
			} else {
				dotViews[i].setBackgroundResource(dotNormalRes);
			}
		}
	}

	private void scheduleNext(long delay) {
		// Removing any pending MSG_SCROLL first keeps at most one scroll queued, so repeated
		// starts cannot speed up the rotation.
		scrollHandler.removeMessages(MSG_SCROLL);
		scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, delay);
	}

	public void startAutoScroll() {
		autoScrollEnabled = true;
		scheduleNext(autoScrollDelay);
	}

	public void stopAutoScroll() {
		autoScrollEnabled = false;
		scrollHandler.removeMessages(MSG_SCROLL);
	}

	/**
	 * Scrolls to the next view pager item, or to the previous one when
	 * {@link #scrollDirection} is {@link #MODE_FIRST}. Wraps around at
	 * both ends.
	 */
	public void scrollToNext() {
		if (viewPager != null) {
			PagerAdapter adapter = viewPager.getAdapter();
			int position = viewPager.getCurrentItem();
			if (adapter != null) {
				int count = adapter.getCount();
				if (count > 1) {
					// Example with 5 pages going forward: position 4 gives 5, which equals count
					// and wraps to 0. Going back from 0 gives -1 and wraps to 4. With fewer than
					// two pages nothing moves.
					int nextItem = scrollDirection == MODE_FIRST ? (position - 1) : (position + 1);
					if (nextItem < 0) {
						viewPager.setCurrentItem(count - 1, true);
					} else if (nextItem == count) {
						viewPager.setCurrentItem(0, true);
					} else {
						viewPager.setCurrentItem(nextItem, true);
					}
				}
			}
		}
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the constructing thread, so this
	 * class must be created on a looper thread, and scrolls run there.
	 */
	Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SCROLL:
				scrollToNext();
				// add handler for the next auto scroll event
				scheduleNext(autoScrollDelay);
				break;
			default:
				break;
			}
		}
	};

	public void release() {
		// Cancels any queued scroll so the handler stops advancing the pager.
		stopAutoScroll();
	}

}
