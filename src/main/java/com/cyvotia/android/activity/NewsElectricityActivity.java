/*
 * Shows a paged list of messages of one type, opens a message's page on tap, and lets the user
 * select messages in an edit mode and delete them. All server calls share requestCallback and are
 * told apart by request code: 0 for the list, 1 for delete and 2 for the detail of a tapped
 * message. The messages list is the same instance the adapter shows, so each change is followed by
 * notifyDataSetChanged. NewsContentInfo fields are reused: title holds the messageId, author holds
 * businessid, keywords holds the read status, and the read flag marks selection in edit mode.
 * currentPage and selectedIds carry state between a request and its reply.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.adapter.NewsElectricityAdapter;
import com.cyvotia.android.model.AppInfo;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.NewsContentInfo;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsElectricityActivity extends BaseActivity {
    private static final String TAG = "NewsElectricityActivity";
    private RelativeLayout hasNewsLayout;
    private RelativeLayout noNewsLayout;
    private LinearLayout footLayout;
    private TextView checkAllText;
    private TextView deleteText;
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private String pageTitle;
    private String messageType;

    /**
     * Page sent with the next list request; it starts at 1 and grows after each list reply that
     * contains "msg".
     */
    private int currentPage = 1;

    /**
     * Flipped by the right title button; it decides the check boxes, the footer and the title
     * text.
     */
    private boolean isEditing = false;
    private ArrayList<NewsContentInfo> messages;
    private NewsElectricityAdapter messageAdapter;
    /**
     * Filled when delete is tapped and read when the delete reply arrives; it stays null until the
     * first delete tap.
     */
    private List<String> selectedIds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_electricity);

        messages = new ArrayList<>();
        initView();
        initData();
        // Only the first page is requested here; later pages come from pulling up.
        requestMessages(currentPage);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Both extras must be present; "type" is sent with every list request.
        pageTitle = intent.getExtras().getString("title");
        messageType = intent.getExtras().getString("type");// 消息类型
        setTitleText(pageTitle);
        setLeftClickListener();
        setRightText("编辑");
        setRightClickListener();

        hasNewsLayout = (RelativeLayout) findViewById(R.id.yes_news_rl);
        noNewsLayout = (RelativeLayout) findViewById(R.id.no_news_rl);
        footLayout = (LinearLayout) findViewById(R.id.foot_rl);
        checkAllText = (TextView) findViewById(R.id.textview_check_all);
        deleteText = (TextView) findViewById(R.id.textview_delete);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pullToRefresh_listView_my_collection);
        listView = pullRefreshList.getRefreshableView();
    }

    @Override
    public void initData() {
        checkAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        // Only pull-from-end is enabled, and the pull-down handler below is left empty.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestMessages(currentPage);
            }
        });

        pullRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //页面跳转
                Intent intent = new Intent(NewsElectricityActivity.this,WebViewWithShareActivity.class);

                // position is one ahead of the messages index, so tapping position 1 opens
                // messages.get(0); the URL is the stored businessid followed by userId, unionId,
                // openId and the app version.
                intent.putExtra("url",messages.get(position-1).getAuthor()+"?userId="+ UserAccount.userId+"&unionId="+ UserAccount.unionId+"&openId="+ UserAccount.openId+"&from=And"+ AppInfo.versionName);
                startActivity(intent);
                // Marks the message as read locally before the server is told, so the list updates
                // at once.
                messages.get(position -1).setKeywords("1");

                JSONObject jObj = new JSONObject();


                try {
                    jObj.put("userid", UserAccount.userId);
                    // getTitle holds the messageId, as set when the list was parsed.
                    jObj.put("messageId", messages.get(position - 1).getTitle());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpRequest.create(requestCallback).postWithData(2,
                        Constants.MESSAGE_DETAIL, "MessageVo", jObj);

                if(messageAdapter!= null){
                    messageAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void requestMessages(int index) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("userid", UserAccount.userId);
            jObj.put("pageNow", index);
            jObj.put("type", messageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.create(requestCallback).postWithData(0,
                Constants.MESSAGE_LIST, "MessageVo", jObj);
    }

    ApiCallBack requestCallback = new ApiCallBack() {

        @Override
        public void onSuccess(int requestCode, String data) {
            // Called for every reply, including list and detail requests that showed no loading
            // dialog.
            dismissLoadingDialog();
            if (requestCode == 0) {
                onMessageListResult(data);
            } else if (requestCode == 1) {
                handleDeleteResult(data);
            }else if (requestCode == 2){//每条子项的点击事件回调
                onMessageDetailResult(data);
            }
        }

        @Override
        public void onFailure(int requestCode, Request response,
                              Exception e) {
            dismissLoadingDialog();
            // Only the list request has a refresh indicator to stop on failure.
            if (requestCode == 0) {
                pullRefreshList.onRefreshComplete();
            }
        }

    };

    /**
     * On an OK code, removes from messages every entry whose getTitle equals one of selectedIds;
     * on any other code the list is unchanged.
     */
    private void handleDeleteResult(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String code = json.optString("code");
            String msg = json.optString("msg");
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                for (int i = 0; i < selectedIds.size(); i++) {
                    for (int j = 0; j < messages.size(); j++) {
                        if (selectedIds.get(i).equals(
                                messages.get(j).getTitle())) {
                            messages.remove(j);
                        }
                    }
                }
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息列表
     */
    private void onMessageListResult(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String code = json.optString("code");
            String msg = json.optString("msg");
            // Needs both an OK code and a "data" object; otherwise the list is left as it was and
            // only the empty-state check below runs.
            if (HttpRequest.ResultCode.OK.code.equals(code) && json.has("data")) {
                JSONObject obj = json.optJSONObject("data");
                if (obj.has("messageVo")) {
                   JSONObject messageVO =  obj.optJSONObject("messageVo");
                    String title = messageVO.optString("title");
                    String messageId =messageVO.optString("messageId");
                    String createDate =  messageVO.optString("createDate");
                    String content = messageVO.optString("content");
                    String type = messageVO.optString("type");
                    String status = messageVO.optString("status");
                    String istop = messageVO.optString("istop");
                    String skipType =  messageVO.optString("skipType");
                    String skipName = messageVO.optString("skipName");
                    String businessId =  messageVO.optString("businessid");

                }
                if (obj.has("msg")) {


                    // Page 1 replaces the list instead of appending to it.
                    if (currentPage == 1) {
                        messages.clear();
                    }


                    // Incremented before the items are parsed: the first reply clears the list and
                    // moves currentPage to 2, so the next pull-up asks for page 2.
                    currentPage++;

                    JSONArray dataArray = obj.optJSONArray("msg");

                    for (int i = 0; i < dataArray.length(); i++) {
                             JSONObject dataItem = dataArray.optJSONObject(i);
                             String title = dataItem.optString("title");
                             String content = dataItem.optString("content");
                             String  createDate = dataItem.optString("createDate");
                             // createDate must be a numeric timestamp; otherwise parseLong throws
                             // NumberFormatException, which the JSONException catch does not
                             // handle.
                             long timeStamp = Long.parseLong(createDate);
                             String showTime = DateUtils.formatDate(timeStamp,
                                     "yyyy-MM-dd");

                             String status  = dataItem.optString("status");
                             String messageId = dataItem.optString("messageId");
                             String imgurl = dataItem.optString("imgurl");
                             String businessid = dataItem.optString("businessid");
                             String skipName = dataItem.optString("skipName");
                             String skipType = dataItem.optString("skipType");
                             String istop = dataItem.optString("istop");//是否置顶

                        // Field mapping: content becomes subTitle, the formatted date becomes
                        // content, status becomes keywords, title becomes newsId, messageId
                        // becomes title, imgurl becomes publishTime and businessid becomes author.
                        NewsContentInfo newsContentInfo = new NewsContentInfo();
                        newsContentInfo.setSubTitle(content);//内容
                        newsContentInfo.setContent(showTime);
                        newsContentInfo.setKeywords(status);//是否阅读过
                        newsContentInfo.setNewsId(title);
                        newsContentInfo.setTitle(messageId);//消息Id
                        newsContentInfo.setRead(false);//是否被选中
                        newsContentInfo.setPublishTime(imgurl);
                        newsContentInfo.setAuthor(businessid);
                        newsContentInfo.setSummary(skipName);//跳转信息界面名字
                        newsContentInfo.setImageUrl(skipType);//跳转类型
                        newsContentInfo.setCategory(istop);//是否置顶

                            messages.add(newsContentInfo);
                        }

                    // The adapter is created on the first list reply, using the edit state current
                    // at that moment.
                    if (messageAdapter == null) {
                        messageAdapter = new NewsElectricityAdapter(this, messages,
                                isEditing);
                        listView.setAdapter(messageAdapter);
                    } else {
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Runs after every parsed reply, even one with an error code, so an empty list
            // switches to the no-news layout.
            if (messages.size() == 0) {
                hasNewsLayout.setVisibility(View.GONE);
                noNewsLayout.setVisibility(View.VISIBLE);
            } else {
                if (isEditing) {
                }
                hasNewsLayout.setVisibility(View.VISIBLE);
                noNewsLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ends the pull-up indicator after every list reply, including ones that failed to parse.
        pullRefreshList.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textview_check_all:
                for (NewsContentInfo message : messages) {
                    // The read flag serves as the selection flag, so this selects every loaded
                    // message.
                    message.setRead(true);
                }
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.textview_delete:
                // Joins the selected ids with commas and trims the last one; "a" and "b" give
                // "a,b,", which becomes "a,b". With nothing selected, the request is still sent
                // with an empty messageId.
                StringBuilder ids = new StringBuilder();
                selectedIds = new ArrayList<String>();
                for (NewsContentInfo message : messages) {
                    if (message.isRead()) {
                        selectedIds.add(message.getTitle());
                        ids.append(message.getTitle()).append(",");
                    }
                }

                String ids2del = ids.toString();
                if (ids2del.length() > 0) {
                    ids2del = ids2del.substring(0, ids2del.length() - 1);
                }
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("userid", UserAccount.userId);
                    jObj.put("messageId", ids2del);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showLoadingDialog();
                HttpRequest.create(requestCallback).postWithData(1,
                        Constants.DELETE_MESSAGE, "MessageVo", jObj);
                break;
            case R.id.title_right_tv:
                isEditing = !isEditing;
                if (messageAdapter != null) {
                    messageAdapter.setShowCheckBox(isEditing);
                }
                if (isEditing) {
                    setRightText("取消");
                    footLayout.setVisibility(View.VISIBLE);
                    for (NewsContentInfo message : messages) {
                        // Entering edit mode clears every selection, so check boxes start
                        // unticked.
                        message.setRead(false);
                    }
                } else {
                    setRightText("编辑");
                    footLayout.setVisibility(View.GONE);
                }
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the reply to request code 2 and reads the message fields only when the code is OK
     * and "data" is present.
     */
    private void onMessageDetailResult(String data){
        try {
            JSONObject json = new JSONObject(data);
            String code = json.optString("code");
            String msg = json.optString("msg");
            if (HttpRequest.ResultCode.OK.code.equals(code)
                    && json.has("data")) {
                JSONObject messageJson = json.optJSONObject("data");
                String id = messageJson.optString("id");
                String targetuser =  messageJson.optString("targetuser");
                String title =  messageJson.optString("title");
                String content =  messageJson.optString("content");
                String createDate = messageJson.optString("createDate");
                String updateDate = messageJson.optString("updateDate");
                String type =  messageJson.optString("type");
                String status =  messageJson.optString("status");
                String istop =messageJson.optString("istop");
                String skipType = messageJson.optString("skipType");
                String skipName = messageJson.optString("skipName");
                String businessId =messageJson.optString("businessId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
