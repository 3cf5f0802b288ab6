/*
 * Lists the help records of the team whose id comes in the "groupId" extra, using the paged
 * pull-to-refresh list of the base class. onCreate binds the list view and makes this activity its
 * refresh listener. initData then fills the inherited parser, item list and adapter fields.
 * loadData posts one page request, and its reply goes to the inherited listCallback.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.abstracts.PullToRefreshBaseActivity;
import com.cyvotia.android.adapter.HelpRecordDetailListAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.TeamRecordModel;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 助学记录: every help record of one help-study team, paged.
 */
public class HelpRecordDetailListActivity extends PullToRefreshBaseActivity<TeamRecordModel> {

    private static final String TAG = "HelpRecordDetailListActivity";

    /**
     * Read in initData and sent with every page request.
     */
    private String groupId;

    /**
     * The "groupId" key here is the key initData reads.
     */
    public static Intent createIntent(Context context, String groupId) {
        Intent intent = new Intent(context, HelpRecordDetailListActivity.class);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_record_detail_list);
        // listView must be assigned before initData runs, because initData sets its adapter.
        listView = (PullToRefreshListView) findViewById(R.id.help_record_lv);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        setLeftClickListener();
        setTitleText("助学记录");
        initData();
    }

    @Override
    public void initData() {
        groupId = getIntent().getStringExtra("groupId");
        parser = new TeamRecordModel();
        items = new ArrayList<>();
        adapter = new HelpRecordDetailListAdapter(this, items);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void loadData() {
        try {
            showLoadingDialog();
            JSONObject jsonData = new JSONObject();
            jsonData.put("groupId", groupId);
            // pageIndex is an inherited field. This method only sends its current value and does
            // not change it.
            jsonData.put("page", pageIndex);
            HttpRequest.create(listCallback).postWithData(0, Constants.HELP_GROUP_RECORDS, "HelpStuGroupVO", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetailLoaded(JSONObject data) {
    }
}
