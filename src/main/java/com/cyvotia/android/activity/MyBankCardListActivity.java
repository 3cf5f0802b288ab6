/*
 * Loads the bound cards each time the screen resumes, so a card added in AddBankCardActivity shows
 * on return. The list request posts the userId alone as a string body. Its callback rebuilds
 * bankCards from the reply's data array, then showCards sets a new adapter. bankCards and listView
 * are protected and showCards is a separate method, so subclasses can reuse the parsed cards and
 * change how they are shown.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.MyBankCardListAdapter;
import com.cyvotia.android.model.BankCard;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡: the user's bound cards, fetched on every resume; 添加 opens AddBankCardActivity.
 */
public class MyBankCardListActivity extends BaseActivity {

    private static final String TAG = "MyBankCardListActivity";
    protected ListView listView;
    /**
     * Cleared before each refill, so repeated resumes do not duplicate cards.
     */
    protected List<BankCard> bankCards = new ArrayList<BankCard>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog();
        // Request code 0 is ignored by the callback, since this is the only request.
        HttpRequest.create(cardsCallback).postWithString(0, Constants.BANK_CARD_LIST, "String", UserAccount.userId);
    }

    @Override
    public void initView() {
        setTitleText("我的银行卡");
        setLeftClickListener();
        setRightText("添加");
        setRightClickListener();
        listView = (ListView) findViewById(R.id.list_view);
        // no_data_tv shows whenever the adapter has no cards, including after an OK reply with no
        // data array.
        listView.setEmptyView(findViewById(R.id.no_data_tv));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_right_tv) {
            startActivity(new Intent(this, AddBankCardActivity.class));
        } else {
            super.onClick(view);
        }
    }

    /** Shows bankCards in the list. */
    protected void showCards() {
        listView.setAdapter(new MyBankCardListAdapter(this, bankCards));
    }

    ApiCallBack cardsCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    JSONArray data = json.optJSONArray("data");
                    // Cleared only on an OK reply; an error reply keeps the last list on screen.
                    bankCards.clear();
                    // A missing data array gives zero iterations, so the list becomes empty
                    // instead of failing.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject obj = data.optJSONObject(i);
                        BankCard card = new BankCard();
                        card.setBankId(obj.optString("bankId"));
                        card.setBankName(obj.optString("bankName"));
                        card.setBankLogo(obj.optString("bankLogo"));
                        card.setCardNum(obj.optString("cardNum"));
                        card.setPhone(obj.optString("phone"));
                        // optInt gives 0 when bindStatus is missing or is not a number.
                        card.setBindStatus(obj.optInt("bindStatus"));
                        bankCards.add(card);
                    }
                    showCards();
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
        }
    };
}
