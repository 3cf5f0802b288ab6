/*
 * Shows the user's card coupons for one status, with paging and parsing handled by
 * PullToRefreshBaseFragment. newInstance stores the status in the arguments. onCreateView binds
 * the views, then initView sets up the pull-to-refresh list. initData then reads the status,
 * creates the parser, item list and adapter, and calls resetFlags, which posts the request. The
 * fields listView, parser, items, adapter, pageIndex, isRefreshing and listCallback come from the
 * base class.
 */
package com.cyvotia.android.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.abstracts.PullToRefreshBaseFragment;
import com.cyvotia.android.activity.CouponActivity;
import com.cyvotia.android.adapter.CardCouponAdapter;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.model.CardCoupon;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券fragment
 */
public class CouponFragment extends PullToRefreshBaseFragment<CardCoupon> {

    private static final String TAG113 = "CouponFragment";
    private ListView listView3;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private String status;

    /**
     * status is stored in a Bundle under "status" and read back in initData through getArguments(). With no
     * Bundle, it falls back to "0".
     */
    public static CouponFragment newInstance(String status) {
        CouponFragment f = new CouponFragment();
        Bundle b = new Bundle();
        b.putString("status", status);
        f.setArguments(b);
        return f;
    }

    /**
     * 初始化所附属的activity并初始化页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Activity parent = getActivity();
        if (parent == null) {
            return null;
        }
        // activity is the BaseFragment field, and this cast requires a CouponActivity host.
        activity = (CouponActivity) parent;
        rootView = inflater.inflate(R.layout.fragment_coupon, null);
        ButterKnife.bind(this, rootView);
        initView();
        // initData must follow initView because it sets the adapter on the listView that initView
        // finds.
        initData();
        Log.e(TAG113, "onCreateView: ");
        return rootView;
    }

    /**
     * 初始化fragment的界面
     */
    @Override
    public void initView() {
        Log.e(TAG113, "initView: ");
        listView = (PullToRefreshListView) ButterKnife.findById(rootView, R.id.pullToRefresh_listView_my_collection);
        listView.setMode(PullToRefreshBase.Mode.BOTH); // 上拉、下拉都有
        // Pull gestures are handed to this fragment's inherited refresh handling.
        listView.setOnRefreshListener(this);
        listView3 = (ListView) listView.getRefreshableView();
        listView3.setSelector(new ColorDrawable(CommonUtil.getColorById(R.color.transparent)));
        listView3.setVerticalScrollBarEnabled(false);
        listView3.setDividerHeight(0);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_collection);
        emptyImage = (ImageView) rootView.findViewById(R.id.imageView);

    }

    /**
     * 填充fragment的数据
     */
    @Override
    public void initData() {
        Log.e(TAG113, "initData: ");
        Bundle arguments = getArguments();
        status = arguments != null ? arguments.getString("status") : "0";
        // Each run of initData creates a new item list and adapter, so earlier rows are discarded.
        parser = new CardCoupon();
        items = new ArrayList<>();
        adapter = new CardCouponAdapter(activity, items, 1);
        listView.setAdapter(adapter);
        resetFlags();

    }

    @Override
    public void resetFlags() {
        Log.e(TAG113, "requestData: ");
        try {
            // The dialog is skipped only when pageIndex is 1 and isRefreshing is set; for example,
            // page 2 or a first load with isRefreshing false shows it.
            if (pageIndex != 1 || !isRefreshing) {
                activity.showLoadingDialog();
            }
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("userId", UserAccount.userId);
            jsonObj.put("type", "0");
            jsonObj.put("status", status);
            jsonObj.put("page", pageIndex);
            HttpRequest.create(listCallback).postWithData(0,
                    Constants.userCouponUrl,"UserCouponVO",jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetailLoaded(JSONObject json) {
    }

    @Override
    public void onDataEmpty() {
        // Replaces the list with the empty layout.
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataLoaded() {
        // Passes listView3 and 3dp converted to pixels to getListViewHeightWithExtra.
        CommonUtil.getListViewHeightWithExtra(listView3, CommonUtil.dpToPx(3.0F, activity));

    }

}
