/*
 * Two-column grid of shop goods whose height is set by hand to fit every row. The view is inflated
 * on the first getView, and setGoods replaces the contents of the list the adapter reads and then
 * measures again. A tap opens the item's address, with the user query added, in a sharing web
 * screen. The list object handed to the adapter is kept and only cleared and refilled, so the
 * adapter keeps seeing the same list.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.adapter.GoldLaysGridAdapter;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.model.Shop;
import com.cyvotia.android.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class OpenStoreFragmentGoods extends BaseView {
    private static final String TAG = "OpenStoreFragmentGoods";
    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private GridView gridView;
    private GoldLaysGridAdapter adapter;
    private List<Shop> goods;

    /**
     * Nothing is inflated until getView. Calling setGoods before that fails because goods and
     * adapter are still null.
     */
    public OpenStoreFragmentGoods(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView() {
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        rootView = inflater.inflate(R.layout.gold_lays_grid_view_layout, null);
        gridView = (GridView) rootView.findViewById(R.id.gold_lays_gv);
        // Not focusable, so the grid does not take focus from its surroundings; the transparent
        // selector hides the press highlight.
        gridView.setFocusable(false);
        gridView.setSelector(android.R.color.transparent);
        goods = new ArrayList<Shop>();
        adapter = new GoldLaysGridAdapter(context, goods);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, WebViewWithShareActivity.class);
                intent.putExtra("url", H5UrlManager.appendQuery(goods.get(position).getAddress(), H5UrlManager.getUserQuery()));
                context.startActivity(intent);
            }
        });

        // Starts at zero height because the list is still empty.
        adjustHeight();
    }

    public void setGoods(List<Shop> goods) {
        this.goods.clear();
        this.goods.addAll(goods);
        adapter.notifyDataSetChanged();
        adjustHeight();
    }

    private void adjustHeight() {
        int h = 0;
        // Ceiling of the count over two columns: 5 goods give (5 + 1) / 2 = 3 rows, and 0 goods
        // give 0 rows and a height of 0.
        int rowsCount = (adapter.getCount() + 1) / 2;
        for (int i = 0; i < rowsCount; i++) {
            // Row i is sized by measuring the item at index i, built fresh with no recycled view,
            // at unbounded size.
            View item = adapter.getView(i, null, gridView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            h += item.getMeasuredHeight();
            // Spacing is added only on API 16 and up, where GridView.getVerticalSpacing exists.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                h += gridView.getVerticalSpacing();
            }
        }
        AppLog.error(TAG, "totalHeight:" + h);

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = h;
        gridView.setLayoutParams(params);
    }
}
