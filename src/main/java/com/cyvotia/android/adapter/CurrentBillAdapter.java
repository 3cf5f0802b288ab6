/*
 * Feeds an expandable list in which each Bill is a group showing its name and total in yuan. Each
 * entry of a bill's getEachBills() list is a child row. Group views are inflated anew on every
 * call, while child views reuse convertView and only look up their text views again. IDs are the
 * raw positions within the group or bill list.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Bill;
import com.cyvotia.android.model.EachBill;

import java.util.ArrayList;

/** 当前借款账单页面适配器 */
public class CurrentBillAdapter extends BaseExpandableListAdapter {

	private ArrayList<Bill> bills;
	private Context context;
	private LayoutInflater inflater;

	public CurrentBillAdapter(Context context, ArrayList<Bill> bills) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.bills = bills;
	}

	@Override
	public int getGroupCount() {
		return bills.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes straight from the bill's list, so a bill with an empty list
		// expands to nothing.
		return getBill(groupPosition).getEachBills().size();
	}

	public Bill getBill(int groupPosition) {
		return bills.get(groupPosition);
	}

	public EachBill getBillItem(int groupPosition, int childPosition) {
		// Elements are cast to EachBill, so the list must hold only EachBill objects.
		return (EachBill) getBill(groupPosition).getEachBills().get(childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getBill(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getBillItem(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is discarded and a new group row is inflated on each call.
		convertView = inflater.inflate(R.layout.ex_listview_item_group, null);
		TextView textView_bill_name = (TextView) convertView
				.findViewById(R.id.textView_bill_name);
		TextView textView_total = (TextView) convertView
				.findViewById(R.id.textView_total);
		Bill bill = getBill(groupPosition);
		textView_bill_name.setText(bill.getBillName());
		// The "元" suffix is appended to whatever getTotal() returns, so 300 prints as "300元".
		textView_total.setText(bill.getTotal() + "元");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ex_listview_item_child,
					null);
		}
		TextView textView_eachBillId = (TextView) convertView
				.findViewById(R.id.textView_eachBillId);
		TextView textView_date = (TextView) convertView
				.findViewById(R.id.textView_date);
		TextView textView_principal = (TextView) convertView
				.findViewById(R.id.textView_principal);
		TextView textView_interest = (TextView) convertView
				.findViewById(R.id.textView_interest);
		View view_bottom_space = convertView
				.findViewById(R.id.view_bottom_space);
		// The bottom spacer appears only under the last child of a group, separating it from the
		// next group.
		if (isLastChild) {
			view_bottom_space.setVisibility(View.VISIBLE);
		} else {
			view_bottom_space.setVisibility(View.GONE);
		}
		// Texts are filled on every call, so a reused child view never shows a previous bill's
		// values.
		EachBill eachBill = getBillItem(groupPosition, childPosition);
		textView_eachBillId.setText(eachBill.getEachBillId());
		textView_principal.setText(eachBill.getSummary());
		textView_date.setText("本金：" + eachBill.getPrincipal());
		textView_interest.setText("利息：" + eachBill.getInterest());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static final String tag = "CurrentBillAdapter";
}
