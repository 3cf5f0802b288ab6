/*
 * Shows sales and balance above a grid of endorsed products, or an empty-state view instead of the
 * grid. setData fills both texts, creates the adapter on its first call and passes the list to
 * updateData on later calls, then resizes the grid. showEmpty and showList only swap visibility,
 * so the caller decides which one applies. The click handler indexes the list last passed to
 * setData.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.adapter.EndorsementAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.model.MyEndorsementModel;
import com.cyvotia.android.util.CommonUtil;

import java.util.ArrayList;

/**
 * My endorsement page body: sales and balance, then the endorsed products in a grid, or an empty
 * hint. A product tap opens its shop page (getName holds the product id).
 */
public class MyEndorsementView extends BaseInflateView {
    private static final String TAG = "MyEndorsementView";
    private TextView salesText;
    private TextView balanceText;
    private GridView productGrid;
    private View emptyView;
    private ArrayList<MyEndorsementModel> items;
    private EndorsementAdapter adapter;

    public MyEndorsementView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_endorsement_view_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        salesText = (TextView) rootView.findViewById(R.id.endorsement_sales_tv);
        balanceText = (TextView) rootView.findViewById(R.id.endorsement_balance_tv);
        productGrid = (GridView) rootView.findViewById(R.id.endorsement_gv);
        emptyView = rootView.findViewById(R.id.no_data_ll);
        productGrid.setFocusable(false);
        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, WebViewWithShareActivity.class);
                // The page address is built from Constants.BASE and the item's getName value, then
                // H5UrlManager's user query is appended.
                intent.putExtra("url", H5UrlManager.appendQuery(Constants.BASE + "/wap/good.php?id="
                        + items.get(position).getName(), H5UrlManager.getUserQuery()));
                context.startActivity(intent);
            }
        });
    }

    /**
     * The list is kept as given (the caller keeps adding to it) and the grid redrawn.
     */
    public void setData(String sales, String balance, ArrayList<MyEndorsementModel> items) {
        // Stored before the adapter is touched, so clicks index the newest list.
        this.items = items;
        salesText.setText(sales);
        balanceText.setText(balance);
        // The first call binds a new adapter to the grid; later calls hand the new list to the
        // existing adapter instead of rebinding it.
        if (adapter == null) {
            adapter = new EndorsementAdapter(context, items);
            productGrid.setAdapter(adapter);
        } else {
            adapter.updateData(items);
        }
        // Resizes the grid after the adapter has the new items.
        CommonUtil.setAbsListViewHeight(productGrid);
    }

    public void showEmpty() {
        // Hides the grid while the empty view shows; showList does the reverse.
        emptyView.setVisibility(View.VISIBLE);
        productGrid.setVisibility(View.GONE);
    }

    public void showList() {
        emptyView.setVisibility(View.GONE);
        productGrid.setVisibility(View.VISIBLE);
    }
}
