/*
 * Pages through the collected jobs with a pull-to-refresh list. Pulling down reloads page 1,
 * pulling up asks for the current value of page, and every resume reloads page 1. One callback
 * serves both the list request and the uncollect request. After either reply it pushes jobs to the
 * adapter and switches between the list and the empty view. jobs and jobIds are parallel lists:
 * handleList fills them together, and the uncollect reply removes the row saved in removePosition
 * from both.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.adapter.CollectionPartTimeAdapter;
import com.cyvotia.android.model.CollectionPartTime;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏: the part-time jobs the user collected, 10 per page. A row opens the job; its right
 * button cancels the collection.
 */
public class MyCollectionActivity extends BaseActivity {

    private static final String TAG = "MyCollectionActivity";
    private static final int REQUEST_LIST = 0;
    private static final int REQUEST_UNCOLLECT = 1;

    private PullToRefreshListView listView;
    private RelativeLayout emptyView;
    private CollectionPartTimeAdapter adapter;
    /**
     * The same list object is given to the adapter here and passed again with setItems after each
     * reply.
     */
    private ArrayList<CollectionPartTime> jobs = new ArrayList<>();
    /** jobRecordId of each row in jobs, same order (the row model has no id). */
    private ArrayList<String> jobIds = new ArrayList<>();
    /**
     * The next page to request. handleList increments it after each non-empty page, so once page 1
     * has loaded it holds 2 and a pull up asks for page 2.
     */
    private int page = 1;
    /**
     * Index of the row whose uncollect request is in flight; read when the server confirms the
     * removal.
     */
    private int removePosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("我的收藏");
        setLeftClickListener();
        emptyView = (RelativeLayout) findViewById(R.id.rl_my_collection);
        listView = (PullToRefreshListView) findViewById(R.id.pullToRefresh_listView_my_collection);
        adapter = new CollectionPartTimeAdapter(this, CommonUtil.dpToPx(80.0F, this), jobs);
        listView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void initData() {
        // BOTH turns on pull-down refresh and pull-up load-more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(page);
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions count header views, so subtracting them maps a tap to an
                // index in jobIds. A tap outside that range is ignored.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                if (index >= 0 && index < jobIds.size()) {
                    Intent intent = new Intent(MyCollectionActivity.this, JobDetailActivity.class);
                    intent.putExtra("jobRecordId", jobIds.get(index));
                    startActivity(intent);
                }
            }
        });
        adapter.setItemClickListener(new CollectionPartTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Saved here because the callback receives only the request code, not the row.
                removePosition = position;
                JSONObject json = new JSONObject();
                try {
                    json.put("userId", UserAccount.userId);
                    // position is the adapter's index into jobs, which lines up with jobIds.
                    json.put("jobRecordId", jobIds.get(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showLoadingDialog();
                HttpRequest.create(callback).postWithData(REQUEST_UNCOLLECT, Constants.UNCOLLECT, "PartTimeVo", json);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A job opened from here may have been uncollected there.
        page = 1;
        // Only the resume load shows the dialog; pull loads call loadData directly.
        showLoadingDialog();
        loadData(page);
    }

    /**
     * The page to load goes into the request body; handleList then works from the page field, not
     * from this argument.
     */
    private void loadData(int pageNo) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", UserAccount.userId);
            json.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.create(callback).postWithData(REQUEST_LIST, Constants.MY_COLLECTION_URL, "SearchParameterVO", json);
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestType, String str) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(str);
                String code = json.optString("code");
                if (!HttpRequest.ResultCode.OK.code.equals(code)) {
                    showToast(json.optString("msg"));
                } else if (requestType == REQUEST_LIST) {
                    handleList(json.optJSONArray("data"));
                } else if ("true".equals(json.optString("data"))) {
                    jobs.remove(removePosition);
                    jobIds.remove(removePosition);
                    showToast("已取消收藏");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after every successful reply, even when parsing throws, so the adapter and the
            // empty-view choice always follow jobs.
            adapter.setItems(jobs);
            emptyView.setVisibility(jobs.size() == 0 ? View.VISIBLE : View.GONE);
            listView.setVisibility(jobs.size() == 0 ? View.GONE : View.VISIBLE);
            listView.onRefreshComplete();
        }

        @Override
        public void onFailure(int requestType, Request httpResponse, Exception e) {
            dismissLoadingDialog();
            // On failure the lists stay unchanged and page does not advance.
            showToast("网络连接有问题，请稍后再试...");
            listView.onRefreshComplete();
        }
    };

    private void handleList(JSONArray arr) {
        // Page 1 means a fresh load, so both lists are emptied even when the reply is empty; this
        // is how an emptied collection reaches the empty view.
        if (page == 1) {
            jobs.clear();
            jobIds.clear();
        }
        if (arr == null || arr.length() == 0) {
            // An empty first page stays silent, because the empty view already covers it.
            if (page > 1) {
                showToast("暂无更多数据");
            }
            return;
        }
        // Advanced only when rows arrive, so pulling up past the end asks for the same page again.
        page++;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            CollectionPartTime job = new CollectionPartTime();
            job.setLocation(obj.optString("jobName"));
            job.setDescription(obj.optString("jobLocation"));
            job.setCompany(obj.optString("jobSalaryAmount") + "元/" + obj.optString("jobSalaryUnit"));
            job.setPublishTime(obj.optString("icon"));
            jobs.add(job);
            jobIds.add(obj.optString("jobRecordId"));
        }
    }
}
