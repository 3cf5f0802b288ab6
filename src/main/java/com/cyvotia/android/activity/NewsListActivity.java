/*
 * Shows the message-category overview screen, with one row each for system, loan, part-time and
 * activity messages. Each time the screen resumes, it posts the user id to the overview endpoint.
 * The reply's array becomes MessageModel entries, and each entry fills the title, date and unread
 * badge of the row whose type code it carries. Tapping a row opens a list screen, passing a title
 * and the same type code as extras. The shared callback writes into the view fields bound in
 * initView, and onCreate runs before onResume, so those fields are set before any reply can
 * arrive.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.MessageModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表界面
 */
public class NewsListActivity extends BaseActivity {

    private static final String TAG = "NewsListActivity";

    /**
     * Each category has a clickable row container and three text views: latest title, date and
     * unread badge. handleMessages picks the row by type code: "0" system, "1" loan, "2"
     * part-time, "4" activity.
     */
    private LinearLayout systemListLl;
    private TextView systemNewsTv;
    private TextView systemTimeTv;
    private TextView systemNewsNumberTv;

    private LinearLayout loanListLl;
    private TextView loanNewsTv;
    private TextView loanTimeTv;
    private TextView loanNewsNumberTv;

    private LinearLayout parttimeListLl;
    private TextView parttimeNewsTv;
    private TextView parttimeTimeTv;
    private TextView parttimeNewsNumberTv;

    private LinearLayout activityListLl;
    private TextView activityNewsTv;
    private TextView activityTimeTv;
    private TextView activityNewsNumberTv;

