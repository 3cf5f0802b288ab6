/*
 * Shows one category's messages, chosen by the intent's type extra, as a paged pull-to-refresh
 * list with tap-to-open and an edit mode for multi-select delete. A single ApiCallBack serves
 * three requests, told apart by request type: 0 loads a page, 1 deletes, 2 fetches detail. pageNow
 * is shared state: resume, pull-down and a delete that leaves few rows reset it to 1; each page
 * reply carrying "msg" increments it; pull-up requests its current value. A row's selection flag
 * is kept through setRead, which the edit toggle, select-all and delete steps all read or write.
 * initView must run before initData, because initData attaches listeners to views initView binds.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.adapter.NewsContentAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.NewsContentInfo;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsParttimeActivity extends BaseMsgListActivity {

    private static final String TAG = "NewsParttimeActivity";

    private NewsContentAdapter adapter;
    private TextView rightTv;
    private TextView checkAllTv;
    private TextView deleteTv;

    private PullToRefreshListView refreshList;
    private ListView listView;
    private LinearLayout hintLl;
    private LinearLayout footLl;

    private RelativeLayout hasNewsLl;
    private RelativeLayout noNewsLl;

    private TextView overdueTitleTv;
    private TextView overdueContentTv;
    private TextView overdueNameTv;

    private String title;
    /**
     * Toggled by the title-bar button. While true, row taps are not sent as detail requests, and
     * the adapter is told the mode.
     */
    private boolean editMode = false;
    /**
     * The next page to request. Example: after page 1 loads it is 2, so a pull-up asks for page 2.
     */
    private int pageNow = 1;
    private boolean hasMore = true;

    private String type;
    /**
     * Holds the clicked row's skip type, read from getImageUrl where handleList stored it, so
     * handleDetail can choose how to route.
     */
    private String currentType = "";
    /**
     * The first comma-separated part of the banner's businessid, used when the banner's name text
     * is clicked.
     */
    private String businessId;
    /**
     * The banner's messageId, passed with businessId on the banner click.
     */
    private String messageId;

    /**
     * The rows behind the adapter. The list is changed in place and the adapter is then notified.
     */
    private ArrayList<NewsContentInfo> messages;
    private NewsContentInfo clickedMessage;

    private Map<Integer, Boolean> selectedMap;
    /**
     * The ids sent in the latest delete request, kept so handleDelete can remove exactly those
     * rows once the server confirms.
     */
    private List<String> selectedIds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        // Created before initView and initData so the list is never null when listeners or replies
        // use it.
        messages = new ArrayList<>();
        initView();
        // initData only attaches listeners. The first page load comes from onResume, which follows
        // onCreate.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from page 1. handleList clears the old rows when pageNow is 1, so
        // the list is rebuilt rather than appended.
        pageNow = 1;
        loadPage(pageNow);
    }

    /**
     * Requests one page of this category, tagged 0. The type field must already be read from the
     * intent in initView.
     */
    private void loadPage(int pageIndex) {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", UserAccount.userId);
            json.put("pageNow", pageIndex);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.create(callback).postWithData(0,
                Constants.MESSAGE_LIST, "MessageVo", json);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Both extras are read from getExtras. NewsListActivity supplies title and type when it
        // starts this screen.
        title = intent.getExtras().getString("title");
        type = intent.getExtras().getString("type");

        setTitleText(title);
        rightTv = (TextView) findViewById(R.id.title_right_tv);
        rightTv.setVisibility(View.VISIBLE);
        // The button starts gray as "编辑". handleList later enables or disables it depending on
        // whether rows exist.
        setRightTextGrayColor();
        rightTv.setText("编辑");
        rightTv.setOnClickListener(this);
        setLeftClickListener();

        hasNewsLl = (RelativeLayout) findViewById(R.id.yes_news_rl);
        noNewsLl = (RelativeLayout) findViewById(R.id.no_news_rl);

        refreshList = (PullToRefreshListView) findViewById(R.id.pullToRefresh_listView_my_collection);
        // Item positions from this inner ListView count the refresh header, which is why the click
        // handler uses i - 1.
        listView = refreshList.getRefreshableView();

        hintLl = (LinearLayout) findViewById(R.id.ll_hint);
        checkAllTv = (TextView) findViewById(R.id.textview_check_all);
        deleteTv = (TextView) findViewById(R.id.textview_delete);
        footLl = (LinearLayout) findViewById(R.id.foot_rl);

        overdueTitleTv = (TextView) findViewById(R.id.overdue_title_tv);
        overdueContentTv = (TextView) findViewById(R.id.overdue_content_tv);
        overdueNameTv = (TextView) findViewById(R.id.overdue_name_tv);
    }

    @Override
    public void initData() {
        checkAllTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        overdueNameTv.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In edit mode a tap does not open the message detail.
                if (!editMode) {
                    clickedMessage = messages.get(i - 1);
                    // handleList stores skipType in the imageUrl slot and messageId in the title
                    // slot; the next lines read them back.
                    currentType = clickedMessage.getImageUrl();

                    JSONObject json = new JSONObject();
                    try {
                        json.put("userid", UserAccount.userId);
                        json.put("messageId", clickedMessage.getTitle());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    showLoadingDialog();
                    // The detail request is tagged 2, so the callback routes its reply to
                    // handleDetail.
                    HttpRequest.create(callback).postWithData(2, Constants.MESSAGE_DETAIL, "MessageVo", json);
                }
            }
        });

        // BOTH enables pull-down (reload page 1) and pull-up (load next page).
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        pageNow = 1;
                        loadPage(pageNow);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // pageNow was already advanced by the last successful page, so this
                        // fetches the following page without incrementing here.
                        loadPage(pageNow);
                    }
                });
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestType_, String str) {
            dismissLoadingDialog();
            // Routes by the tag given at send time: 0 page list, 1 delete, 2 detail.
            if (requestType_ == 0) {
                handleList(str);
            } else if (requestType_ == 1) {
                handleDelete(str);
            } else if (requestType_ == 2) {
                handleDetail(str);
            }
        }

        @Override
        public void onFailure(int requestType, Request httpResponse, Exception e) {
            dismissLoadingDialog();
            // Stops the refresh spinner on any failure. On success handleList stops it itself.
            refreshList.onRefreshComplete();
        }
    };

    /**
     * Opens the target for the tapped message. Of the detail fields, only id and businessId feed
     * handleMessage, routed by the skip type saved at click time.
     */
    private void handleDetail(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String code = json.optString("code");
            String msg = json.optString("msg");

            if (HttpRequest.ResultCode.OK.code.equals(code) && json.has("data")) {
                JSONObject obj = json.optJSONObject("data");
                String id = obj.optString("id");
                String targetuser = obj.optString("targetuser");
                String title = obj.optString("title");
                String content = obj.optString("content");
                String createDate = obj.optString("createDate");
                String updateDate = obj.optString("updateDate");
                String type = obj.optString("type");
                String status = obj.optString("status");
                String istop = obj.optString("istop");
                String skipType = obj.optString("skipType");
                String skipName = obj.optString("skipName");
                String businessId = obj.optString("businessId");

                // With no skip type saved, the detail reply leads nowhere.
                if (!CommonUtil.isEmptyString(currentType)) {
                    // For skip types 21, 22 and 23, businessId is a comma list whose first three
                    // parts go to handleMessage separately. Example: "a,b,c" becomes
                    // handleMessage(type, "a", "b", "c"). Other types pass businessId whole, plus
                    // the message id.
                    if (currentType.equals("21") || currentType.equals("22") || currentType.equals("23")) {
                        if (businessId.contains(",")) {
                            String[] array = businessId.split(",");
                            handleMessage(currentType, array[0], array[1], array[2]);
                        }
                    } else {
                        if (!CommonUtil.isEmptyString(businessId)) {
                            handleMessage(currentType, businessId, id);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a confirmed delete locally by removing rows whose messageId, kept in the title slot,
     * is among selectedIds.
     */
    private void handleDelete(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String code = json.optString("code");
            String msg = json.optString("msg");

            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                for (int i = 0; i < selectedIds.size(); i++) {
                    for (int j = 0; j < messages.size(); j++) {
                        if (selectedIds.get(i).equals(messages.get(j).getTitle())) {
                            messages.remove(j);
                        }
                    }
                }
                // 剩余不足10条时重新加载第一页
                if (messages.size() < 10) {
                    // Clearing and resetting pageNow makes the reload rebuild the list from page
                    // 1.
                    messages.clear();
                    pageNow = 1;
                    loadPage(pageNow);
                }
                // Notifying now hides the removed or cleared rows before the reload reply arrives.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a page reply. It shows or hides the top banner, appends or replaces rows, updates
     * the edit button and empty view, then stops the refresh spinner even after a parse error.
     */
    private void handleList(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String code = json.optString("code");
            String msg = json.optString("msg");

            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                if (json.has("data")) {
                    JSONObject obj = json.optJSONObject("data");

                    // With a messageVo banner, the hint bar shows its title and content. Its
                    // messageId and the first part of businessid are stored for the banner click.
                    // Example: "x,y" stores "x"; an empty businessid stores "".
                    if (obj.has("messageVo")) {
                        JSONObject msgVo = obj.optJSONObject("messageVo");
                        String title = msgVo.optString("title");
                        messageId = msgVo.optString("messageId");
                        String createDate = msgVo.optString("createDate");
                        String content = msgVo.optString("content");
                        String type = msgVo.optString("type");
                        String status = msgVo.optString("status");
                        String istop = msgVo.optString("istop");
                        String skipType = msgVo.optString("skipType");
                        String skipName = msgVo.optString("skipName");
                        String businessid = msgVo.optString("businessid");

                        hintLl.setVisibility(View.VISIBLE);
                        businessId = businessid.split(",")[0];
                        overdueTitleTv.setText(title);
                        overdueContentTv.setText(content);
                    } else {
                        // With no banner while the hint bar is visible, the list slides up by the
                        // bar's measured height over 500 ms. setFillAfter keeps it there. The bar
                        // itself stays VISIBLE.
                        if (hintLl.getVisibility() == View.VISIBLE) {
                            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -(hintLl.getMeasuredHeight()));
                            animation.setDuration(500);
                            animation.setFillAfter(true);
                            refreshList.startAnimation(animation);
                        }
                    }

                    if (obj.has("msg")) {
                        // Page 1 replaces the rows; later pages append. pageNow is advanced only
                        // when a msg array is present.
                        if (pageNow == 1) {
                            messages.clear();
                        }
                        pageNow++;

                        JSONArray arr = obj.optJSONArray("msg");

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject temp = arr.optJSONObject(i);
                            String messageId = temp.optString("messageId");
                            String msgId = temp.optString("title");
                            String msgTitle = temp.optString("content");
                            String createDate = temp.optString("createDate");
                            // createDate is parsed as a long and formatted as yyyy-MM-dd for
                            // display.
                            String newTime = DateUtils.formatDate(Long.parseLong(createDate), "yyyy-MM-dd");
                            String status = temp.optString("status");
                            String skipName = temp.optString("skipName");
                            String msgType = temp.optString("type");
                            String istop = temp.optString("istop");
                            String skipType = temp.optString("skipType");
                            String businessId = temp.optString("businessId");

                            // Slots are reused as follows: title holds messageId, newsId the
                            // title, subTitle the content, content the formatted date, url the
                            // type, category istop, imageUrl skipType. read(false) means the row
                            // starts unselected.
                            NewsContentInfo message = new NewsContentInfo();
                            message.setSubTitle(msgTitle);
                            message.setContent(newTime);
                            message.setKeywords(status);
                            message.setTitle(messageId);
                            message.setRead(false);
                            message.setNewsId(msgId);
                            message.setSummary(skipName);
                            message.setUrl(msgType);
                            message.setCategory(istop);
                            message.setImageUrl(skipType);
                            messages.add(message);
                        }

                        // The adapter is built on the first page with the current editMode. Later
                        // pages only notify it.
                        if (adapter == null) {
                            adapter = new NewsContentAdapter(this, messages, editMode);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(msg);
                    }
                } else {
                    showToast(msg);
                }
            } else {
                showToast(msg);
            }

            // 设置完成编辑按钮状态
            if (messages.size() == 0) {
                // An empty list disables the edit button and shows the no-messages layout instead
                // of the list.
                rightTv.setText("编辑");
                setRightTextGrayColor();
                rightTv.setEnabled(false);
                hasNewsLl.setVisibility(View.GONE);
                noNewsLl.setVisibility(View.VISIBLE);
            } else {
                // With rows present, the button label follows editMode, so a reload during editing
                // keeps showing "取消".
                if (editMode) {
                    rightTv.setText("取消");
                } else {
                    rightTv.setText("编辑");
                }
                setRightTextTitleColor();
                rightTv.setEnabled(true);
                hasNewsLl.setVisibility(View.VISIBLE);
                noNewsLl.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 停止刷新动画
        refreshList.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_right_tv:
                // The title-bar button toggles edit mode. The footer with select-all and delete is
                // visible only while editing.
                editMode = !editMode;
                if (adapter != null) {
                    adapter.setEditMode(editMode);
                }

                if (editMode) {
                    setRightText("取消");
                    footLl.setVisibility(View.VISIBLE);
                    // Entering edit mode clears every selection flag, so editing always starts
                    // with nothing selected.
                    for (NewsContentInfo info : messages) {
                        info.setRead(false);
                    }
                } else {
                    setRightText("编辑");
                    footLl.setVisibility(View.GONE);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.textview_check_all:
                // Select-all marks every loaded row. Rows from pages not yet fetched are not
                // included.
                for (NewsContentInfo model : messages) {
                    model.setRead(true);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.textview_delete:
                // Builds a comma-joined id list and drops the trailing comma. Example: selected
                // ids "5" and "9" give "5,9".
                StringBuilder ids = new StringBuilder();
                // Kept for handleDelete, which removes only these ids once the server replies OK.
                selectedIds = new ArrayList<>();
                for (NewsContentInfo model : messages) {
                    if (model.isRead()) {
                        selectedIds.add(model.getTitle());
                        ids.append(model.getTitle()).append(",");
                    }
                }
                String str = ids.toString();
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                }

                JSONObject json = new JSONObject();
                try {
                    json.put("userid", UserAccount.userId);
                    json.put("messageId", str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showLoadingDialog();
                // Tagged 1 so the reply goes to handleDelete.
                HttpRequest.create(callback).postWithData(1, Constants.MESSAGE_DELETE, "MessageVo", json);
                break;
            case R.id.overdue_name_tv:
                ConfigPreferences.putInt(NewsParttimeActivity.this, "moneyTradeSuccess", 8);
                // Uses the banner's businessId and messageId captured in handleList, with skip
                // type "1". Both fields stay null until a banner has been received.
                handleMessage("1", businessId, messageId);
                break;
        }
    }

}
