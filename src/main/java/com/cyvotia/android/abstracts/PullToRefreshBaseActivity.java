/*
 * Provides a pull-to-refresh list screen that loads data page by page. A pull-down resets
 * pageIndex to 1, and a pull-up advances it while hasMore holds; each then calls the subclass's
 * loadData. listCallback clears the list on page 1, appends the parsed rows and sets hasMore from
 * the page size. detailCallback hands the data object to onDetailLoaded. On failure, both stop the
 * refresh indicator and step pageIndex back.
 */
package com.cyvotia.android.abstracts;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.adapter.BaseListAdapter;
import com.cyvotia.android.callback.JsonParser;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PullToRefreshBaseActivity<T extends JsonParser> extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private final static String TAG3 = "PullToRefreshBaseActivity";
    /**
     * The page size is static and mutable, so a change applies to every subclass. A page shorter
     * than this marks the end of the list.
     */
    public static int pageSize =10;
    /**
     * The callbacks dereference listView, adapter, items and parser, so a subclass assigns them
     * before any reply arrives.
     */
    public PullToRefreshListView listView;

    public BaseListAdapter<T> adapter;
    public List<T> items;
    public T parser;

    /**
     * Pages are numbered from 1. This holds the page requested by the latest pull.
     */
    public int pageIndex = 1;
    public boolean hasMore = true;


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Only the index is reset here. The old rows stay on screen until the page-1 reply clears
        // them.
        pageIndex = 1 ;
        loadData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (hasMore) {
            pageIndex++;
            loadData();
        } else {
            // With no more pages nothing is loaded, and the refresh indicator is stopped in a
            // posted task rather than inside this listener call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
            showToast("已经到底了");

        }
    }

    /**
     * 加载数据
     */
    public abstract void loadData();


    /**
     * 当详情数据返回时被调用
     */
    public abstract void onDetailLoaded(JSONObject data);



    /**
     * 列表请求回调
     */
    public  ApiCallBack listCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int status, String jsonData) {
            dismissLoadingDialog();
            listView.onRefreshComplete();
            try{
                JSONObject jsonObject = new JSONObject(jsonData);
                // The reply's code must equal the OK result code; otherwise, or when data is
                // missing, its msg is shown. A data value that is not an array is skipped without
                // any message.
                if(HttpRequest.ResultCode.OK.code.equals(jsonObject.optString("code"))){
                    if(jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (null!=jsonArray){
                            // A page-1 reply starts over: the list is replaced and hasMore is reset.
                            if (pageIndex==1) {
                                items.clear();
                                hasMore=true;
                            }
                            List<T> results = parser.parseArray(jsonArray);
                            // For example, with pageSize 10, a page of 7 rows ends paging, so the
                            // next pull-up only shows the end toast.
                            if(results.size()<pageSize){
                                hasMore=false;
                            }
                            if (null != results) {
                                items.addAll(results);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        showToast(jsonObject.optString("msg"));
                    }
                } else {
                    showToast(jsonObject.optString("msg"));
                }


            } catch (JSONException e) {
                // A malformed reply is only printed. The refresh indicator was already stopped
                // above.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int status, Request response, Exception exception) {
            // pageIndex is rolled back after a failure, so the next pull asks for the same page
            // again; items are unchanged.
            dismissLoadingDialog();
            listView.onRefreshComplete();
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    };

    /**
     * 详情请求回调
     */
    public  ApiCallBack detailCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int status, String jsonData) {
            dismissLoadingDialog();
            listView.onRefreshComplete();
            try{
                JSONObject jsonObject = new JSONObject(jsonData);
                if(HttpRequest.ResultCode.OK.code.equals(jsonObject.optString("code"))){
                    if(jsonObject.has("data")) {
                        JSONObject detailObject = jsonObject.optJSONObject("data");
                        if (null!=detailObject) {
                            // Only a JSON object under data reaches onDetailLoaded. Any other
                            // value is dropped without a message.
                            onDetailLoaded(detailObject);
                        }
                    } else {
                        showToast(jsonObject.optString("msg"));
                    }
                } else {
                    showToast(jsonObject.optString("msg"));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int status, Request response, Exception exception) {
            dismissLoadingDialog();
            listView.onRefreshComplete();
            // A list paged through this callback asks for the failed page again on the next pull.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    };


    /**
     * Created with the instance, so it posts to the Looper of the thread that builds the activity.
     */
    Handler handler = new Handler();


}
