/*
 * Extends the purchase-success screen with the bonds the money was spread over. createIntent packs
 * the product id, bond list, student count and type as extras. initData, which runs in place of
 * the parent's, unpacks them, shows the count line and fills the bond list. Tapping the count line
 * opens the full bond list for the same product and type.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.RRHelpStuTeamRecordAdapter2;
import com.cyvotia.android.model.ScatteredLoan;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买成功 of a 人人定投 / 助学体验 purchase: also lists the students (bonds) the money went to,
 * with a link to the full 债权组成.
 */
public class PPSurelyBuySuccessActivity extends BuySuccessActivity {

    private String productId;
    private int helpNum;
    private String type;

    /**
     * The bonds are copied into an ArrayList for the extra, and null becomes an empty list, so
     * initData gets a list to hand to the adapter.
     */
    public static Intent createIntent(Context context, String productId, List<ScatteredLoan> bonds, int helpNum, String type) {
        Intent intent = new Intent(context, PPSurelyBuySuccessActivity.class);
        intent.putExtra("productId", productId);
        // ScatteredLoan.fromJsonArray gives null for no bonds.
        intent.putExtra("bonds", bonds == null ? new ArrayList<ScatteredLoan>() : new ArrayList<ScatteredLoan>(bonds));
        intent.putExtra("helpNum", helpNum);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        productId = getIntent().getStringExtra("productId");
        // A missing helpNum reads as 0, so the line then counts 0 students.
        helpNum = getIntent().getIntExtra("helpNum", 0);
        type = getIntent().getStringExtra("type");
        List<ScatteredLoan> bonds = (List<ScatteredLoan>) getIntent().getSerializableExtra("bonds");

        TextView helpNumView = (TextView) findViewById(R.id.help_num_tv);
        helpNumView.setText("您的投资帮助了" + helpNum + "名学生，查看债权组成");
        helpNumView.setVisibility(View.VISIBLE);
        // Listening here routes the tap to onClick below. Every other view falls through to the
        // parent.
        helpNumView.setOnClickListener(this);
        ListView bondList = (ListView) findViewById(R.id.bond_lv);
        bondList.setAdapter(new RRHelpStuTeamRecordAdapter2(this, bonds));
        bondList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.help_num_tv) {
            startActivity(CreditorFormDetailListActivity.createIntent(this, productId, helpNum, type));
        } else {
            super.onClick(v);
        }
    }
}
