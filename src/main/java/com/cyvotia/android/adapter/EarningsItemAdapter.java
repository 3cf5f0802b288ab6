/*
 * Lists earnings entries, each with its title and its amount shown with a leading plus sign, and
 * reuses row views through a holder kept in the view tag.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.EarningsItem;

import java.util.ArrayList;

public class EarningsItemAdapter extends BaseListAdapter {

	private ArrayList<EarningsItem> items;
	private Context context;
	private LayoutInflater inflater;

	public EarningsItemAdapter(Context context, ArrayList<EarningsItem> items) {
		super(items);
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
    public View getView(int index, View view, ViewGroup group) {
		EarningsItemViewHolder holder;
		if (view != null) {
			holder = (EarningsItemViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.listview_earnings_item, null);
			
			holder = new EarningsItemViewHolder();
			holder.nameTv = (TextView) view.findViewById(R.id.textView_name);
			holder.returnTv = (TextView) view.findViewById(R.id.textView_return);

			view.setTag(holder);
		}
		
		EarningsItem item = items.get(index);
		holder.nameTv.setText(item.getTitle());
		// String concatenation adds the sign, so an amount of 12.5 shows "+12.5" and a null shows
		// "+null".
		holder.returnTv.setText("+"+item.getAmount());

		return view;
    }
	
	/**
	 * The holder is created only when a row is first inflated; getView reads it back from the tag
	 * for recycled rows.
	 */
	public class EarningsItemViewHolder {
		private TextView nameTv;
		private TextView returnTv;
	}
	
	private static final String tag = "EarningsItemAdapter";
}
