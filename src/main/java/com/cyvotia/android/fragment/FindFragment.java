/*
 * Lists activities in a pull-to-refresh list paged by pageNo, and opens a chosen one in a
 * share-capable web page. initView first shows the cached first-page reply if a cache file exists,
 * and then initData asks the network for page 1. Pull-down reloads page 1, and pull-up asks for
 * pageNo. List replies and detail replies both return through the one callback and are told apart
 * by their module id. parseActivities is the only place that advances pageNo and writes the cache.
 * The share fields filled on a tap are read later, when the detail reply arrives.
 */
package com.cyvotia.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import okhttp3.Request;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.a.c_2;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.WebViewShareActivity;
import com.cyvotia.android.adapter.FindAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.Find;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.model.IndexConfig;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.FileUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 *
 */
public class FindFragment extends BaseFragment {
	private static final String TAG = "FindFragment";
    private PullToRefreshListView listView;
    /**
     * Backing list shared with FindAdapter and refilled in place. It is only replaced in initView,
     * where mAdapter is reset too, so the adapter always holds the current list.
     */
    private ArrayList<Find> activities;
    private FindAdapter mAdapter;
    private LinearLayout emptyView;

    /**
     * 存储分享信息
     */
    private String shareTitle;
    private String shareContext;
    private String shareImageUrl;
    private String shareUrl;

