/*
 * A header card with a large icon, a title, content text and a toggle icon that expands or
 * collapses a pager of shops, three to a page. bindData fills the header from an AdModel: the
 * image comes from getTitle, the title from getStartTime and the content from getEndTime. It then
 * builds pages of ShopItemView. onClick flips the state and calls showPager or hidePager. Those
 * slide and cross-fade the pager against the content text. When a collapse finishes,
 * animatorListener hides the pager and indicator. getView rebuilds the views each time, so
 * bindData must follow the getView whose root is on screen.
 */
package com.cyvotia.android.widge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.adapter.ViewPagerAdapter;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.model.Shop;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.ArrayList;
import java.util.List;

public class GoldLaysView extends BaseView {

	private static final String TAG = "GoldLaysView";
	private LayoutInflater inflater;
	private View rootView;
	private ImageView bigIcon;
	private ImageView toggleIcon;
	private TextView contentView;
	private TextView titleView;
	private Context context;
	private ViewPager pager;

	private ArrayList<View> pages;
	private int pageCount;
	private TextView pageIndicator;
	private List<Shop> items;

	private static final int STATE_EXPANDED = 1;
	private static final int STATE_COLLAPSED = 2;
	/**
	 * Starts collapsed, which matches the pager being GONE after initViews.
	 */
	private int state = STATE_COLLAPSED;
	/** 动画时长 */
	private final static int ANIMATION_DURATION = 500;
	/**
	 * Built once in the constructor and reused by every initViews call.
	 */
	private final RelativeLayout.LayoutParams pagerParams;
	/**
	 * Field initializers run before the constructor body, so pagerParams sees this value. Integer
	 * math: a 1080 px screen gives (1080-40)/3 = 346, and the pager height is this plus 47dp.
	 */
	private int itemWidth = (MyApplication.getInstance().screenWidth - 20 - 20) / 3;

