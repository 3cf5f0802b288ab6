/*
 * Shows a paged, pull-to-refresh list of the school friends who stood for the user. onCreate binds
 * views and the refresh scroll view, and initViews sets the parse template and data list and saves
 * the original refresh mode. Every onResume resets pageIndex to 1 and loadPage posts the page
 * number and userId. onDataLoaded then takes a response object and either appends the parsed users
 * to dataList or switches to the empty state with pulling disabled.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.cyvotia.android.R;
import com.cyvotia.android.abstracts.PullToRefreshBaseActivity2;
import com.cyvotia.android.adapter.SchoolFriendZhanTaiAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.SchoolFriendModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolFriendZhanTaiActivity extends PullToRefreshBaseActivity2<SchoolFriendModel> {
    private static final String TAG = "SchoolFriendZhanTaiActivity";
    @BindView(R.id.friend_lv)
    ListView friendLv;
    @BindView(R.id.friend_ll)
    LinearLayout friendLl;
    @BindView(R.id.no_data_rl)
    RelativeLayout noDataRl;

    private int studentCount;
    /**
     * Saved so page 1 with users can restore the original mode after an empty response has set it
     * to DISABLED.
     */
    private PullToRefreshBase.Mode refreshMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_friend_zhantai);
        ButterKnife.bind(this);
        refreshView = (PullToRefreshScrollView) ButterKnife.findById(this, R.id
                .pull_refresh_scrollview);
        initViews();
    }

    @Override
    public void initViews() {
        setTitleText("校友认证");
        setLeftClickListener();
        refreshView.setOnRefreshListener(this);
        refreshMode = refreshView.getMode();
        itemTemplate = new SchoolFriendModel();
        dataList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the list from page 1 whenever the screen returns to
        // the front.
        initData();
    }

    @Override
    public void initData() {
        pageIndex = 1;
        loadPage();
    }

    @Override
    public void loadPage() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request carries only pageIndex and userId, so pageIndex must be set before each
            // call.
            jsonObject.put("page", pageIndex);
            jsonObject.put("userId", UserAccount.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        // The request code is 0; only one kind of request is made here.
        HttpRequest.create(singleCallback).postWithData(0, Constants.SCHOOL_FRIEND_LIST_URL, "UserAuthVO", jsonObject);
    }

    @Override
    public void onDataLoaded(JSONObject jsonObject) {
        if (jsonObject.has("data")) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // studentCount goes to the adapter only when it is first created, so later pages
                // and reloads do not pass an updated count.
                studentCount = data.optInt("stuNum");
                JSONArray users = data.optJSONArray("users");
                if (users != null) {
                    // A first page with users restores the list, hides the empty panel, re-enables
                    // pulling, clears old rows and assumes more pages until told otherwise.
                    if (pageIndex == 1) {
                        friendLl.setVisibility(View.VISIBLE);
                        noDataRl.setVisibility(View.GONE);
                        refreshView.setMode(refreshMode);
                    }
                    if (pageIndex == 1) {
                        dataList.clear();
                        hasMore = true;
                    }

                    List<SchoolFriendModel> lists = ((SchoolFriendModel)
                            itemTemplate).parseArray(users);
                    // A page shorter than PAGE_SIZE is taken as the last one, so hasMore turns
                    // false.
                    if (lists.size() < PAGE_SIZE) {
                        hasMore = false;
                    }
                    if (lists != null) {
                        dataList.addAll(lists);
                        // The adapter is created once over dataList and reused; later pages only
                        // add to dataList and notify.
                        if (adapter == null) {
                            adapter = new SchoolFriendZhanTaiAdapter(SchoolFriendZhanTaiActivity.this,
                                    dataList, studentCount);
                            friendLv.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        CommonUtil.setListViewHeightBasedOnChildren(friendLv);
                    }
                } else {
                    // A missing users array on a later page changes nothing, keeping the rows
                    // already shown; only page 1 switches to the empty state.
                    if (pageIndex == 1) {
                        friendLl.setVisibility(View.GONE);
                        noDataRl.setVisibility(View.VISIBLE);
                        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            } else {
                // A data object that is missing or not an object shows the empty state whatever
                // the page.
                friendLl.setVisibility(View.GONE);
                noDataRl.setVisibility(View.VISIBLE);
                refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        } else {
            // No data key is treated as an error: empty state, pulling disabled, and the server
            // msg shown.
            friendLl.setVisibility(View.GONE);
            noDataRl.setVisibility(View.VISIBLE);
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

            String msg = jsonObject.optString("msg");
            showToast(msg);
        }
    }
}
