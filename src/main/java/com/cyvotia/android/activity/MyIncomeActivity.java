/*
 * Lists the user's income records with pull-down refresh and pull-up paging of 15 rows, with the
 * total and yesterday's income shown above the list. loadIncomes posts userId, page and pageSize,
 * and the shared callback updates both totals, appends the parsed rows to items and uses the row
 * count to decide whether more pages exist. A pull-down resets page to 1, and a page-1 reply
 * clears items and sets hasMore back to true. Tapping a row opens MyIncomeDetailActivity for that
 * row's date.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.adapter.TradingDetailListAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.IncomeList;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收益
 */
public class MyIncomeActivity extends BaseActivity {

	private static final String LOG_TAG = "MyIncomeActivity";
	/**
	 * A page with fewer rows than this ends paging; a page of exactly 15 rows allows one more
	 * request.
	 */
	private static final int PAGE_SIZE = 15;
	private PullToRefreshListView listView;
	private ArrayList<IncomeList> items = new ArrayList<IncomeList>();
	private TradingDetailListAdapter adapter;
	/**
	 * Serves only as a parser: initData creates it and the callback calls parseArray on it.
	 */
	private IncomeList incomeParser;
	/**
	 * The page the next loadIncomes call asks for; the callback raises it after a full page, and a
	 * pull-down resets it to 1.
	 */
	private int page = 1;
	private boolean hasMore = true;
	private TextView totalIncomeView;
	private TextView yesterdayIncomeView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_earnings);
		initView();
		initData();
	}

	@Override
	public void initView() {
		setTitleText(getString(R.string.total_income_string));
		setLeftClickListener();

		totalIncomeView = (TextView) findViewById(R.id.total_income_tv);
		yesterdayIncomeView = (TextView) findViewById(R.id.yesterday_income_tv);
		listView = (PullToRefreshListView) findViewById(R.id.record_list);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout topLoadingLabel = listView
				.getLoadingLayoutProxy(true, false);
		topLoadingLabel.setPullLabel("下拉刷新...");
		topLoadingLabel.setRefreshingLabel("正在刷新...");
		topLoadingLabel.setReleaseLabel("释放刷新...");
		ILoadingLayout bottomLoadingLabel = listView
				.getLoadingLayoutProxy(false, true);
		bottomLoadingLabel.setPullLabel("上拉加载更多...");
		bottomLoadingLabel.setRefreshingLabel("正在加载...");
		bottomLoadingLabel.setReleaseLabel("释放加载更多...");
		((ListView) listView.getRefreshableView())
				.setSelector(android.R.color.transparent);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadIncomes();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (hasMore) {
					loadIncomes();
				} else {
					// Posting defers onRefreshComplete to a later pass of the main message loop
					// instead of calling it inside the listener.
					handler.post(new Runnable() {

						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					});
					showToast("已经到底了");
				}
			}
		});
		((ListView) listView.getRefreshableView())
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// One is taken from the list position, so a tap at position 1 reads
						// items.get(0); this relies on one row sitting ahead of the data rows.
						IncomeList incomeList = items.get(position - 1);
						// Only the day part of the record's date is passed, as yyyy-MM-dd, and the
						// detail screen sends it back as createDate.
						startActivity(MyIncomeDetailActivity.createIntent(MyIncomeActivity.this, DateUtils.formatDate(incomeList.getCreateDate(), "yyyy-MM-dd")));
					}
				});
	}

	@Override
	public void initData() {
		// The parser must exist before the first reply arrives, since onSuccess parses with it.
		incomeParser = new IncomeList();
		loadIncomes();
	}

	/**
	 * Built with the activity on the main thread, so posted runnables run on that thread's loop.
	 */
	Handler handler = new Handler();
	ApiCallBack callback = new ApiCallBack() {

		@Override
		public void onSuccess(int statusCode, String responseBody) {
			dismissLoadingDialog();
			listView.onRefreshComplete();
			try {
				JSONObject jsonObject = new JSONObject(responseBody);
				jsonObject.optString("msg");
				String retval = jsonObject.optString("code");
				if (HttpRequest.ResultCode.OK.code.equals(retval)) {
					JSONObject data = jsonObject.optJSONObject("data");
					totalIncomeView.setText("￥" + CommonUtil.formatToTwoDecimals(data.optString("totalIncome")));
					yesterdayIncomeView.setText("￥" + CommonUtil.formatToTwoDecimals(data.optString("yesterdayIncome")));
					// A page-1 reply replaces the rows instead of appending to them, which is how
					// a pull-down discards the old rows.
					if (page == 1 && null != items) {
						items.clear();
						hasMore = true;
					}
					List<IncomeList> incomes = incomeParser.parseArray(data.optJSONArray("incomes"));
					if (null == incomes || incomes.size() == 0) {
						if (page == 1) {
							// Only an empty first page hides the list; an empty later page only
							// ends paging.
							listView.setVisibility(View.GONE);
						}
						hasMore = false;
					} else {
						items.addAll(incomes);
						// The adapter is built once around this same items list, so rows added
						// later appear after notifyDataSetChanged.
						if (null == adapter) {
							adapter = new TradingDetailListAdapter(MyIncomeActivity.this,
									items);
							((ListView) listView.getRefreshableView())
							.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						// E.g. 15 rows move page to 2 for the next pull, while 9 rows stop paging.
						if (incomes.size() < PAGE_SIZE) {
							hasMore = false;
						} else {
							page++;
						}
					}
				}else {
					showToast(jsonObject.optString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Request response,
				Exception e) {
			dismissLoadingDialog();
			showToast("网络连接有问题，请稍后再试");
			listView.onRefreshComplete();
		}
	};

	private void loadIncomes() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", UserAccount.userId);
			jsonObject.put("page", page);
			jsonObject.put("pageSize", PAGE_SIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only page-1 loads show the dialog; later pages rely on the pull footer's indicator.
		if (page == 1) {
			showLoadingDialog();
		}
		HttpRequest.create(callback)
		.postWithData(0, Constants.INCOME_LIST, "InvestmentAndIncomeVO", jsonObject);
	}
}
