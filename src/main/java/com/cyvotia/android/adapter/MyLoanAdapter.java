/*
 * Shows the user's loan applications in a list, reusing rows through a LoanHolder kept in each
 * view's tag. getView writes the title, the launch time and the raised and target amounts.
 * bindStatus then switches the status area between a remaining-day count and an icon with a label.
 * Each status path sets every status view it leaves visible, so reused rows do not show stale
 * values there.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.MyLoanModel;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;

import java.util.List;

public class MyLoanAdapter extends BaseListAdapter<MyLoanModel> {

	private static final String TAG = "MyLoanAdapter";

	private Context context;

	private LayoutInflater inflater;

	private List<MyLoanModel> loans;

	public MyLoanAdapter(Context context, List<MyLoanModel> data) {
		super(data);
		this.context = context;
		this.loans = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoanHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_my_loan, null);
			holder = new LoanHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LoanHolder) convertView.getTag();
		}

		MyLoanModel data = loans.get(position);

		// Every loan row uses the same strip colour, whatever its status.
		holder.colorView.setBackgroundColor(CommonUtil.getColorById(R.color.green_22cccc));
		holder.nameView.setText(data.getTitle());
		// The apply date is formatted to minute precision before the launch suffix is appended.
		holder.startTimeView.setText(DateUtils.formatDate(data.getApplyDate(), "yyyy-MM-dd HH:mm") + "发起");
		holder.yesMoneyView.setText(CommonUtil.formatStringAmount(data.getRaiseMoney()));
		holder.targetMoneyView.setText(CommonUtil.formatStringAmount(data.getLoanMoney()));
		bindStatus(holder, data);

		return convertView;
	}

	private void bindStatus(LoanHolder holder, MyLoanModel data) {
		// Status 1 shows the remaining-day count and hides the icon; every other status does the
		// reverse. Both visibilities are set before the switch, so the switch only has to fill in
		// content.
		holder.statusIconView.setVisibility(1 == data.getStatus() ? View.GONE : View.VISIBLE);
		holder.dayNumView.setVisibility(1 == data.getStatus() ? View.VISIBLE : View.GONE);
		// Statuses 1, 2, 4 and 5 set the icon and label text here; any other status clears them.
		switch (data.getStatus()) {
		case 1:
			// Example: getLeftDay() of 7 displays as 7天.
			holder.dayNumView.setText(String.valueOf(data.getLeftDay()) + "天");
			holder.statusNameView.setText(R.string.surplus_day_string);
			break;
		case 2:
			holder.statusIconView.setImageResource(R.mipmap.gan_tan_hao);
			holder.statusNameView.setText(R.string.money_no_full_string);
			break;
		case 4:
			holder.statusIconView.setImageResource(R.mipmap.cuo_wu_icon);
			holder.statusNameView.setText(R.string.data_error_string);
			break;
		case 5:
			holder.statusIconView.setImageResource(R.mipmap.dai_shen_he);
			holder.statusNameView.setText(R.string.data_checking_string);
			break;
		default:
			holder.statusIconView.setImageDrawable(null);
			holder.statusNameView.setText("");
			break;
		}
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated and read only by the
	 * enclosing adapter.
	 */
	public class LoanHolder {
		private View colorView;
		private TextView nameView;
		private TextView startTimeView;
		private TextView yesMoneyView;
		private TextView targetMoneyView;
		private TextView dayNumView;
		private final ImageView statusIconView;
		private final TextView statusNameView;

		public LoanHolder(View v) {
			colorView = v.findViewById(R.id.credit_color_view);
			nameView = (TextView) v.findViewById(R.id.credit_name_tv);
			startTimeView = (TextView) v.findViewById(R.id.start_time_tv);
			yesMoneyView = (TextView) v.findViewById(R.id.yes_money_tv);
			targetMoneyView = (TextView) v.findViewById(R.id.target_money_tv);
			dayNumView = (TextView) v.findViewById(R.id.day_num_tv);
			statusIconView = (ImageView) v.findViewById(R.id.loan_status_iv);
			statusNameView = (TextView) v.findViewById(R.id.loan_status_name_tv);
		}
	}
}
