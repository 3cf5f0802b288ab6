/*
 * Base activity for a paged list shown in a pull-to-refresh scroll view. Pulling down resets
 * pageIndex to 1 and calls the subclass's loadPage. Pulling up moves to the next page, but only
 * while hasMore is set. Subclasses send their requests with one of three callbacks: listCallback
 * appends parsed items to dataList and refreshes the adapter, detailCallback passes the "data"
 * object to onDataLoaded, and singleCallback passes the whole response. On both success and
 * failure, all three first dismiss the loading dialog and end the refresh animation. Subclasses
 * must set adapter, refreshView, dataList and itemTemplate before any response arrives.
 */
package com.cyvotia.android.abstracts;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.adapter.BaseListAdapter;
import com.cyvotia.android.callback.JsonParser;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import okhttp3.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用PullToRefreshScrollView的下拉刷新用基本Activity
 */
public abstract class PullToRefreshBaseActivity2<T extends JsonParser> extends BaseActivity implements AdapterView.OnItemClickListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ScrollView> {



    private static final String TAG4 = "PullToRefreshBaseActivity";
    public BaseListAdapter<T> adapter;
    public PullToRefreshScrollView refreshView;
    public List<T> dataList;
    /**
     * 当前页码
     */
    public int pageIndex = 1;
    /**
     * 每页数量
     */
    public static int PAGE_SIZE = 10;
    /**
     * 是否还有更多数据
     */
    public boolean hasMore = true;

    /**
     * Used here only to call parseArray, which turns the "data" array into typed items.
     */
    public T itemTemplate;

    public ApiCallBack listCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            refreshView.onRefreshComplete();
            try {
                JSONObject json = new JSONObject(response);
                // A "code" other than the OK code shows the server's "msg" as a toast, and the
                // list is left unchanged.
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    if (json.has("data")) {
                        JSONArray array = json.optJSONArray("data");
                        if (array != null) {
                            // Page 1 means a fresh pull-down, so old rows are cleared before the
                            // new ones are appended, instead of being duplicated.
                            if (pageIndex == 1) {
                                dataList.clear();
                                hasMore = true;
                            }
                            List<T> list = itemTemplate.parseArray(array);
                            // With PAGE_SIZE 10, a page of 7 items sets hasMore to false, so the
                            // next pull-up shows the end toast and sends no request.
                            if (list.size() < PAGE_SIZE) {
                                // 已经到底了
                                hasMore = false;
                            }
                            if (list != null) {
                                dataList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        showToast(json.optString("msg"));
                    }
                } else {
                    showToast(json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            dismissLoadingDialog();
            refreshView.onRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }




    /**
     * For requests whose "data" is a single object; a response without "data" shows "msg" instead.
     */
    public ApiCallBack detailCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            refreshView.onRefreshComplete();
            try {
                JSONObject json = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    if (json.has("data")) {
                        JSONObject obj = json.optJSONObject("data");
                        if (obj != null) {
                            onDataLoaded(obj);
                        }
                    } else {
                        showToast(json.optString("msg"));
                    }
                } else {
                    showToast(json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            dismissLoadingDialog();
            refreshView.onRefreshComplete();
        }
    };

    /**
     * Passes the whole response envelope to onDataLoaded without looking for a "data" field.
     */
    public ApiCallBack singleCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            refreshView.onRefreshComplete();
            try {
                JSONObject json = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    onDataLoaded(json);
                }else {
                    showToast(json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            dismissLoadingDialog();
            refreshView.onRefreshComplete();
            // The page that failed is asked for again on the next pull.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    };

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshBase) {
        // Always restarts at page 1; hasMore is reset only when that page's response reaches
        // listCallback.
        pageIndex = 1;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshBase) {
        if (hasMore) {
            pageIndex++;
            loadPage();
        } else {
            // The completion is posted to handler, so it runs on a later pass of the main looper,
            // after this pull-up callback has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                }
            });
            showToast("已经到底了");
        }
    }

    /**
     * Subclasses build the request for the current pageIndex here and pass it one of the three
     * callbacks.
     */
    public abstract void loadPage();

    /**
     * Receives the "data" object from detailCallback, or the full response object from
     * singleCallback.
     */
    public abstract void onDataLoaded(JSONObject data);

    /**
     * Created when the field is initialised on the thread that builds the activity, so posted work
     * runs on that thread's looper.
     */
    Handler handler = new Handler();
}
