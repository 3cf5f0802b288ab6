/*
 * Shows one day's income: the date and amount at the top and a list of that day's income entries
 * below. createIntent stores the day under the time extra, initData reads it back, and loadDetail
 * posts it as createDate together with the user id. The callback fills the two header views and
 * builds the list adapter from the reply's incomes array.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.IncomeDetailAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.IncomeDetail;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIncomeDetailActivity extends BaseActivity {

	private static final String LOG_TAG = "MyIncomeDetailActivity";
	private TextView timeView;
	private TextView moneyView;
	private ListView listView;
	private String dateString;
    private IncomeDetail detailParser;
	private IncomeDetailAdapter adapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income_detail);
		initView();
		initData();
	}

	/**
	 * MyIncomeActivity passes a yyyy-MM-dd string here, and loadDetail later sends it as
	 * createDate.
	 */
	public static Intent createIntent(Context context, String iString) {
		Intent intent = new Intent(context, MyIncomeDetailActivity.class);
		intent.putExtra("time", iString);
		return intent;
	}

	@Override
	public void initView() {
		setTitleText("收益详情");
		setLeftClickListener();

		timeView = (TextView) findViewById(R.id.time_tv);
		moneyView = (TextView) findViewById(R.id.money_tv);
		listView = (ListView) findViewById(R.id.list_view);
	}

	@Override
	public void initData() {

        // Created before loadDetail so that the callback can parse the incomes array with it.
        detailParser = new IncomeDetail();
		dateString = getIntent().getStringExtra("time");
		loadDetail();
	}

	private void loadDetail() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", UserAccount.userId);
			jsonObject.put("createDate", dateString);
			HttpRequest.create(callback).postWithData(0, Constants.INCOME_DETAIL,
					"InvestmentAndIncomeVO", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	ApiCallBack callback = new ApiCallBack() {

		@Override
		public void onSuccess(int statusCode, String responseBody) {
			dismissLoadingDialog();
			try {
				JSONObject jsonObject = new JSONObject(responseBody);
				jsonObject.optString("msg");
				String retval = jsonObject.optString("code");
				if (HttpRequest.ResultCode.OK.code.equals(retval)) {
					JSONObject data = jsonObject.optJSONObject("data");
					timeView.setText(data.optString("createDate") + " 收益");
                    // The amount comes from the reply's yesterdayIncome field, shown to two
                    // decimals after a yuan sign.
                    moneyView.setText("￥" + CommonUtil.formatToTwoDecimals(data.optString("yesterdayIncome")));
					// The adapter is built only on the first successful reply, so a later success
					// would update the header text but keep the first list.
					if (null == adapter) {
						adapter = new IncomeDetailAdapter(
								MyIncomeDetailActivity.this, detailParser.parseArray(data
								.optJSONArray("incomes")));
						listView.setAdapter(adapter);
					}
				}else {
					showToast(jsonObject.optString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Request response, Exception e) {
			dismissLoadingDialog();
		}
	};
}
