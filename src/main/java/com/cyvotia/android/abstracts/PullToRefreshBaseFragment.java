/*
 * Provides the same paged pull-to-refresh list as a lazy fragment, routing toasts and the loading
 * dialog through the inherited activity field. A pull-down resets pageIndex to 1 and raises
 * isRefreshing, and a pull-up advances it while hasMore holds; both then call the subclass's
 * resetFlags. listCallback merges each page into items and reports onDataLoaded or onDataEmpty.
 * detailCallback forwards the data object to onDetailLoaded.
 */
package com.cyvotia.android.abstracts;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvotia.android.adapter.BaseListAdapter;
import com.cyvotia.android.callback.JsonParser;
import com.cyvotia.android.fragment.LazyFragment;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PullToRefreshBaseFragment<T extends JsonParser> extends LazyFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private final static String TAG2 = "PullToRefreshBaseActivity";
    /**
     * Static and mutable, so it is shared by every subclass. A page with fewer rows than this sets
     * hasMore to false.
     */
    public static int pageSize =10;
    /**
     * listView, adapter, items and parser are read by the callbacks without checks, so a subclass
     * sets them before its first request.
     */
    public PullToRefreshListView listView;

    public BaseListAdapter<T> adapter;
    public List<T> items;
    public T parser;

    public int pageIndex = 1;
    public boolean hasMore = true;
    /**
     * Set to true on pull-down only; nothing in this class sets it back.
     */
    public boolean isRefreshing = false;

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
        pageIndex = 1 ;
        // Old rows stay on screen until the page-1 reply clears items.
        isRefreshing =true;
        resetFlags();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (hasMore) {
            pageIndex++;
            resetFlags();

        } else {
            // No request is made; the refresh indicator is stopped in a posted task instead of
            // inside this listener call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
            activity.showToast("已经到底了");

        }
    }

    /**
     * 刷新或加载更多时调用,请求pageIndex对应页的数据
     */
    public abstract void resetFlags();

    /**
     * 当详情数据返回时被调用
     */
    public abstract void onDetailLoaded(JSONObject data);

    /**
     * 当列表数据为空时被调用
     */
    public abstract void onDataEmpty();

    /**
     * 当获取到新数据时被调用
     */
    public abstract void onDataLoaded();

    /**
     * 列表请求回调
     */
    public  ApiCallBack  listCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int status, String jsonData) {
            activity.dismissLoadingDialog();
            listView.onRefreshComplete();
            try{
                JSONObject jsonObject = new JSONObject(jsonData);
                // A non-OK code, or a reply without data, shows its msg and calls neither
                // onDataLoaded nor onDataEmpty.
                if(HttpRequest.ResultCode.OK.code.equals(jsonObject.optString("code"))){
                    if(jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // optJSONArray gives null when data is not an array, which leads to
                        // onDataEmpty rather than a toast.
                        if (null!=jsonArray){
                            // A page-1 reply starts over: the list is replaced and hasMore is reset.
                            if (pageIndex==1) {
                                items.clear();
                                hasMore=true;
                            }
                            List<T> results = parser.parseArray(jsonArray);
                            // For example, pageSize 10 and 4 parsed rows end paging. An empty page
                            // also ends paging and still calls onDataLoaded.
                            if(results.size()<pageSize){
                                hasMore=false;
                            }
                            if (null != results) {
                                items.addAll(results);
                                adapter.notifyDataSetChanged();
                                onDataLoaded();
                            }else {
                                onDataEmpty();
                            }

                        }else {
                                onDataEmpty();
                        }

                    } else {
                        activity.showToast(jsonObject.optString("msg"));
                    }
                } else {
                    activity.showToast(jsonObject.optString("msg"));
                }


            } catch (JSONException e) {
                // A JSON parse error is only printed, and no hook is called.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int status, Request response, Exception exception) {
            // A failure rolls pageIndex back, so the next pull asks for the same page again; items
            // and hasMore stay unchanged.
            activity.dismissLoadingDialog();
            listView.onRefreshComplete();
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    };

    /**
     * 详情请求回调
     */
    public  ApiCallBack  detailCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int status, String jsonData) {
            activity.dismissLoadingDialog();
            listView.onRefreshComplete();
            try{
                JSONObject jsonObject = new JSONObject(jsonData);
                if(HttpRequest.ResultCode.OK.code.equals(jsonObject.optString("code"))){
                    if(jsonObject.has("data")) {
                        JSONObject detailObject = jsonObject.optJSONObject("data");
                        if (null!=detailObject) {
                            onDetailLoaded(detailObject);
                        }
                    } else {
                        activity.showToast(jsonObject.optString("msg"));
                    }
                } else {
                    activity.showToast(jsonObject.optString("msg"));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Unlike listCallback, a detail failure leaves pageIndex as it is.
        @Override
        public void onFailure(int status, Request response, Exception exception) {
            activity.dismissLoadingDialog();
            listView.onRefreshComplete();
        }
    };


    /**
     * Bound to the Looper of the thread that creates the fragment, and used to post the
     * refresh-complete task.
     */
    Handler handler = new Handler();
}
