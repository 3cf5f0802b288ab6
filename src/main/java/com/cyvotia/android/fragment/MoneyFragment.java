/*
 * Builds the money home page: it inflates a layout and stacks three section views, split by thin
 * dividers, into a scrolling column, then fills them from one ad request. onCreateView must run
 * before onResume, because onResume uses the views that initView creates. Each resume requests ads
 * only while jobAds holds nothing. It also asks the tips section to load jobs when this fragment
 * is the host's current one. Pausing hides the carousel and cancels the pending ad request by its
 * request code.
 */
package com.cyvotia.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;
import com.cyvotia.android.widge.MoneyFragmentOneView;
import com.cyvotia.android.widge.MoneyFragmentThreeView;
import com.cyvotia.android.widge.MoneyFragmentTwoView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "赚钱"首页
 */
public class MoneyFragment extends BaseFragment {

	private static final String TAG = "MoneyFragment";

	private TextView cityTextView;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private MoneyFragmentOneView carouselView;
	private MoneyFragmentTwoView activityView;
	private MoneyFragmentThreeView tipsView;

	/**
	 * Set only from a non-empty "job_carousel" array. While it is null or empty, every initData
	 * call sends a new ad request and shows the loading dialog again.
	 */
	private List<AdModel> jobAds;

	/**
	 * Request code handed to HttpRequest and passed back to onSuccess, whose switch routes on it.
	 * onPause cancels by the same code.
	 */
	private static final int REQUEST_ADS = 0;
	private static final int REQUEST_ACTIVITY = 1;

	private MainNewActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		// With no host returned by getActivity(), nothing is inflated and initView never runs, so every view
		// field stays null.
		if (getActivity() == null) {
			return null;
		}
		mainActivity = (MainNewActivity) getActivity();

		rootView = inflater.inflate(R.layout.fragment_money, null);

		initView();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		AppLog.error(TAG, "onResume");
		initData();
		carouselView.onShow();
	}

	@Override
	public void initView() {
		cityTextView = (TextView) rootView.findViewById(R.id.city_tv);
		cityTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mainActivity.showToast("目前只开放北京，其他地区敬请期待！");
			}
		});

		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView_root);
		scrollView.smoothScrollBy(0, 20);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.money_content_ll);

		carouselView = new MoneyFragmentOneView(mainActivity);
		contentLayout.addView(carouselView.getContentView());

		contentLayout.addView(CommonUtil.createDividerWithColor(mainActivity, 0.5f, R.color.line_color_gary_eeeeee));

		activityView = new MoneyFragmentTwoView(mainActivity);
		contentLayout.addView(activityView.getContentView());
		
		contentLayout.addView(CommonUtil.createDividerWithColor(mainActivity, 0.5f, R.color.line_color_gary_eeeeee));

		tipsView = new MoneyFragmentThreeView(mainActivity);
		contentLayout.addView(tipsView.getContentView());
	}

	@Override
	public void initData() {
		if (jobAds == null || jobAds.size() == 0) {
			loadData();
		}
		
		if (mainActivity.getCurrentFragment() == this) {
			tipsView.loadJobs();
		}
	}

	/**
	 * Both branches dismiss the loading dialog that loadData showed. A reply whose "code" is not
	 * OK shows its "msg" as a toast. A JSONException is only printed, so the sections keep their
	 * previous content.
	 */
	ApiCallBack requestCallback = new ApiCallBack() {
		@Override
		public void onSuccess(int code, String json) {
			mainActivity.dismissLoadingDialog();

			switch (code) {
			case REQUEST_ADS:
				try {
					JSONObject jobject = new JSONObject(json);
					if (HttpRequest.ResultCode.OK.code.equals(jobject.optString("code"))) {
						JSONObject object = jobject.optJSONObject("data").optJSONObject("ads");
						JSONArray rollArray = object.optJSONArray("job_carousel");
						// An absent or empty carousel array leaves jobAds unset, so the next
						// resume requests ads again.
						if (rollArray != null && rollArray.length() > 0) {
							jobAds = JsonParser.parseArticles(rollArray);
							carouselView.setBanners(jobAds);
							carouselView.onShow();
						}

						JSONArray activityArray = object.optJSONArray("job_activity");
						if (activityArray != null && activityArray.length() > 0) {
							List<AdModel> _activities = JsonParser.parseArticles(activityArray);
							// Only the first parsed activity entry is bound; any further entries
							// are dropped.
							activityView.bindData(_activities.get(0));
						}
					} else {
						mainActivity.showToast(jobject.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		@Override
		public void onFailure(int code, Request response, Exception e) {
			mainActivity.dismissLoadingDialog();
		}
	};

	/**
	 * The dialog shown here is closed by whichever callback branch runs.
	 */
	private void loadData() {
		mainActivity.showLoadingDialog();
		HttpRequest.create(requestCallback).postWithString(REQUEST_ADS, Constants.at, "", "");
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if (carouselView != null) {
			carouselView.onHide();
		}
		
		// Cancels by the same request code that loadData used.
		HttpRequest.cancel(new int[]{REQUEST_ADS});
	}

}
