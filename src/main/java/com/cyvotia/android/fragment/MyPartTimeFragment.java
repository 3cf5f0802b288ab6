/*
 * Lists the user's part-time jobs for one type as a paged list that reloads when pulled down and
 * loads more when pulled up. Loading is tied to visibility: onCreateView only builds the views,
 * and each time LazyFragment reports the fragment visible, initData clears the list and asks for
 * page 1. loadData maps the type to a status string and posts it with userId and pageNo, and the
 * callback appends parsed jobs, advances page or clears hasMore, and swaps the list and the empty
 * view. Tapping a row opens the job detail screen for a result, and a result code of 100 marks
 * that row as status 2 locally.
 */
package com.cyvotia.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.MyJobDetailActivity;
import com.cyvotia.android.adapter.MyPartTimeAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.MyPartTimeJobModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;

import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyPartTimeFragment extends LazyFragment{

	private static final String TAG = "MyPartTimeFragment";
    private RelativeLayout emptyView;
    private TextView goButton;
	private ImageView emptyImage;
    private MyPartTimeAdapter adapter;
    private MyPartTimeJobModel jobParser;
    private int type;
    /**
     * Values of type that loadData maps to a request status. All jobs send an empty status, active
     * jobs send "1", and finished jobs send "3".
     */
    private static final int STATUS_ALL = 0;
    private static final int STATUS_ACTIVE = 1;
    private static final int STATUS_FINISHED = 2;

	public MyPartTimeFragment setType(int type){
		this.type = type;
		return this;
	}
    public boolean autoLoad = true;
    private PullToRefreshListView listView;
    private int page = 1;
    private ArrayList<MyPartTimeJobModel> jobs = new ArrayList<MyPartTimeJobModel>();
    /**
     * Any message sent here only completes the refresh indicator. Sending a message defers that
     * call until after the pull-up listener has returned.
     */
    private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			listView.onRefreshComplete();
			return false;
		}
	});
	
	
    private boolean hasMore = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	if(getActivity() == null){
    		return null;
    	}
    	activity = (BaseActivity) getActivity();
    	rootView = inflater.inflate(R.layout.fragment_my_part_time, null);
        initView();
        return rootView;
    }
    @Override
    public void initView() {
      
        emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_my_part_time);
        emptyImage = (ImageView) rootView.findViewById(R.id.imageView);
        goButton = (TextView) rootView.findViewById(R.id.textView_i_want);
        goButton.setOnClickListener(this);

        listView =  (PullToRefreshListView) rootView.findViewById(R.id.pullToRefresh_listView_my_part_time);
        // Both directions are enabled. Pulling down starts over from page 1, and pulling up
        // continues from page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        ListView lv = listView.getRefreshableView();
        lv.setDivider(null);
        lv.setDividerHeight(CommonUtil.dpToPx(15.0F, activity));
        lv.setSelector(android.R.color.transparent);
        lv.setHeaderDividersEnabled(false);
        lv.setFooterDividersEnabled(false);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared and the adapter notified before the request, so the old rows
                // vanish at once instead of mixing with the new first page.
                page = 1;
                hasMore = true;
                jobs.clear();
                adapter.notifyDataSetChanged();
                loadData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(hasMore){
                    loadData(page);
                }else{
                    activity.showToast("暂无更多数据");
                    // Completion goes through handler, so it runs after this listener returns
                    // rather than inside it.
                    handler.sendEmptyMessage(0);
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             
            	// Row positions run one ahead of indices in jobs. The index itself is passed as
            	// the "position" extra so that onActivityResult can find the same row.
            	MyPartTimeJobModel job = jobs.get(position-1);
            	Intent i = new Intent(activity,MyJobDetailActivity.class);
                 i.putExtra("jobNo", job.getJobNo());
                 i.putExtra("jobId", job.getJobRecordId());
                i.putExtra("applyJobId",job.getApplyJobId());
                 i.putExtra("position", position - 1);
                 i.putExtra("pager",type);
                // Started through the activity with request code 1. The fragment's
                // onActivityResult below does not check that code.
                activity.startActivityForResult(i, 1);
            }
        });

        adapter = new MyPartTimeAdapter(activity, jobs);
        lv.setAdapter(adapter);
		
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_i_want:
                // 跳转去兼职：学生端的赚钱页
                activity.navigateToMainFragment(MainNewActivity.FRAGMENT_MONEY);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

   @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 100 with data sets status 2 on the row at the returned index and only
		// redraws, without asking the server again.
		if(resultCode == 100 && data != null){
			int position = data.getExtras().getInt("position", -1);
            AppLog.error(TAG, position + "...................");
			jobs.get(position).setStatus(2);
			adapter.notifyDataSetChanged();
		}
	}
   
    @Override
	protected void onFragmentVisibleChange(boolean isVisible) {
		super.onFragmentVisibleChange(isVisible);
		// Each time the fragment becomes visible, the list is reloaded from page 1, so switching
		// back to this tab refetches it.
		if(isVisible){
			initData();
		}
	}
    @Override
    public void initData() {
        jobParser=new MyPartTimeJobModel();
        jobs.clear();
        // adapter is null until initView has run, hence the check before notifying.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        // hasMore is not reset here. Pulling down does reset it, and any non-empty response sets
        // it to true again.
        page = 1;
            loadData(page);
    }

    private void loadData(int pageNo) {
		// The loading dialog appears only for first-page requests. Pages loaded by pulling up rely
		// on the list's own indicator.
		if(pageNo == 1){
			activity.showLoadingDialog();
		}

		String status = "";
		// A type outside the three constants leaves status as the empty string, the same as for
		// all jobs.
		switch (type){
			case STATUS_ALL:
				status = "";
				break;
			case STATUS_ACTIVE:
				status = "1";
				break;
			case STATUS_FINISHED:
				status = "3";
				break;
		}
        JSONObject object = new JSONObject();
        try {
            object.put("userId", UserAccount.userId);
            object.put("status", status);
            // This endpoint reads the page number from "pageNo", not "page".
            object.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.create(callback).postWithData(0, Constants.MY_PART_TIME_URL,
                "SearchParameterVO", object);
    }
    
   
     
     ApiCallBack callback = new ApiCallBack() {

        @Override
        public void onSuccess(int requestCode, String res) {
        	activity.dismissLoadingDialog();
            try {
                JSONObject obj = new JSONObject(res);
                String code = obj.optString("code");
                String msg = obj.optString("msg");
                if(HttpRequest.ResultCode.OK.code.equals(code)){
                    if(obj.has("data")){
                    	JSONArray array = obj.optJSONArray("data");
                    	List<MyPartTimeJobModel> list = jobParser.parseArray(array);
						if(list != null && list.size() > 0){
							jobs.addAll(list);
                            // hasMore is set to true again whenever rows arrive, and then cleared
                            // just below if the page was short.
                            hasMore = true;
						}
						// Pages hold 10 rows here. For example, 10 rows move page from 1 to 2,
						// while 4 rows end paging. A response without "data" also ends paging.
						if(array.length() < 10){
							hasMore = false;
						}else{
                            page ++;
                        }
                    }else{
                    	hasMore = false;
                    }
                }else{
                    activity.showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Visibility follows the whole accumulated jobs list, so an error response on a later
            // page keeps the rows already shown.
            if(jobs.size() > 0){
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                }else{
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();

            // This is reached after a JSONException as well, so the indicator always stops on
            // success.
            listView.onRefreshComplete();
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
        	// On failure, page, hasMore and jobs stay as they were, so pulling up again repeats
        	// the same page.
        	activity.dismissLoadingDialog();
            activity.showToast("网络连接有问题，请稍后再试...");
            listView.onRefreshComplete();
        }
    };
}
