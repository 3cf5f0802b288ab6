/*
 * Shows the list of jobs for the company whose detail screen hosts this fragment. The view is
 * built and the request is sent straight from onCreateView. A successful response replaces jobList
 * and creates a new adapter for it. Tapping a row opens the job detail screen for that row's job.
 */
package com.cyvotia.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.CompanyDetailNewActivity;
import com.cyvotia.android.activity.JobDetailActivity;
import com.cyvotia.android.adapter.MoneyJobAdapter;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.HttpRequest.ResultCode;
import com.cyvotia.android.util.JsonParser;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.PartTimeJob;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热招职位
 * 
 **/

public class RecruitPostFragment extends BaseFragment {

	private static final String TAG = "RecruitPostFragment";
	/**
	 * The host must be a CompanyDetailNewActivity; it supplies the company id and the loading
	 * overlay.
	 */
	private CompanyDetailNewActivity activity;

	private ListView jobListView;
	private MoneyJobAdapter adapter;// 热招岗位adapter

	/**
	 * Replaced as a whole by each successful response rather than filled in place; the click
	 * handler reads whichever list is current.
	 */
	private ArrayList<PartTimeJob> jobList = new ArrayList<PartTimeJob>();// 热招岗位

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() == null) {
			return null;
		}
		activity = (CompanyDetailNewActivity) getActivity();
		rootView = inflater.inflate(R.layout.fragment_recruit_post, null);
		initView();
		// Data is requested on every view creation, so a recreated view always loads again.
		initData();
		return rootView;
	}

	@Override
	public void initView() {
		super.initView();
		jobListView = (ListView) rootView
				.findViewById(R.id.money_job_recommend_lv);
		jobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, JobDetailActivity.class);
				// Positions index jobList directly, and the detail screen gets the job's remark
				// value as its jobRecordId extra.
				intent.putExtra("jobRecordId", jobList.get(position).getRemark());
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		requestJobs();
	}

	private void requestJobs() {
		try {
			JSONObject requestObject = new JSONObject();
			// The company id from the host activity is the only filter in the request.
			requestObject.put("companyId", activity.getCompanyId());
			HttpRequest.create(callback).postWithData(0, Constants.API_COMPANY_JOB_LIST,
					"PartTimeVo", requestObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	ApiCallBack callback = new ApiCallBack() {

		@Override
		public void onSuccess(int reqeustCode, String response) {
			activity.dismissLoading();

			try {
				JSONObject jsonObject = new JSONObject(response);
				jsonObject.optString("msg");
				String code = jsonObject.optString("code");
				if (ResultCode.OK.code.equals(code)) {
					if (jsonObject.has("data")) {
						JSONArray array = jsonObject.optJSONArray("data");

						// When the parse returns null or an empty list, the method returns before
						// building an adapter, so the list view keeps its previous adapter, if
						// there was one.
						jobList = (ArrayList<PartTimeJob>) JsonParser
								.parseJobs(array);
						if (jobList == null || jobList.size() == 0) {
							return;
						}
						adapter = new MoneyJobAdapter(activity, jobList, 10);
						jobListView.setAdapter(adapter);
					}
				} else {
					// A non-OK code shows the server's msg as a toast and leaves the current list
					// in place.
					activity.showToast(jsonObject.optString("msg"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int requestCode, Request statusCode,
				Exception error) {
			// A transport failure only hides the overlay; the list is left as it was.
			activity.dismissLoading();

		}
	};

}