    /**
     * Replaced with a fresh list on every successful overview reply, so entries never pile up
     * across resumes.
     */
    private ArrayList<MessageModel> messages;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        // Views are bound here, after setContentView has inflated the layout, because findViewById
        // can only find views that exist.
        initView();
    }

    @Override
    public void initView() {
        setTitleText("消息列表");
        setLeftClickListener();
        systemListLl = (LinearLayout) findViewById(R.id.system_list_ll);
        systemNewsTv = (TextView) findViewById(R.id.system_news_tv);
        systemTimeTv = (TextView) findViewById(R.id.system_time_tv);
        systemNewsNumberTv = (TextView) findViewById(R.id.system_news_number_tv);

        loanListLl = (LinearLayout) findViewById(R.id.loan_list_ll);
        loanNewsTv = (TextView) findViewById(R.id.loan_news_tv);
        loanTimeTv = (TextView) findViewById(R.id.loan_time_tv);
        loanNewsNumberTv = (TextView) findViewById(R.id.loan_news_number_tv);

        parttimeListLl = (LinearLayout) findViewById(R.id.parttime_list_ll);
        parttimeNewsTv = (TextView) findViewById(R.id.parttime_news_tv);
        parttimeTimeTv = (TextView) findViewById(R.id.parttime_time_tv1);
        parttimeNewsNumberTv = (TextView) findViewById(R.id.parttime_news_number_tv1);

        activityListLl = (LinearLayout) findViewById(R.id.activity_list_ll);
        activityNewsTv = (TextView) findViewById(R.id.activity_news_tv);
        activityTimeTv = (TextView) findViewById(R.id.activity_time_tv);
        activityNewsNumberTv = (TextView) findViewById(R.id.activity_news_number_tv);

        // All four rows report clicks to onClick below, which dispatches on the view id.
        systemListLl.setOnClickListener(this);
        loanListLl.setOnClickListener(this);
        parttimeListLl.setOnClickListener(this);
        activityListLl.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes titles and badges each time the user
        // returns from a category screen.
        initData();
    }

    @Override
    public void initData() {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", UserAccount.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is dismissed in both callback branches, so a failed request does not leave it
        // showing.
        showLoadingDialog();
        // This screen sends only one request kind, tagged 0, so the callback below ignores the
        // request type.
        HttpRequest.create(callback).postWithData(0, Constants.MESSAGE_OVERVIEW, "MessageVo", json);
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestType_, String str) {
            dismissLoadingDialog();
            handleMessages(str);
        }

        @Override
        public void onFailure(int requestType, Request httpResponse, Exception e) {
            // On failure the rows keep whatever text and badges they showed before.
            dismissLoadingDialog();
        }
    };

    /**
     * Parses the overview reply in two passes. The first builds models from the JSON array; the
     * second writes each model into the row matching its type. A non-OK code shows the server's
     * msg as a toast instead.
     */
    private void handleMessages(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String code = json.optString("code");
            String msg = json.optString("msg");

            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                // A new list on each success drops entries from the previous load.
                messages = new ArrayList<>();
                JSONArray arr = json.optJSONArray("data");

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    // The fields are stored as follows: countMsg is parsed to an int and kept via
                    // setMessageType, content becomes the title, and the type code is kept via
                    // setSentTime. Example: countMsg "3" with type "1" ends up as badge "3" on the
                    // loan row.
                    String count = obj.optString("countMsg");
                    String title = obj.optString("content");
                    String sendtime = obj.optString("type");

                    int number = Integer.parseInt(count);
                    MessageModel model = new MessageModel();
                    model.setMessageType(number);
                    model.setTitle(title);
                    model.setSentTime(sendtime);

                    // createDate is optional. When it is absent no date is set, and the row's date
                    // view gets whatever getContent returns for an untouched MessageModel.
                    if (obj.has("createDate")) {
                        // The numeric createDate is formatted with the MM-dd pattern, so the row
                        // shows month and day only.
                        String time = DateUtils.formatTime(Long.parseLong(obj.optString("createDate")), "MM-dd");
                        model.setContent(time);
                    }

                    messages.add(model);
                }

                for (int i = 0; i < messages.size(); i++) {
                    int count = messages.get(i).getMessageType();
                    String title = messages.get(i).getTitle();
                    String date = messages.get(i).getContent();
                    String type = messages.get(i).getSentTime();

                    // Type codes other than "0", "1", "2" and "4" match no case and are skipped.
                    // If two entries share a code, the later one overwrites the row.
                    switch (type) {
                        case "0":
                            systemNewsTv.setText(title);
                            systemTimeTv.setText(date);
                            // The badge is shown only for a positive count. Zero or less uses
                            // GONE, so the empty badge takes no layout space.
                            if (count > 0) {
                                systemNewsNumberTv.setVisibility(View.VISIBLE);
                                systemNewsNumberTv.setText(count + "");
                            } else {
                                systemNewsNumberTv.setVisibility(View.GONE);
                            }
                            break;
                        case "1":
                            loanNewsTv.setText(title);
                            loanTimeTv.setText(date);
                            if (count > 0) {
                                loanNewsNumberTv.setVisibility(View.VISIBLE);
                                loanNewsNumberTv.setText(count + "");
                            } else {
                                loanNewsNumberTv.setVisibility(View.GONE);
                            }
                            break;
                        case "2":
                            parttimeNewsTv.setText(title);
                            parttimeTimeTv.setText(date);
                            if (count > 0) {
                                parttimeNewsNumberTv.setVisibility(View.VISIBLE);
                                parttimeNewsNumberTv.setText(count + "");
                            } else {
                                parttimeNewsNumberTv.setVisibility(View.GONE);
                            }
                            break;
                        case "4":
                            activityNewsTv.setText(title);
                            activityTimeTv.setText(date);
                            if (count > 0) {
                                activityNewsNumberTv.setVisibility(View.VISIBLE);
                                activityNewsNumberTv.setText(count + "");
                            } else {
                                activityNewsNumberTv.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            } else {
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each case passes a display title and a type code that matches the codes used in
        // handleMessages. Loan and part-time both open NewsParttimeActivity and differ only in
        // these extras.
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.system_list_ll:
                intent = new Intent(this, NewsSystemActivity.class);
                intent.putExtra("title", "系统消息");
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.loan_list_ll:
                intent = new Intent(this, NewsParttimeActivity.class);
                intent.putExtra("title", "贷款消息");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.parttime_list_ll:
                intent = new Intent(this, NewsParttimeActivity.class);
                intent.putExtra("title", "兼职助理");
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.activity_list_ll:
                intent = new Intent(this, DoingNewsActivity.class);
                intent.putExtra("title", "活动消息");
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
