/*
 * Paged list of the user's finance coupons built on the pull-to-refresh base. onCreate wires the
 * list and its refresh listener. initData then gives the base its parser, item list and adapter,
 * and loadData posts the query for the base's current page to the coupon endpoint, with the base's
 * listCallback handling the reply.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.abstracts.PullToRefreshBaseActivity;
import com.cyvotia.android.adapter.CardCouponAdapter;
import com.cyvotia.android.model.CardCoupon;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡券中心 of the finance side: the user's unused finance coupons (type "1"), paged; each row's
 * use button opens the product the coupon buys (CardCouponAdapter).
 */
public class CardCouponActivity extends PullToRefreshBaseActivity<CardCoupon> {

    private static final String TAG = "CardCouponActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_coupon);
        listView = (PullToRefreshListView) findViewById(R.id.pullToRefresh_listView_card_coupon);
        // Mode BOTH turns on both the pull-down and the pull-up gestures, and each one reaches the
        // listener registered next.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        setLeftClickListener();
        setTitleText("卡券中心");
        // This must come after the listView assignment above, because initData sets the adapter on
        // that view.
        initData();
    }

    @Override
    public void initData() {
        // The parser, the list and the adapter are all fields of the base class, so they must be
        // set before loadData's reply comes back.
        parser = new CardCoupon();
        items = new ArrayList<>();
        adapter = new CardCouponAdapter(this, items);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void loadData() {
        try {
            showLoadingDialog();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("userId", UserAccount.userId);
            jsonObj.put("type", "1");
            jsonObj.put("status", "0");
            // pageIndex belongs to the base, so each request asks only for the page the base
            // currently holds.
            jsonObj.put("page", pageIndex);
            HttpRequest.create(listCallback).postWithData(0, Constants.userCouponUrl, "UserCouponVO", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, because this screen only loads the list.
     */
    @Override
    public void onDetailLoaded(JSONObject data) {
    }
}
