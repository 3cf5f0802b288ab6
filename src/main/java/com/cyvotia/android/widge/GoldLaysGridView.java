/*
 * Shows a list of Shop items in a grid whose height is set by hand to fit all its rows. Tapping a
 * shop with a non-empty address opens a web page for that address with the user query appended.
 * Each getView call runs initViews, which builds a fresh layout, an empty list and an adapter over
 * that list. setItems then copies data into that same list, notifies the adapter and recomputes
 * the grid height. getItemHeight returns the first item height measured by the last resize.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.cyvotia.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class GoldLaysGridView extends BaseView {

	private static final String TAG = "GoldLaysGridView";
	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private GridView gridView;
	private GoldLaysGridAdapter adapter;
	private List<Shop> items;
	private int itemHeight;

	public GoldLaysGridView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView() {
		// Every call inflates a new root and replaces the grid, adapter and list, so items set
		// before this call are not carried over.
		initViews();
		return rootView;
	}

	@Override
	protected void initViews() {
		rootView = inflater.inflate(R.layout.gold_lays_grid_view_layout, null);
		gridView = (GridView) rootView.findViewById(R.id.gold_lays_gv);
		gridView.setFocusable(false);
		gridView.setSelector(android.R.color.transparent);
		// The adapter keeps this exact list object, so setItems changes its contents instead of
		// replacing it, and the adapter sees the change.
		items = new ArrayList<Shop>();
		adapter = new GoldLaysGridAdapter(context, items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the shared list directly, and an empty address means the
				// tap does nothing.
				if (!CommonUtil.isEmptyString(items.get(position).getAddress())) {
					Intent intent = new Intent(context,
							WebViewWithShareActivity.class);
					intent.putExtra("url", H5UrlManager.appendQuery(items
							.get(position).getAddress(), H5UrlManager
							.getUserQuery()));
					context.startActivity(intent);
				}
			}
		});
		// With the list still empty the loop runs zero times, so the grid height starts at 0.
		resizeGridHeight();
	}

	public void setItems(List<Shop> items) {
		// Null or empty input returns early and keeps the previous items and height.
		if (items == null || items.size() == 0) {
			return;
		}
		if (this.items == null) {
			this.items = new ArrayList<Shop>();
		}
		this.items.clear();
		this.items.addAll(items);
		adapter.notifyDataSetChanged();
		resizeGridHeight();
	}

	/** 自定义动态改变gridview高度 */
	private void resizeGridHeight() {
		int totalHeight = 0;
		// The row count assumes two items per row: 5 items gives (5+1)/2 = 3 rows, and 4 gives 2.
		// Row i takes the height of item i.
		for (int i = 0; i < (adapter.getCount() + 1) / 2; i++) {
			View listItem = adapter.getView(i, null, gridView);
			// Both specs are 0, which is an UNSPECIFIED measure spec, so each item reports its
			// natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			if (i == 0) {
				itemHeight = listItem.getMeasuredHeight();
			}
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			// The vertical spacing getter exists only from API 16, so older devices add no
			// spacing. On newer ones the spacing is added once per row, the last row included.
			if (Build.VERSION.SDK_INT >= 16) {
				totalHeight += gridView.getVerticalSpacing();
			}
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}

	/**
	 * 获取gridview的每一个item的高度
	 * 
	 * @return
	 */
	public int getItemHeight() {
		// Stays 0 until a resize has measured at least one item.
		return itemHeight;
	}

}
