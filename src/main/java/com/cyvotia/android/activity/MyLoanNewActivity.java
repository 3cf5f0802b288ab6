/*
 * Shows the user's loans in a swipeable pager with a tab strip above it. Each page is a
 * MyLoanFragment whose type is derived from the page's position.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cyvotia.android.R;
import com.cyvotia.android.fragment.MyLoanFragment;
import com.cyvotia.android.widge.PagerSlidingTab;

/**
 * 我的贷款: one MyLoanFragment tab per loan kind. The tab index plus one is the status sent to
 * the server: 1 raising (opens RaiseFundsDetailActivity), 2 repaying, 3 repaid.
 */
public class MyLoanNewActivity extends BaseActivity {

	/**
	 * Page titles in page order: their count sets the number of pages, and each index plus one
	 * gives that page's fragment type.
	 */
	private static final String[] TITLES = {"筹款中", "还款中", "已还清"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_loan_new);
		initView();
	}

	@Override
	public void initView() {
		setTitleText("我的贷款");
		setLeftClickListener();
		hideTitleBottomLine();
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_my_loan);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Position 0 gives type 1 and position 2 gives type 3. The pager calls this only
				// for pages the fragment manager does not already hold.
				return new MyLoanFragment().setType(position + 1);
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		((PagerSlidingTab) findViewById(R.id.pagerSlidingTab)).setViewPager(viewPager);
	}
}