	public GoldLaysView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		pagerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, itemWidth
						+ CommonUtil.dpToPx(47, context));
		// Pins the pager to the bottom of its RelativeLayout parent. The 50dp bottom margin is
		// converted to pixels because setMargins takes pixels.
		pagerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pagerParams.setMargins(0, 0, 0, CommonUtil.dpToPx(50, context));
	}

	@Override
	public View getView() {
		initViews();
		return rootView;
	}

	@SuppressLint("StringFormatMatches")
	@Override
	protected void initViews() {
		rootView = inflater.inflate(R.layout.gold_lays_view_ll, null);
		bigIcon = (ImageView) rootView.findViewById(R.id.shop_big_cion_iv);
		toggleIcon = (ImageView) rootView.findViewById(R.id.close_open_iv);
		toggleIcon.setOnClickListener(this);
		titleView = (TextView) rootView.findViewById(R.id.ad_title_tv);
		contentView = (TextView) rootView.findViewById(R.id.ad_content_tv);
		// Fixes the card height at 461dp, converted to pixels.
		rootView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, CommonUtil.dpToPx(461,
						context)));
		pageIndicator = (TextView) rootView.findViewById(R.id.page_division_tv);
		pager = (ViewPager) rootView.findViewById(R.id.gold_shop_vp);
		// The pager stays hidden until showPager makes it visible.
		pager.setVisibility(View.GONE);
		pager.setLayoutParams(pagerParams);
		items = new ArrayList<Shop>();
		pages = new ArrayList<View>();
		pager.setOnPageChangeListener(pageListener);
	}

	public void showPager() {
		// Visibility is set before the fades so the alpha change from 0 to 1 can be seen.
		pager.setVisibility(View.VISIBLE);
		pageIndicator.setVisibility(View.VISIBLE);
		// The pager moves up 35dp while the content moves down 35dp. hidePager moves both back to
		// 0.
		pager.animate()
				.translationY(-CommonUtil.dpToPx(35, context))
				.setDuration(ANIMATION_DURATION).start();
		contentView.animate()
				.translationY(CommonUtil.dpToPx(35, context))
				.setDuration(ANIMATION_DURATION).start();
		android.animation.ObjectAnimator pagerAlpha = android.animation.ObjectAnimator.ofFloat(pager, "alpha",
				new float[]{0.0f, 1.0f});
		android.animation.ObjectAnimator cAlpha = android.animation.ObjectAnimator.ofFloat(contentView, "alpha",
				new float[]{1.0f, 0.0f});
		android.animation.ObjectAnimator indicatorAlpha = android.animation.ObjectAnimator.ofFloat(pageIndicator,
				"alpha", new float[]{0.0f, 1.0f});
		android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
		// All three fades share the same duration and decelerating curve. The pager and indicator
		// fade in while the content fades out.
		animatorSet.playTogether(pagerAlpha, cAlpha, indicatorAlpha);
		animatorSet.setDuration(ANIMATION_DURATION);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.start();
	}

	public void hidePager() {
		// Reverses showPager: both views go back to their resting offsets and the fades run the
		// other way.
		pager.animate().translationY(0.0f)
				.setDuration(ANIMATION_DURATION).start();
		contentView.animate().translationY(0.0f)
				.setDuration(ANIMATION_DURATION).start();
		android.animation.ObjectAnimator pagerAlpha = android.animation.ObjectAnimator.ofFloat(pager, "alpha",
				new float[]{1.0f, 0.0f});
		android.animation.ObjectAnimator cAlpha = android.animation.ObjectAnimator.ofFloat(contentView, "alpha",
				new float[]{0.0f, 1.0f});

		android.animation.ObjectAnimator indicatorAlpha = android.animation.ObjectAnimator.ofFloat(pageIndicator,
				"alpha", new float[]{1.0f, 0.0f});
		android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
		animatorSet.playTogether(pagerAlpha, cAlpha, indicatorAlpha);
		animatorSet.setDuration(ANIMATION_DURATION);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.start();
		// Each collapse builds a new AnimatorSet, so exactly one listener fires onAnimationEnd,
		// which then hides the faded views.
		animatorSet.addListener(animatorListener);
	}

	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Positions start at 0, so position 1 with 3 pages shows "2/3".
			pageIndicator.setText((position + 1) + "/" + pageCount);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int scrollState) {
		}
	};

	public void bindData(AdModel ad) {
		// A null ad or one without impressions returns early and keeps whatever was bound before.
		if (ad == null || ad.getImpressions() == null || ad.getImpressions().size() == 0) {
			return;
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ad.getTitle(), bigIcon,
				DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.default_gray));
		titleView.setText(ad.getStartTime());
		contentView.setText(ad.getEndTime());
		if (items == null) {
			items = new ArrayList<Shop>();
		}
		items.clear();
		items.addAll(ad.getImpressions());
		// Rounds up: 7 items gives 7/3 + 1 = 3 pages, and 6 gives 2.
		pageCount = items.size() % 3 == 0 ? items.size() / 3 : (items.size() / 3) + 1;
		pageIndicator.setText("1/" + pageCount);

		// Old pages are dropped so that binding again replaces them.
		pages.clear();
		for (int i = 0; i < pageCount; i++) {
			LinearLayout ll = new LinearLayout(context);
			// A page is full when at least three items remain. Otherwise it takes the rest: with 7
			// items, pages 0 and 1 take indexes 0 to 5, and page 2 takes only index 6.
			if ((items.size() - (i * 3)) >= 3) {
				for (int q = 0; q < 3; q++) {
					ShopItemView itemView = new ShopItemView(context);
					itemView.setData(items.get((i * 3) + q));
					ll.addView(itemView);
				}
			} else {
				for (int q = 0; q < (items.size() - (i * 3)); q++) {
					ShopItemView itemView = new ShopItemView(context);
					itemView.setData(items.get((i * 3) + q));
					ll.addView(itemView);
				}
			}
			pages.add(ll);
		}
		// Each bind sets a new adapter, so the pager starts at its first page, which matches the
		// "1/" text.
		pager.setAdapter(new ViewPagerAdapter(pages));
	}

	android.animation.Animator.AnimatorListener animatorListener = new android.animation.Animator.AnimatorListener() {

		@Override
		public void onAnimationCancel(android.animation.Animator animation) {
		}

		@Override
		public void onAnimationEnd(android.animation.Animator animation) {
			// If the user expanded again before the collapse finished, state is no longer
			// collapsed and the views stay visible.
			if (state != STATE_COLLAPSED) {
				return;
			}
			pager.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(android.animation.Animator animation) {

		}

		@Override
		public void onAnimationStart(android.animation.Animator animation) {

		}
	};

	@Override
	public void onClick(View v) {
		// The state changes before hidePager runs so that the end listener sees the collapsed
		// value. The icon rotates to 135 degrees when expanded and back to 0 when collapsed.
		if (state == STATE_EXPANDED) {
			toggleIcon.animate().rotation(0.0f)
					.setDuration(ANIMATION_DURATION).start();
			state = STATE_COLLAPSED;
			hidePager();
		} else {
			toggleIcon.animate().rotation(135.0f)
					.setDuration(ANIMATION_DURATION).start();
			state = STATE_EXPANDED;
			showPager();
		}
	}
}
