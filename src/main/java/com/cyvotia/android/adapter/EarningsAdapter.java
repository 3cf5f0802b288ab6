/*
 * Lists MyEarningsBean entries, each row holding its own nested ListView of items. Every bind
 * gives the inner list a new EarningsItemAdapter and stretches it to the full height of its rows
 * through adjustListHeight, so it does not scroll inside the outer list. It also sets a click
 * handler that opens ProfitDetailActivity with the tapped item's fields.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.ProfitDetailActivity;
import com.cyvotia.android.model.EarningsItem;
import com.cyvotia.android.model.MyEarningsBean;
import com.cyvotia.android.util.AppLog;

import java.util.ArrayList;

public class EarningsAdapter extends BaseListAdapter {
	private static final String TAG = "MyEarningsAdapter";
	private ArrayList<MyEarningsBean> earnings;
	private Context context;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private int itemSpacing;
	
	public EarningsAdapter(Context context, ArrayList<MyEarningsBean> earnings , int itemSpacing) {
		super(earnings);
		this.context = context;
		this.earnings = earnings;
		inflater = LayoutInflater.from(context);
		this.itemSpacing = itemSpacing;
	}
	
	public EarningsAdapter(Context context, ArrayList<MyEarningsBean> earnings) {
		super(earnings);
		this.context = context;
		this.earnings = earnings;
		inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EarningsViewHolder holder ;
		// A reused row already carries the holder that was put in its tag when it was first
		// inflated.
		if (convertView != null) {
			holder = (EarningsViewHolder) convertView.getTag();
		} else {
			// Inflating with a null parent ignores the layout root's own layout parameters.
			convertView = inflater.inflate(R.layout.listview_my_earnings, null);
			holder = new EarningsViewHolder();
			holder.dateTv = (TextView) convertView.findViewById(R.id.textview_earnings_date);
			holder.moneyTv = (TextView) convertView.findViewById(R.id.textView_earnings_money);
			holder.detailList = (ListView) convertView.findViewById(R.id.listView_event);
			convertView.setTag(holder);
		}
		final MyEarningsBean bean = earnings.get(position);
		holder.dateTv.setText(bean.getTotalEarnings());
		holder.moneyTv.setText("+"+bean.getTodayEarnings());
		// A new inner adapter is made on every bind, so a reused row never keeps the previous
		// entry's items.
		EarningsItemAdapter adapter = new EarningsItemAdapter(context, (ArrayList) bean.getEarningsList());
		holder.detailList.setAdapter(adapter);
		adjustListHeight(holder.detailList);
		// The listener is replaced on each bind and captures this row's bean, so a recycled row
		// opens the details of the item it shows now.
		holder.detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's own day is looked up in earnings. The inner position is then
				// reused on that day's list.
				int parentPosition = earnings.indexOf(bean);
				AppLog.error(TAG, "parentPosition  ==  "+parentPosition);
				// If bean is no longer in earnings, indexOf gave -1 and this get throws.
				MyEarningsBean dayEarnings = earnings.get(parentPosition);
				String date = dayEarnings.getTotalEarnings();
				EarningsItem earningsItem = (EarningsItem) dayEarnings.getEarningsList().get(position);
				String everyDayMoney = earningsItem.getDate();
				String name = earningsItem.getTitle();
				String capital = earningsItem.getType();
				
				// The extras carry the entry's getTotalEarnings as "date" and the item's getDate,
				// getTitle and getType as "everyDayMoney", "name" and "capital".
				Intent intent = new Intent(context,ProfitDetailActivity.class);
				intent.putExtra("date", date);
				intent.putExtra("name", name);
				intent.putExtra("everyDayMoney", everyDayMoney);
				intent.putExtra("capital", capital);
				context.startActivity(intent);
			}
		});
		

		return convertView;
	}
	
	//dynamic reset listview height
	public void adjustListHeight(ListView myListView){
		//getting adapter
		ListAdapter listAdapter = myListView.getAdapter();
		// Without an adapter the height is left as it is.
		if(listAdapter==null){
		return;
		} 
		int totalHeight =0;
		for(int i = 0,len =listAdapter.getCount();i<len;i++){
		// Each row is built fresh just for measuring; measure(0, 0) passes UNSPECIFIED specs, so
		// each row takes its natural height.
		View listItem = listAdapter.getView(i, null, myListView);
		listItem.measure(0, 0);
		totalHeight += listItem.getMeasuredHeight();
		} 
		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		// Adds one divider between each pair of rows. For example, 3 rows of 60 px with 1 px
		// dividers give 182 px, and 0 rows give 0 px.
		params.height =totalHeight+ (myListView.getDividerHeight() * Math.max(0, listAdapter.getCount()-1));
		myListView.setLayoutParams(params);
	}
	
	public class EarningsViewHolder {
		private TextView dateTv;
		private TextView moneyTv;
		private  ListView detailList;
	}
}
