/*
 * Job list that loads itself. loadJobs posts the user id. On a successful reply, the callback
 * refills the shared jobs list, creates the adapter the first time, and resizes the ListView. Item
 * taps index that same list, so a row position maps straight to a job. A failed request or a reply
 * whose code is not OK leaves the list as it was.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.JobDetailActivity;
import com.cyvotia.android.adapter.MoneyJobAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.PartTimeJob;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part-time jobs of the "赚钱" tab: loadJobs asks the server for them (JOB_LIST_URL, PartTimeVo
 * {userId}, data[] as in JsonParser.parseJobs) and lists them with MoneyJobAdapter; a tap opens
 * the job's detail.
 */
public class MoneyFragmentThreeView extends BaseInflateView {
    private static final String TAG = "MoneyFragmentThreeView";
    /**
     * Not MoneyFragment's ads tag (0), which it cancels on pause.
     */
    private static final int REQUEST_JOBS = 3;
    /**
     * Passed to MoneyJobAdapter as its mode.
     */
    private static final int MODE_HOME = 10;
    private ListView listView;
    /**
     * Refilled in place, because the adapter keeps this same list.
     */
    private List<PartTimeJob> jobs = new ArrayList<PartTimeJob>();
    private MoneyJobAdapter adapter;

    public MoneyFragmentThreeView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.listview_only;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setFocusable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, JobDetailActivity.class);
                // The job's getRemark value is sent to the detail page as jobRecordId.
                intent.putExtra("jobRecordId", jobs.get(position).getRemark());
                context.startActivity(intent);
            }
        });
    }

    public View getContentView() {
        return getView();
    }

    public void loadJobs() {
        try {
            JSONObject requestObject = new JSONObject();
            // UserAccount.userId is read when the request is built, not when the view is created.
            requestObject.put("userId", UserAccount.userId);
            // REQUEST_JOBS comes back as requestCode, but the callback does not check it.
            HttpRequest.create(callback).postWithData(REQUEST_JOBS, Constants.JOB_LIST_URL, "PartTimeVo", requestObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            try {
                JSONObject result = new JSONObject(response);
                // Only a reply whose "code" equals the OK code is used; any other reply is ignored
                // without notice.
                if (HttpRequest.ResultCode.OK.code.equals(result.optString("code"))) {
                    jobs.clear();
                    jobs.addAll(JsonParser.parseJobs(result.optJSONArray("data")));
                    // The adapter is created on the first successful load only; later loads reuse
                    // it and just notify it.
                    if (adapter == null) {
                        adapter = new MoneyJobAdapter(context, jobs, MODE_HOME);
                        listView.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    // Runs after notifyDataSetChanged, so it sees the refilled rows.
                    CommonUtil.setListViewHeightBasedOnChildren(listView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception error) {
        }
    };
}
