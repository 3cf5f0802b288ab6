/*
 * Shows a paged, pull-to-refresh list of the people who invested in one loan. createIntent packs
 * the loan id and a title into the Intent, and onCreate then runs initView before initData,
 * because initData binds the adapter to the list view that initView looks up. initData reads the
 * extras, sets up the parser, page size, item list and adapter it shares with the inherited
 * PullToRefreshBaseActivity, then requests the first page. loadData posts the current pageIndex
 * and loanId through the inherited detailCallback, and onDetailLoaded merges each returned page
 * into items and decides whether more pages remain.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.abstracts.PullToRefreshBaseActivity;
import com.cyvotia.android.adapter.PPHelpStudyAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.InvestPopOrTeam;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参投人士的列表.
 */
public class PPHelpStudyListActivity extends PullToRefreshBaseActivity<InvestPopOrTeam> {
    private static final String TAG = "PPHelpStudyListActivity";
    /**
     * Page number that marks a fresh load: loadData shows the loading dialog only for it, and
     * onDetailLoaded clears the old items and resets hasMore only for it.
     */
    private static final int FIRST_PAGE = 1;

    private String loanId = "";
    private ListView listView2;
    private String title;

    public static Intent createIntent(Context context, String loanId, String title) {
        Intent intent = new Intent(context, PPHelpStudyListActivity.class);
        intent.putExtra("loanId", loanId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pp_help_study_list);
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Placeholder title; initData overwrites it with the title extra once the Intent is read.
        setTitleText("参投人士");
        setLeftClickListener();

        listView = (PullToRefreshListView) findViewById(R.id.pp_help_study_pull_lv);
        listView2 = listView.getRefreshableView();
        listView2.setHeaderDividersEnabled(false);
        listView2.setOnItemClickListener(this);
        // BOTH turns on pull-down and pull-up, and this activity receives both refresh gestures as
        // the listener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        parser = new InvestPopOrTeam();
        // Page length the server is expected to return; onDetailLoaded treats any shorter page as
        // the last one.
        pageSize = 8;

        loanId = getIntent().getStringExtra("loanId");
        title = getIntent().getStringExtra("title");
        setTitleText(title);

        items = new ArrayList<>();
        adapter = new PPHelpStudyAdapter(this, items);
        listView2.setAdapter(adapter);

        loadData();
    }

    @Override
    public void loadData() {
        try {
            JSONObject json = new JSONObject();
            // The server pages by this index, which the inherited refresh handling changes between
            // requests.
            json.put("page", pageIndex);
            json.put("loanId", loanId);
            HttpRequest.create(detailCallback)
                    .postWithData(1, Constants.PP_INVEST_LIST_API, "StudentStandardVO", json);

            if (pageIndex == FIRST_PAGE) {
                showLoadingDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetailLoaded(JSONObject data) {
        // On the first page, stale rows from an earlier load are dropped and paging is reopened
        // before the new rows are appended.
        if (pageIndex == FIRST_PAGE) {
            items.clear();
            hasMore = true;
        }
        if (data.has("finances")) {
            List<InvestPopOrTeam> tempList = ((InvestPopOrTeam) parser).parseArray(data.optJSONArray("finances"));

            // A short page ends paging: with pageSize 8, a page of 5 entries sets hasMore to
            // false, while a page of exactly 8 leaves it true and allows one more request.
            if (tempList.size() < pageSize) {
                hasMore = false;
            }

            if (tempList != null) {
                items.addAll(tempList);
                adapter.notifyDataSetChanged();
            }
        }


        AppLog.error(TAG, "list size == " + items.size());
    }

}
