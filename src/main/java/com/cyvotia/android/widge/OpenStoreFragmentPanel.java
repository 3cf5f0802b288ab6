/*
 * Category panel laid out as a grid whose height is set by hand and can fold to two rows. setItems
 * copies the categories into the list the adapter reads, installs a new adapter and sizes the grid
 * at full height. updateHeight works out a row count, shows the more controls only when there are
 * more than two rows or the panel is folded, and sums the measured item heights. The more area and
 * icon both toggle the expanded flag and resize, and tapping a category opens a goods list page
 * for its id.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.model.Category;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.ArrayList;

public class OpenStoreFragmentPanel extends BaseView {
    private static final String TAG = "OpenStoreFragmentPanel";
    private LayoutInflater inflater;
    private View rootView;
    private GridView gridView;
    private RelativeLayout moreLayout;
    private ImageView moreIcon;
    private PanelAdapter panelAdapter;
    private Context context;
    /**
     * Set by onClick just before resizing: true goes with full height, and false goes with two
     * rows.
     */
    private boolean expanded = false;
    /**
     * Kept as one list that is cleared and refilled, so the adapter and the click handler read
     * current data.
     */
    private ArrayList<Category> items = new ArrayList<Category>();

    public OpenStoreFragmentPanel(Context context) {
        this.context = context;
        initViews();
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
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.open_store_fragment_view_panel, null);
        gridView = (GridView) rootView.findViewById(R.id.gridView_panel);

        moreLayout = (RelativeLayout) rootView.findViewById(R.id.rl_more);
        moreIcon = (ImageView) rootView.findViewById(R.id.iv_more);
        // The view itself handles clicks from both more controls, in onClick.
        moreLayout.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final Category category = items.get(position);

                Intent intent = new Intent(context, WebViewWithShareActivity.class);
                // The link is the goods list page plus the user query, then cat_id and a
                // percent-encoded cat_name taken from the category's getIconUrl value.
                intent.putExtra("url", H5UrlManager.appendQuery(Constants.BASE + "/wap/api/listofgoods.php", H5UrlManager.getUserQuery()) + "&cat_id=" + category.getCategoryId() + "&cat_name="
                        + Uri.encode(category.getIconUrl()));
                context.startActivity(intent);
            }
        });
    }

    public void setItems(ArrayList<Category> items) {
        this.items.clear();
        this.items.addAll(items);
        // An empty list leaves any earlier adapter and height as they were.
        if (this.items.size() > 0) {
            panelAdapter = new PanelAdapter();
            gridView.setAdapter(panelAdapter);
            updateHeight(4, 0);
        }
    }

    public void updateHeight(int col, int state) {
        // Rows to show: state 2 folds to exactly 2, and any other state uses the ceiling of count
        // over col. For example, 10 items in 4 columns give 10 / 4 = 2, plus 1 for the remainder,
        // so 3 rows.
        int count = 0;
        if (state == 2)
            count = 2;
        else {
            count = panelAdapter.getCount() / col;
            AppLog.error(TAG, "count" + count);
            if (panelAdapter.getCount() % col > 0) {
                count++;
            }
        }
        // With state 2 the count is exactly 2, but the more controls stay visible to expand again.
        if (count <= 2 && state != 2) {
            moreLayout.setVisibility(View.GONE);
            moreIcon.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.VISIBLE);
        }
        int h = 0;
        int rowsCount = count;
        // Row i is sized by the item at index i, each built fresh and measured at unbounded size.
        for (int i = 0; i < rowsCount; i++) {
            View item = panelAdapter.getView(i, null, gridView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            h += item.getMeasuredHeight();
            // Vertical spacing counts only on API 16 and up, where GridView exposes it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                h += gridView.getVerticalSpacing();
            }
        }
        AppLog.error(TAG, "totalHeight:" + h + "...rowsCount:" + rowsCount + "...isOpen" + expanded);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = h;
        gridView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Both more controls share one branch, so either one flips the flag.
        switch (v.getId()) {
            case R.id.rl_more:
            case R.id.iv_more:
                if (expanded) {
                    expanded = false;
                    updateHeight(4, 2);
                } else {
                    expanded = true;
                    updateHeight(4, 0);
                }
                break;
        }
    }

    private class PanelAdapter extends BaseAdapter {

        public PanelAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Reads items directly, so it reflects the list as it stands.
         */
        public Category getCategory(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only rebound; its child views are looked up again on
            // each call.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_girdview_open_store_panel, null);
            }

            ImageView icon = (ImageView) convertView.findViewById(R.id.imageView_icon);
            TextView title = (TextView) convertView.findViewById(R.id.textView_title);

            Category category = getCategory(position);
            // The title shows the getIconUrl value and the icon loads from the getExtra value; the
            // click handler also uses getIconUrl for cat_name.
            title.setText(category.getIconUrl());
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(category.getExtra(), icon, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));

            return convertView;
        }


    }

}
