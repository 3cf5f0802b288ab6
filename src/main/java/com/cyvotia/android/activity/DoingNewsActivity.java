/*
 * Loads one user's messages of the type given in the "type" extra from MESSAGE_LIST, a page at a
 * time, into a pull-to-refresh list. requestMessages and the shared callback are linked only
 * through currentPage and the messages list, which the adapter holds and handleList edits in
 * place. Pull-down restarts at page 1 and pull-up asks for currentPage again. Each OK reply with
 * items moves currentPage one further, so the next pull-up gets the following page.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.adapter.DoingsNewsAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.DoingsNews;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动消息: the messages of the caller's "type", each a picture row that opens its page.
 */
public class DoingNewsActivity extends BaseActivity {

    private static final String TAG = "DoingNewsActivity";

    private RelativeLayout hasNewsLayout;
    private RelativeLayout noNewsLayout;
    private PullToRefreshListView pullRefreshList;
    private String messageType;
    /**
     * The next page to request, starting at 1. It is raised only after an OK reply with items, so
     * a failed or empty reply leaves it as is and the same page is asked for again.
     */
    private int currentPage = 1;
    /**
     * Given to the adapter in initView. It is only cleared and filled in place, never replaced, so
     * notifyDataSetChanged reaches the rows.
     */
    private ArrayList<DoingsNews> messages = new ArrayList<>();
    private DoingsNewsAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doing_news);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText(getIntent().getStringExtra("title"));
        messageType = getIntent().getStringExtra("type");
        setLeftClickListener();
        hasNewsLayout = (RelativeLayout) findViewById(R.id.yes_news_rl);
        noNewsLayout = (RelativeLayout) findViewById(R.id.no_news_rl);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pullToRefresh_listView_my_collection);
        adapter = new DoingsNewsAdapter(this, messages);
        pullRefreshList.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void initData() {
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so that handleList clears the old rows when the reply
                // arrives.
                currentPage = 1;
                requestMessages(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestMessages(currentPage);
            }
        });
        showLoadingDialog();
        requestMessages(currentPage);
    }

    private void requestMessages(int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", UserAccount.userId);
            json.put("pageNow", page);
            json.put("type", messageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.create(callback).postWithData(0, Constants.MESSAGE_LIST, "MessageVo", json);
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestType, String str) {
            dismissLoadingDialog();
            handleList(str);
            // Runs after handleList even when handleList returned early on an error code, so the
            // pull indicator stops in that case too.
            pullRefreshList.onRefreshComplete();
        }

        @Override
        public void onFailure(int requestType, Request httpResponse, Exception e) {
            // A failed request changes neither the list nor the page, so the next pull repeats it.
            dismissLoadingDialog();
            pullRefreshList.onRefreshComplete();
        }
    };

    private void handleList(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // Any code other than OK shows the server's msg and leaves the list and page
            // untouched.
            if (!HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                showToast(json.optString("msg"));
                return;
            }
            JSONObject obj = json.optJSONObject("data");
            JSONArray arr = obj == null ? null : obj.optJSONArray("msg");
            // Page 1 replaces the list: with 8 old rows and a pull-down that returns 5, the list
            // ends with those 5.
            if (currentPage == 1) {
                messages.clear();
            }
            if (arr != null && arr.length() > 0) {
                currentPage++;
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject temp = arr.optJSONObject(i);
                    DoingsNews news = new DoingsNews();
                    // Each item fills DoingsNews by these pairs: createDate formatted as
                    // yyyy-MM-dd HH:mm goes to newsId, imgurl to newsTitle, title to newsTime,
                    // status to newsUrl and businessid to newsSummary.
                    news.setNewsId(DateUtils.formatDate(temp.optString("createDate"), "yyyy-MM-dd HH:mm"));
                    news.setNewsTitle(temp.optString("imgurl"));
                    news.setNewsTime(temp.optString("title"));
                    news.setNewsUrl(temp.optString("status"));
                    news.setNewsSummary(temp.optString("businessid"));
                    messages.add(news);
                }
            } else if (currentPage > 1) {
                // An empty later page keeps the rows and only reports that there are no more. An
                // empty page 1 leaves the list empty.
                showToast("暂无更多数据");
            }
            adapter.notifyDataSetChanged();
            // With no rows, the list area is hidden and the empty view is shown, for example after
            // page 1 returns nothing.
            hasNewsLayout.setVisibility(messages.size() == 0 ? View.GONE : View.VISIBLE);
            noNewsLayout.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
