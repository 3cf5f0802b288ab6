/*
 * Draws a month-grouped list of TradeDetail entries in recycled trading_detail_item_layout rows
 * with a tagged ViewHolder. Each row compares its business month with its neighbours: the previous
 * one decides whether the month header shows, and the next one decides whether a short or long
 * divider is drawn. The first row's header reads 本月 when its month is the current month. Amounts
 * are signed and coloured according to getSymbol.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.TradeDetail;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;

import java.util.ArrayList;

/**
 * 交易明细
 */
public class TradingDetailListAdapter2 extends BaseListAdapter<TradeDetail> {
	private static final String TAG = "TradingDetailListAdapter";
	private Context context;
	private LayoutInflater inflater;

	public TradingDetailListAdapter2(Context context,
									 ArrayList<TradeDetail> tradeDetails) {
		super(tradeDetails);
		this.context = context;
		this.data = tradeDetails;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trading_detail_item_layout,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradeDetail item = (TradeDetail) getItem(position);
		// Neighbour comparisons assume entries of the same month are adjacent in the data.
		int month = item.getBusinessMonth();

		// 设置月份title
		holder.monthView.setText(item.getBusinessMonth() + "月");

		// 根据上下数据的月份不同,设置月份title
		if (position > 0) {
			// Example: months 5, 5, 4 show headers on rows 0 and 2 only.
			if (month == data.get(position - 1)
					.getBusinessMonth()) {
				holder.titleLayout.setVisibility(View.GONE);
			} else {
				holder.titleLayout.setVisibility(View.VISIBLE);
			}
		} else if (position == 0) {
			holder.titleLayout.setVisibility(View.VISIBLE);

			// 是否需要显示“本月”
			if (item.getBusinessMonth() == DateUtils.getCurrentMonth()) {
				// Only row 0 can be relabelled 本月; a later header for the current month keeps its
				// plain number text, which is reset at the top of every bind.
				AppLog.error(TAG, "本月 == " + DateUtils.getCurrentMonth());
				holder.monthView.setText("本月");
			}
		}

		// 获取明细状态文字
		holder.statusView.setText(item.getCashTitle());

		// 根据下一项月份不同，设置线段样式
		if (position + 1 < data.size()) {
			// A following row of the same month gives a short line, and a new month or the last
			// row gives a long line; with months 5, 5, 4, row 0 gets a short line and rows 1 and 2
			// get long ones.
			if (month == data.get(position + 1)
					.getBusinessMonth()) {
				// 短线
				holder.longLineView.setVisibility(View.GONE);
				holder.shortLineView.setVisibility(View.VISIBLE);
			} else {
				// 长线
				holder.longLineView.setVisibility(View.VISIBLE);
				holder.shortLineView.setVisibility(View.GONE);
			}
		} else {
			// 长线
			holder.longLineView.setVisibility(View.VISIBLE);
			holder.shortLineView.setVisibility(View.GONE);
		}
		// 时间
		holder.dateView.setText(DateUtils.formatDateTime(item.getDrawDate(),
				"yyyy-MM-dd HH:mm"));
		holder.hintView.setText(item.getCashText());
		// Symbol 0 means income, shown as + in red. Any other value is shown as expense with - in
		// green; for example, money 30 gives -30.
		if (item.getSymbol() == 0) {
			// 收入
			holder.moneyView
					.setTextColor(CommonUtil.getColorById(R.color.red_ff5544));
			holder.moneyView.setText("+" + item.getMoney());// +xxx
		} else {
			// 支出
			holder.moneyView
					.setTextColor(CommonUtil.getColorById(R.color.green_22cccc));
			holder.moneyView.setText("-" + item.getMoney());// -xxx
		}
		return convertView;
	}

	public class ViewHolder {
		public final View rootView;
		private final TextView hintView;
		public final TextView monthView;
		public final TextView statusView;
		public final TextView moneyView;
		public final TextView dateView;
		public final RelativeLayout titleLayout;
		public final View shortLineView;
		public final View longLineView;
		public ViewHolder(View rootView) {
			monthView = (TextView) rootView.findViewById(R.id.textView_month);
			titleLayout = (RelativeLayout) rootView.findViewById(R.id.ll_title);
			statusView = (TextView) rootView.findViewById(R.id.textView_status);
			dateView = (TextView) rootView.findViewById(R.id.textView_date);
			moneyView = (TextView) rootView.findViewById(R.id.textView_money);
			hintView = (TextView) rootView.findViewById(R.id.hint_tv);

			shortLineView = rootView.findViewById(R.id.view_line_short);
			longLineView = rootView.findViewById(R.id.view_line_long);
			this.rootView = rootView;
		}
	}
}
