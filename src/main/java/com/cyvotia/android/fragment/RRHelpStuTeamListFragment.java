/*
 * Shows a paged list of study-help groups with pull-to-refresh at both ends. Pulling down resets
 * pageNo to 1, which replaces the list. Pulling up asks for the next page, which appends to it.
 * Both go through requestGroups and one shared callback. hasMore, groupList and pageNo are the
 * shared state that decides when paging stops and which page is asked for next.
 */
package com.cyvotia.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.ManageMoneyMainNewActivity;
import com.cyvotia.android.activity.RRHelpStuTeamDetailActivity;
import com.cyvotia.android.adapter.RRHelpStuTeamListAdapter;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.HttpRequest.ResultCode;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.TeamListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 小组列表
 * */

public class RRHelpStuTeamListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String TAG = "RRHelpStuTeamListFragment";
	private PullToRefreshListView listView;
	private RRHelpStuTeamListAdapter adapter;
	private ManageMoneyMainNewActivity activity;

	private List<TeamListModel> groupList;
	private TeamListModel groupInfo;

	/**
	 * pageNo counts pages from 1; pageSize is sent with each request and also used to detect the
	 * last page.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private boolean hasMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity() == null) {
			return null;
		}
		// The host must be a ManageMoneyMainNewActivity, which supplies the loading overlay,
		// toasts and the current-fragment check.
		activity = (ManageMoneyMainNewActivity) getActivity();
		rootView = inflater.inflate(R.layout.fragment_team_list, null);
		initView();
		return rootView;
	}

	@Override
	public void initView() {
		setTitle("助学团");
		setTitleLeftVisibility(View.GONE);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.team_lv);
		// Mode.BOTH enables both pull-down and pull-up, which call the two OnRefreshListener2
		// methods below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.error(TAG, "onResume");
		initData();
	}

	@Override
	public void initData() {
		// groupInfo holds no data here; it is kept only so parseArray can be called on it.
		if (null == groupInfo) {
			groupInfo = new TeamListModel();
		}

		if (null == groupList) {
			groupList = new ArrayList<TeamListModel>();
		}
		// A new adapter is set on every resume but wraps the same groupList, so groups loaded
		// earlier stay visible without a new request.
		adapter = new RRHelpStuTeamListAdapter(activity, groupList);
		listView.setAdapter(adapter);

		// Groups are fetched automatically only on the first load and only while this fragment is
		// current; later pages come only from pulls.
		if ((null == groupList || groupList.size() == 0)
				&& activity.getCurrentFragment() == this) {
			requestGroups();
		}
	}

	/**
	 * Sends the current pageNo and pageSize; callers set pageNo first, so this method itself never
	 * changes paging state.
	 */
	private void requestGroups() {
		activity.showLoading();
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("pageNo", pageNo);
			jObject.put("pageSize", pageSize);
			HttpRequest.create(callback).postWithData(0, Constants.API_HELP_STU_GROUP_LIST,
					"HelpStuGroupVO", jObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	ApiCallBack callback = new ApiCallBack() {

		@Override
		public void onSuccess(int reqeustCode, String response) {
			activity.dismissLoading();
			// listView.onRefreshComplete() runs on every outcome, success or error.
			listView.onRefreshComplete();
			try {
				JSONObject jsonObject = new JSONObject(response);
				String code = jsonObject.optString("code");
				if (ResultCode.OK.code.equals(code)) {
					// A response for page 1 replaces the list and resets hasMore, so a pull-down
					// after reaching the end turns paging back on.
					if (pageNo == 1) {
						groupList.clear();
						adapter.notifyDataSetChanged();
						hasMore = true;
					}
					if (jsonObject.has("data")) {
						JSONArray array = jsonObject.optJSONArray("data");
						if (null != array) {
							List<TeamListModel> lists = groupInfo
									.parseArray(array);
							// A short page ends paging: with pageSize 10, a page of 7 items sets
							// hasMore to false. A full page of 10 keeps it true, and only an empty
							// next page then stops it.
							if (lists == null || lists.size() == 0) {
								hasMore = false;
							} else {
								groupList.addAll(lists);
								adapter.notifyDataSetChanged();
								if (lists.size() < pageSize) {
									hasMore = false;
								}
							}
						}

						AppLog.error(TAG, "list size == " + groupList.size());

					} else {
						activity.showToast(jsonObject.optString("msg"));
						adapter.notifyDataSetChanged();
					}
				} else {
					activity.showToast(jsonObject.optString("msg"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int requestCode, Request statusCode,
				Exception error) {
			activity.dismissLoading();
			listView.onRefreshComplete();
			// Page 1 is never decremented, so pageNo stays at least 1.
			if (pageNo > 1) {
				pageNo--;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's positions are treated as one ahead of groupList, so tapping position 1 opens
		// groupList[0].
		TeamListModel groupInfo = groupList.get(position - 1);
		activity.startActivity(RRHelpStuTeamDetailActivity.createIntent(
				activity, groupInfo.getGroupId()));
	}

	Handler handler = new Handler();

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		requestGroups();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasMore) {
			// pageNo is advanced before the request and rolled back on failure, so the next
			// pull asks for the same page again.
			pageNo++;
			requestGroups();
		} else {
			// With no more pages, refresh completion is posted to a later turn of the main loop
			// instead of being called inside this callback.
			handler.post(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			});
			activity.showToast("已经到底了");
		}
	}
}
