/*
 * Shows the credit limit twice: at once from the cached UserAccount values, then again after a
 * user-info request refreshes them. JsonParser.parseUser writes the reply into UserAccount and
 * showLimit reads it back, so the screen shows whatever that parser stores. The used amount is
 * worked out on the device rather than fetched.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的额度: the user's credit limit (身价, bodyPrice), what is still available and what is in use,
 * refreshed from the user info on opening. Raising it leads to the attestations (UPriceNewActivity).
 */
public class MyLimitActivity extends BaseActivity {

	private TextView totalView;
	private TextView availableView;
	private TextView usedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_limit);
		initView();
		initData();
	}

	@Override
	public void initView() {
		setTitleText("我的额度");
		setLeftClickListener();
		totalView = (TextView) findViewById(R.id.limit_total_tv);
		availableView = (TextView) findViewById(R.id.limit_available_tv);
		usedView = (TextView) findViewById(R.id.limit_used_tv);
		findViewById(R.id.raise_limit_tv).setOnClickListener(this);
		// Shown before the request, so the cached figures appear without waiting for the network.
		showLimit();
	}

	@Override
	public void initData() {
		showLoadingDialog();
		// The body is only the userId string; request code 0 is not read by the callback.
		HttpRequest.create(callback).postWithString(0, Constants.USER_INFO_URL, "String", UserAccount.userId);
	}

	private void showLimit() {
		totalView.setText("￥" + CommonUtil.formatTwoDecimals(UserAccount.socialCredit));
		availableView.setText("￥" + CommonUtil.formatTwoDecimals(UserAccount.availableBalance));
		// Used equals the limit minus the available amount; a limit of 5000 with 3200.5 available
		// gives 1799.5 before formatting.
		usedView.setText("￥" + CommonUtil.formatTwoDecimals(UserAccount.socialCredit - UserAccount.availableBalance));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.raise_limit_tv) {
			startActivity(new Intent(this, UPriceNewActivity.class));
		} else {
			super.onClick(v);
		}
	}

	ApiCallBack callback = new ApiCallBack() {
		@Override
		public void onSuccess(int requestCode, String response) {
			dismissLoadingDialog();
			try {
				JSONObject object = new JSONObject(response);
				// Needs both an OK code and a data field; otherwise the server message shows and
				// the cached figures stay.
				if (HttpRequest.ResultCode.OK.code.equals(object.optString("code")) && object.has("data")) {
					JsonParser.parseUser(MyLimitActivity.this, object.optJSONObject("data"));
					showLimit();
				} else {
					showToast(object.optString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int requestCode, Request response, Exception e) {
			// A failure only hides the dialog and leaves the cached figures on screen.
			dismissLoadingDialog();
		}
	};
}