    /**
     * 分页数
     */
    private int pageNo = 1;
    /**
     * True while the list shows cached data. It keeps parseActivities from writing the cache back
     * to itself, and it is cleared before each network list reply is parsed.
     */
    private boolean loadedFromCache = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when not attached; the next line casts the host to MainNewActivity, so
        // the host must be that class.
        if (getActivity() == null) {
            return null;
        }
        activity = (MainNewActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_find, null);
        initView();
        initData();
        return rootView;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	c_2.a(TAG);
    }

    @Override
    public void initView() {
        super.initView();
        activities = new ArrayList<Find>();
        mAdapter = null;
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefresh_listView_my_collection);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_acquiesce);
        //读缓存
        File activityCache = new File(IndexConfig.ROOT_PATH, IndexConfig.FIND_FILE);
        if (activityCache.exists()) {
            String xmlStr = FileUtil.readFile(activity, activityCache);
            if (!CommonUtil.isEmptyString(xmlStr)) {
                loadedFromCache = true;
                parseActivities(xmlStr);
                // parseActivities has just advanced pageNo to 2 from the cached page. Resetting it
                // makes initData ask for page 1 again, and that fresh page 1 then overwrites the
                // cache.
                pageNo = 1;
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Without a network no request is made, so the list shows only cached data, or nothing,
        // until a pull refresh.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadPage(pageNo);
        }

        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts one row before the first item, so position 1 maps to activities
                // index 0.
                Find item = activities.get(position - 1);
                // Saved now and read in openDetail when the reply comes, so a second tap before
                // that reply overwrites them. Per parseActivities, getDetailUrl holds the item's
                // title, getSubTitle its context and getSubCategory its url.
                shareTitle = item.getDetailUrl();
                shareContext = item.getSubTitle();
                shareImageUrl = item.getSubCategory();
                shareUrl = item.getIconUrl();
                // Integer division groups positions by ten: 1 to 10 give 1, 11 gives 2, and 25
                // gives 3.
                int num = (position+9)/10;
                JSONObject activity = new JSONObject();
                try {
                    activity.put("userId", UserAccount.userId);
                    // getTitle holds the item's id field, as set in parseActivities.
                    activity.put("pvId", item.getTitle());
                    activity.put("pageNo", num);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply returns to callback as MODULE_ACTIVITY_DETAIL and is handled by
                // openDetail.
                HttpRequest.create(callback).postWithData(MODULE_ACTIVITY_DETAIL, Constants.API_ACTIVITY_DETAIL, "ActivityVO", activity);
            }
        });

        //下拉刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before loading so that parseActivities sees page 1, clears the old items
                // and writes the cache.
                pageNo = 1;
                loadPage(pageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo already points at the next page, because parseActivities advanced it
                // after the last good load. After a failure it is unchanged, so the same page is
                // asked for again.
                loadPage(pageNo);
            }
        });
    }

    private static final int MODULE_FIND = 0;
    private static final int MODULE_ACTIVITY_DETAIL = 1;

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int module, String data) {
            activity.dismissLoading();
            switch (module){
                case MODULE_FIND:
                    // Stops the refresh indicator for the first load and for pulls alike.
                    listView.onRefreshComplete();
                    // Cleared before parsing so that a network page 1 gets written to the cache.
                    loadedFromCache = false;
                    parseActivities(data);
                    break;
                case MODULE_ACTIVITY_DETAIL:
                    openDetail(data);
                    break;
            }
        }

        @Override
        public void onFailure(int module, Request responseStr, Exception e) {
            activity.dismissLoading();
            listView.onRefreshComplete();
        }
    };

    /**
     * 打开活动详情
     */
    private void openDetail(String data) {
        JSONObject mJson;
        try {
            mJson = new JSONObject(data);
            String code = mJson.optString("code");
            if (HttpRequest.ResultCode.OK.code.equals(code)){
                String result = mJson.optString("data");
                Intent intent = new Intent(activity,WebViewShareActivity.class);
                intent.putExtra("title",shareTitle);
                intent.putExtra("context",shareContext);
                intent.putExtra("imageViewUrl",shareImageUrl);
                // The reply's data field is the page address; the user query from H5UrlManager is
                // appended before it opens.
                intent.putExtra("url", H5UrlManager.appendQuery(result, H5UrlManager.getUserQuery()));
                startActivity(intent);

            }else {
                // On a non-OK code the server's msg text is shown as a toast.
                activity.showToast(mJson.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadPage(int page) {
        // callback dismisses this indicator on success and on failure, and onPause dismisses it as
        // well.
        activity.showLoading();
        JSONObject data = new JSONObject();
        try {
            data.put("pageNo", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.create(callback).postWithData(MODULE_FIND, Constants.API_FIND_LIST, "PageVO", data);
    }

    /**
     * 解析数据
     */
    private void parseActivities(String xmlStr) {
        JSONObject info;

        try {
            info = new JSONObject(xmlStr);
            String code = info.optString("code");
            // Replies without the OK code are ignored entirely, so the list, the cache and pageNo
            // stay as they were.
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                //第一页且非缓存数据时写入缓存
                if (pageNo == 1 && !loadedFromCache) {
                    FileUtil.saveFile(activity, xmlStr, IndexConfig.FIND_FILE);
                }
                // Hidden for any OK reply, even one that has no activity array.
                emptyView.setVisibility(View.GONE);
                if (info.has("data")) {
                    JSONObject data = info.optJSONObject("data");
                    if (data.has("activity")) {
                        // Page 1 replaces the list; later pages are appended to it.
                        if (pageNo == 1) {
                            activities.clear();
                        }
                        // Advanced once for each reply with an activity array, even an empty one,
                        // so it names the next page to request: after page 1 it becomes 2.
                        pageNo += 1;

                        JSONArray activityArray = data.optJSONArray("activity");
                        for (int i = 0; i < activityArray.length(); i++) {
                            JSONObject itemData = activityArray.optJSONObject(i);
                            // The Find setters take differently named JSON keys: title gets id,
                            // detailUrl gets title, iconUrl gets href, subCategory gets url, and
                            // the rest follow the lines below. Other code reads these values
                            // through the matching getters.
                            String title = itemData.optString("id");
                            String detailUrl = itemData.optString("title", "");
                            String subTitle = itemData.optString("context");
                            String iconUrl = itemData.optString("href");
                            String imageUrl = itemData.optString("createDate");
                            String category = itemData.optString("updateDate");
                            String subCategory = itemData.optString("url");
                            String description = itemData.optString("pv");
                            String price = itemData.optString("pjoin");
                            String tag = itemData.optString("retime");
                            String createTime = itemData.optString("marker");
                            Find findItem = new Find();
                            findItem.setTitle(title);
                            findItem.setDetailUrl(detailUrl);
                            findItem.setSubTitle(subTitle);
                            findItem.setIconUrl(iconUrl);
                            findItem.setImageUrl(imageUrl);
                            findItem.setCategory(category);
                            findItem.setSubCategory(subCategory);
                            findItem.setDescription(description);
                            findItem.setPrice(price);
                            findItem.setTag(tag);
                            findItem.setCreateTime(createTime);
                            activities.add(findItem);
                        }
                        // Built once, on the first filled reply; later replies only notify it,
                        // because it shares the activities list.
                        if (mAdapter == null) {
                            mAdapter = new FindAdapter(getActivity(), activities);
                            listView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } 
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
    	super.onPause();
    	c_2.b(TAG);
    	// Hides the loading indicator of any request still pending when the page is paused.
    	activity.dismissLoading();
    }
}
