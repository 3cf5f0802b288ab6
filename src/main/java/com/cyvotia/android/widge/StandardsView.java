/*
 * Shows loans in a ListView. setData copies the caller's list into loans, which the adapter is
 * built on during the first call. It then notifies the adapter and calls
 * CommonUtil.setListViewHeightBasedOnChildren, so the height is measured with the new rows in
 * place. The click listener reads the same list, so a row's position is its index in loans.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.PPScatteredDetailActivity;
import com.cyvotia.android.adapter.ManageMoneyPPAdapter;
import com.cyvotia.android.model.ScatteredLoan;
import com.cyvotia.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loans open for investment on the finance home, one ManageMoneyPPAdapter row each; a tap opens
 * the loan's detail.
 */
public class StandardsView extends BaseInflateView {
    private static final String TAG = "StandardsView";
    private ListView listView;
    /**
     * Refilled in place, because the adapter keeps this same list.
     */
    private List<ScatteredLoan> loans;
    private ManageMoneyPPAdapter adapter;

    public StandardsView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.listview_only;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setFocusable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's position indexes loans directly.
                context.startActivity(PPScatteredDetailActivity.createIntent(context, loans.get(position).getLoanId(), 0));
            }
        });
    }

    public void setData(List<ScatteredLoan> list) {
        if (loans == null) {
            loans = new ArrayList<ScatteredLoan>();
        }
        loans.clear();
        // list must not be null. Because it is copied, later changes to the caller's list do not
        // show until setData runs again.
        loans.addAll(list);
        if (adapter == null) {
            // Built only once; later calls reuse it and rely on the refilled list.
            adapter = new ManageMoneyPPAdapter(context, loans);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // Runs after the notify so the height accounts for the new rows.
        CommonUtil.setListViewHeightBasedOnChildren(listView);
    }
}
