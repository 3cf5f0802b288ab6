package com.cyvotia.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.android.adapter.CheckBankCardAdapter;
import com.cyvotia.android.model.BankCard;

/**
 * 选择银行卡: picks one of the user's cards. A tap returns it as "bankModle" with result code 100,
 * as MoneyTradeBaseActivity and RemainingBalanceActivity read it.
 */
public class BankCardListActivity extends MyBankCardListActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "BankCardListActivity";

    @Override
    public void initView() {
        super.initView();
        setTitleText("选择银行卡");
        listView.setOnItemClickListener(this);
    }

    /** The default card (bindStatus 0, the one MyBankCardListAdapter ticks) shows as selected. */
    @Override
    protected void showCards() {
        String defaultCardId = "";
        for (BankCard card : bankCards) {
            if (card.getBindStatus() == 0) {
                defaultCardId = card.getBankId();
            }
        }
        listView.setAdapter(new CheckBankCardAdapter(this, bankCards, defaultCardId));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(100, new Intent().putExtra("bankModle", bankCards.get(position)));
        finish();
    }
}
