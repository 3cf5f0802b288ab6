/*
 * Lists the student loans that make up one creditor order. The list is a pull-to-refresh list that
 * pages through server results using the base class's pageIndex, parser, items, adapter and
 * listCallback. createIntent packs the order id, student count and type. onCreate binds views and
 * sets up the list before initData reads those extras, fills the header count, builds the adapter
 * and requests the first page.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.R;
import com.cyvotia.android.abstracts.PullToRefreshBaseActivity;
import com.cyvotia.android.adapter.CreditorFormDetailListAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.ScatteredLoan;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditorFormDetailListActivity extends PullToRefreshBaseActivity<ScatteredLoan> {


    private static final String TAG = "CreditorFormDetailListActivity";

    @BindView(value = R.id.creditor_form_pop_num_tv)
    TextView creditorFormPopNumTv;

    private int num;
    private String type;
    private String orderId;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_form_detail_list);
        // Binding must happen before initData, which writes the count into creditorFormPopNumTv.
        ButterKnife.bind(this);
        listView = (PullToRefreshListView) ButterKnife.findById(this, R.id.pp_creditor_pop_lv);
        // Pulls at both ends are enabled; the refresh events go to the listener this activity
        // inherits.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);

        setLeftClickListener();
        setTitleText("债权组成");
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                super.onClick(v);
        }
    }


    /**
     * Packs the order id, the student count shown in the header, and the type sent with each page
     * request.
     */
    public static Intent createIntent(Context context, String id, int num, String type) {
        Intent intent = new Intent(context, CreditorFormDetailListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("num", num);
        intent.putExtra("type", type);
        return intent;
    }


    @Override
    public void initData() {
        super.initData();

        // Without an intent there is no order to load, so the screen closes.
        if (getIntent() == null) {
            finish();
        } else {
            orderId = getIntent().getStringExtra("id");
            num = getIntent().getIntExtra("num", 0);
            type = getIntent().getStringExtra("type");

            creditorFormPopNumTv.setText("债权组成：" + num + "名学生");

            // The parser, item list and adapter are inherited fields and must be in place before
            // the first loadData call.
            parser = new ScatteredLoan();
            items = new ArrayList<>();
            adapter = new CreditorFormDetailListAdapter(this, items);
            listView.setAdapter(adapter);
            loadData();
        }
    }

    @Override
    public void loadData() {
        try {
            showLoadingDialog();
            JSONObject jsonData = new JSONObject();
            jsonData.put("type", type);
            // pageIndex comes from the base class, so each call fetches whichever page it
            // currently holds; replies go to the inherited listCallback.
            jsonData.put("page", pageIndex);
            jsonData.put("orderId", orderId);
            HttpRequest.create(listCallback).postWithData(0, Constants.API_BOND_LIST, "BondVO", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDetailLoaded(JSONObject data) {

    }

}
