/*
 * Shows each IncomeDetail as a row with its order type and bond user name, its date and its income
 * to two decimals; a new row view is inflated on every call.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.IncomeDetail;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;

import java.util.List;

/**
 * 我的收益详情列表适配器
 */
public class IncomeDetailAdapter extends BaseListAdapter<IncomeDetail> {
	private static final String TAG = "MyIncomeDetailListAdapter";

	private LayoutInflater inflater;
	
	
	public IncomeDetailAdapter(Context context, List<IncomeDetail> data) {
		super(data);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so no text from another row can carry over.
		convertView = inflater.inflate(R.layout.income_detail_item_layout, null);
		IncomeDetail item = (IncomeDetail) getItem(position);
		TextView orderTypeNameTv = (TextView) convertView.findViewById(R.id.order_type_name_tv);
		TextView timeTv = (TextView) convertView.findViewById(R.id.time_tv);
		TextView incomeTv = (TextView) convertView.findViewById(R.id.income_tv);
		
		// The create date is formatted as yyyy-MM-dd after a fixed prefix.
		timeTv.setText("投资时间 " + DateUtils.formatDate(item.getCreateDate(), "yyyy-MM-dd"));
		incomeTv.setText(CommonUtil.formatToTwoDecimals(item.getIncome()));
		// Order types 0 to 3 each pick a label placed before the bond user name; any other type
		// leaves the label as the layout inflates it.
		switch (item.getOrderType()) {
			case 0:
				orderTypeNameTv.setText("人人定投  " + item.getBondUserName());
				break;
			case 1:
				orderTypeNameTv.setText("人人散标  " + item.getBondUserName());
				break;
			case 2:
				orderTypeNameTv.setText("新手定投  " + item.getBondUserName());
				break;
			case 3:
				orderTypeNameTv.setText("一键定投  " + item.getBondUserName());
				break;
			default:
				break;
		}
		
		return convertView;
	}
	
}
