/*
 * Fetches the courses of one training subtype once on create and shows them in a list whose
 * adapter wraps the courses field itself. initView must run before initData, because the callback
 * adds to that shared list and then notifies the adapter built in initView. Taps index the same
 * list by position.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.TrainListAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.EducationDetail;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The courses of one training group (extras from TrainAdapter: subType, the group's subtype, and
 * title, its name). A tap opens the course in EducationCreditDetailActivity.
 */
public class TrainListAcitivty extends BaseActivity {

	/**
	 * The same list object the adapter shows and the click handler reads by position. It is only
	 * ever added to.
	 */
	private List<EducationDetail> courses = new ArrayList<EducationDetail>();
	private TrainListAdapter adapter;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_list);
		initView();
		initData();
	}

	@Override
	public void initView() {
		setTitleText(getIntent().getStringExtra("title"));
		setLeftClickListener();
		emptyView = (TextView) findViewById(R.id.no_data_tv);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new TrainListAdapter(courses, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(EducationCreditDetailActivity.createIntent(TrainListAcitivty.this, courses.get(position).getId()));
			}
		});
	}

	@Override
	public void initData() {
		showLoadingDialog();
		JSONObject json = new JSONObject();
		try {
			// Sends 0 when the subType extra is absent.
			json.put("subtype", getIntent().getIntExtra("subType", 0));
			json.put("userId", UserAccount.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequest.create(callback).postWithData(0, Constants.TRAIN_LIST, "TrainVO", json);
	}

	ApiCallBack callback = new ApiCallBack() {
		@Override
		public void onSuccess(int requestCode, String response) {
			dismissLoadingDialog();
			try {
				JSONObject object = new JSONObject(response);
				if (HttpRequest.ResultCode.OK.code.equals(object.optString("code"))) {
					List<EducationDetail> list = new EducationDetail().parseArray(object.optJSONArray("data"));
					if (list != null) {
						// A null parse result adds nothing, but the adapter is still notified and
						// the empty view updated below.
						courses.addAll(list);
					}
					adapter.notifyDataSetChanged();
					// Shows only when the list holds no course. For example, an OK reply with an
					// empty data array leaves 0 courses, so no_data_tv becomes visible.
					emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					showToast(object.optString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int requestCode, Request response, Exception e) {
			// Unlike the error-code branch, this shows no toast. The list stays as it was and the
			// empty view's visibility is not changed.
			dismissLoadingDialog();
		}
	};
}
