/*
 * Lists the user's coupons fetched from the server and returns the one tapped to the caller.
 * initData posts a request with the user id and fixed type and subType "1" through HttpRequest,
 * whose raw callback is routed by the ApiRequester to this activity's onSuccess. onSuccess parses
 * the data array, flags the coupon whose code matches the couponId extra, and fills the list. A
 * tap then sends that coupon back as the quan_model extra with RESULT_OK.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.UseableCardCouponAdapter;
import com.cyvotia.android.model.CardCoupon;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiRequester;
import com.cyvotia.android.util.HttpRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseableCardCouponActivity extends BaseActivity implements ApiRequester.ResponseListener {

    private static final String TAG = "UseableCardCouponActivity";

    private ApiRequester presenter;
    private String couponId;
    /**
     * Stays null until onSuccess parses a response. The list view has no adapter before then, so
     * item taps can only index a list that is already filled.
     */
    List<CardCoupon> couponList;
    private CardCoupon selectedCoupon;

    @BindView(R.id.card_coupon_lv)
    ListView cardCouponLv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useable_card_coupon);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("可用卡券");

        cardCouponLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes couponList directly, which holds because the adapter is built
                // from this same list.
                intent.putExtra("quan_model", couponList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public static Intent newIntent(Context context, String couponId) {
        Intent intent = new Intent(context, UseableCardCouponActivity.class);
        intent.putExtra("couponId", couponId);
        return intent;
    }

    @Override
    public void initData() {
        if (getIntent() == null) {
            finish();
        }
        couponId = getIntent().getStringExtra("couponId");
        // This empty CardCoupon serves only as the parser in onSuccess; the field name does not
        // mean a coupon was chosen.
        selectedCoupon = new CardCoupon();
        presenter = new ApiRequester(this);
        presenter.setListener(this);

        try {
            showLoading();
            JSONObject postParams = new JSONObject();
            postParams.put("userId", UserAccount.userId);
            postParams.put("type", "1");
            postParams.put("subType", "1");
            // Request code 0 comes back to onSuccess as requestCode, which does not read it.
            HttpRequest.create(presenter.rawCallback)
                    .postWithData(0, Constants.USER_COUPON_URL,
                            "UserCouponVO", postParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.title_left)
    public void onClick() {
        finish();
    }

    @Override
    public void onSuccess(int requestCode, JSONObject response) {
        JSONArray couponData = response.optJSONArray("data");
        // A missing data array hides the list. An empty array, or a null result from parseArray,
        // leaves the list visible with no adapter.
        if (couponData != null) {
            couponList = selectedCoupon.parseArray(couponData);
            if (couponList != null && couponList.size() > 0) {
                // mark the coupon that was passed in as the current one
                for (CardCoupon cardCoupon : couponList) {
                    if (couponId.equals(cardCoupon.getCode())) {
                        cardCoupon.setEnabled(true);
                        // Stops at the first match, so if two coupons share the code, only the
                        // first is flagged.
                        break;
                    }
                }

                cardCouponLv.setAdapter(new UseableCardCouponAdapter(this, couponList));
            }
        } else {
            cardCouponLv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int requestCode, Exception exception) {

    }
}
