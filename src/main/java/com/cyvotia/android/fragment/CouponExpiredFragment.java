/*
 * Lists the user's expired coupons in a pull-to-refresh list, one page at a time. requestPage
 * posts userId, pageNo and couponType "2" to couponRecordUrl. callback then hides the loading
 * dialog and passes the body to handleResponse, which builds CouponModel rows, advances pageNo and
 * refreshes the adapter. Pulling down restarts at page 1, and pulling up requests the current
 * pageNo. setBalance must run before the view is built, because initView bakes balance into the
 * header title.
 */
package com.cyvotia.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.CouponActivity;
import com.cyvotia.android.adapter.CouponAdapter;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.CouponModel;
import com.cyvotia.android.model.UserAccount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券-已过期
 * 
 */
public class CouponExpiredFragment extends BaseFragment {

	private static final String TAG112 = "CouponExpiredFragment";
	private PullToRefreshListView listView;
	private RelativeLayout emptyLayout;
	private ImageView emptyImage;

	private CouponAdapter adapter;
	private ArrayList<CouponModel> coupons;
	private CouponActivity hostActivity;
	/**
	 * The next page to request; when a response arrives while this is 1, the list is rebuilt from
	 * scratch.
	 */
	private int pageNo = 1;
	/**
	 * Header text, built once in initView from balance; later setBalance calls do not change it.
	 */
	private String title;
	private String balance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Activity parent = getActivity();
		if (parent == null) {
			return null;
		}
		// The list is created before initView so that the adapter made there and handleResponse
		// share the same instance.
		coupons = new ArrayList<CouponModel>();
		hostActivity = (CouponActivity) parent;
		rootView = inflater.inflate(R.layout.fragment_coupon, null);
		// initData is not called here; the choice between the empty layout and the list is first
		// made when a response is handled.
		initView();
		return rootView;
	}

	/**
	 * 初始化fragment的界面
	 */
	@Override
	public void initView() {
		title = "累计" + balance+ "元已过期";
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.pullToRefresh_listView_my_collection);
		emptyLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_my_collection);
		emptyImage = (ImageView) rootView.findViewById(R.id.imageView);

		listView.setMode(PullToRefreshBase.Mode.BOTH); // 上拉、下拉都有

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				requestPage(pageNo);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageNo already points past the last page that returned records, so this fetches
				// the next one; after an empty page it asks for the same page again.
				requestPage(pageNo);
			}
		});

		adapter = new CouponAdapter(hostActivity, coupons);
		listView.setAdapter(adapter);
	}

	public void refresh() {
		pageNo = 1;
		requestPage(pageNo);
	}

	public void requestPage(int page) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("userId", UserAccount.userId);
			jsonObj.put("pageNo", page);
			jsonObj.put("couponType", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Either callback branch dismisses this dialog.
		hostActivity.showLoadingDialog();
		HttpRequest.create(callback).postWithData(0,
				Constants.couponRecordUrl, "CouponRecordVO", jsonObj);
	}

	ApiCallBack callback = new ApiCallBack() {

		@Override
		public void onSuccess(int statusCode, String content) {
			hostActivity.dismissLoadingDialog();
			CouponExpiredFragment.this.handleResponse(content);
		}

		@Override
		public void onFailure(int statusCode, Request response, Exception e) {
			hostActivity.dismissLoadingDialog();
			// Stops the pull indicator even though no data arrived.
			listView.onRefreshComplete();
		}
	};

	@Override
	public void initData() {

		listView.setMode(PullToRefreshBase.Mode.BOTH); // 上拉、下拉都有

		// The empty layout is shown when coupons holds no rows, including the header row.
		if (coupons.size() == 0 || coupons == null) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void handleResponse(String content) {
		try {
			JSONObject response = new JSONObject(content);
			String code = response.optString("code");
			String msg = response.optString("msg");
			// Long.parseLong throws NumberFormatException on an empty or non-numeric time. It is
			// caught below, so listView.onRefreshComplete() still runs.
			String urlTime = response.optString("time");
			String url = DateUtils.formatDate(Long.parseLong(urlTime),
					"yyyy-MM-dd HH:mm");

			// Any other code, or a body without data or couponRecordList, leaves coupons
			// untouched; the pull indicator is still stopped at the end.
			if (HttpRequest.ResultCode.OK.code.equals(code)) {
				if (response.has("data")) {
					JSONObject data = response.optJSONObject("data");
					String couponBalance = data.optString("couponBalance");
																		
					String count = data.optString("count");
					if (data.has("couponRecordList")) {
						// Page 1 drops the old rows before adding new ones, while later pages
						// append.
						if (pageNo == 1) {
							coupons.clear();
						}

						JSONArray recordList = data
								.optJSONArray("couponRecordList");
						// 第0项为汇总标题，其余为记录
						for (int i = 0; i < recordList.length()+1; i++) {

							// The loop runs length+1 times: i == 0 adds the header row (page 1
							// only), and i = 1..n reads record i-1. With 3 records this gives 4
							// rows on page 1 and 3 rows on page 2. An empty list adds nothing.
							if (recordList.length() > 0) {
								if (i==0) {
									if (pageNo == 1 && recordList.length() > 0) {
										CouponModel coupon = new CouponModel();
										// The prebuilt title is used when the server's
										// couponBalance matches the value passed to setBalance;
										// otherwise the text is built from couponBalance.
										if (balance.equals(couponBalance)) {
											coupon.setShopId(title);
										} else {
											coupon.setShopId("累计"
													+ couponBalance + "元已过期");
										}
										coupons.add(coupon);
									}
								}else {
									// Fields map onto the model as follows: couponName to
									// couponId, par to name, startDate to minSpend, expireDate to
									// type, code to imageUrl, and the response time to url.
									JSONObject record = recordList.optJSONObject(i-1);
									String couponName = record
											.optString("couponName");
									String par = record.optString("par");
									String apply = record.optString("apply");
									String couponDescribe = record
											.optString("couponDescribe");
									String couponCode = record.optString("code");
									// A missing or non-numeric date throws NumberFormatException,
									// which is caught below. Rows already added stay in coupons,
									// but pageNo is not advanced and the adapter is not notified.
									String startDate = DateUtils
											.formatDate(Long.parseLong(record
													.optString("startDate")),
													"yyyy-MM-dd");
									String createDate = DateUtils
											.formatDate(Long.parseLong(record
													.optString("createDate")),
													"yyyy-MM-dd");
									String expireDate = DateUtils
											.formatDate(Long.parseLong(record
													.optString("expireDate")),
													"yyyy-MM-dd");
									JSONArray describe = record
											.optJSONArray("describe");
									// describe holds the status at index 0 and the description at
									// index 1; JSONArray.optString returns an empty string for a
									// missing index.
									String status = describe.optString(0);
									String description = describe.optString(1);

									CouponModel coupon = new CouponModel();

									coupon.setCouponId(couponName);
									coupon.setName(par);
									coupon.setMinSpend(startDate);
									coupon.setType(expireDate);
									coupon.setUrl(url);
									coupon.setStatus(status);
									coupon.setDescription(description);
									coupon.setImageUrl(couponCode);
									coupon.setUseRule("2");
									
									coupons.add(coupon);									
								}								
							}
						}

						if (recordList.length() > 0) {
							// pageNo advances only when records came back, so an empty page leaves
							// it in place.
							pageNo++;
						}

						// initView has already created the adapter, so this branch normally only
						// notifies it.
						if (adapter == null) {
							adapter = new CouponAdapter(hostActivity, coupons);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
					// Recomputes whether the empty layout or the list is shown from the new
					// contents.
					initData();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Reached after success and after either caught exception, so the pull indicator stops in
		// each case.
		listView.onRefreshComplete();
	}

	/**
	 * Stores the cumulative amount that initView puts into the title and that handleResponse
	 * compares with couponBalance.
	 */
	public void setBalance(String balance) {
		this.balance = balance;
	}
	
	
}
