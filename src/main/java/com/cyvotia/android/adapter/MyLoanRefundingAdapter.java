/*
 * Lists loans in repayment, reusing each row through a RefundingHolder kept in its tag. Each row
 * is filled with the title, launch time, loan amount, helper count and an overdue marker taken
 * from a MyLoanModel.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.MyLoanModel;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;

import java.util.List;

public class MyLoanRefundingAdapter extends BaseListAdapter<MyLoanModel> {

    private static final String TAG = "MyLoanAdapter";

    private Context context;

    private LayoutInflater inflater;

    private List<MyLoanModel> loans;

    public MyLoanRefundingAdapter(Context context, List<MyLoanModel> data) {
        super(data);
        this.context = context;
        this.loans = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundingHolder holder = null;

        // The layout is inflated and the holder cached only when there is no row to reuse. A
        // reused row gets every displayed field rewritten below.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.listview_my_loan_refunding, null);
            holder = new RefundingHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RefundingHolder) convertView.getTag();
        }

        MyLoanModel data = loans.get(position);
        holder.nameView.setText(data.getTitle());
        // Uses the same minute-precision date format and launch suffix as the loan list rows.
        holder.startTimeView.setText(DateUtils.formatDate(data.getApplyDate(), "yyyy-MM-dd HH:mm") + "发起");
        holder.loanMoneyView.setText(CommonUtil.formatStringAmount(data.getLoanMoney()));
        // Example: a people count of 12 displays as 12人.
        holder.helpNumView.setText(String.valueOf(data.getPeopleNum()) + "人");
        // Only an overdue flag of exactly 1 shows the overdue marker; any other value hides it.
        // Both branches are needed so that a reused overdue row does not keep the marker.
        if (1 == data.getOverdueFlag()) {//逾期
            holder.overdueLayout.setVisibility(View.VISIBLE);
        } else {
            holder.overdueLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Child views of one refunding row, found once per inflated layout.
     */
    public class RefundingHolder {
        private View colorView;
        private TextView nameView;
        private TextView startTimeView;
        private TextView loanMoneyView;
        private TextView helpNumView;
        private LinearLayout overdueLayout;

        public RefundingHolder(View v) {
            colorView = v.findViewById(R.id.credit_color_view);
            nameView = (TextView) v.findViewById(R.id.credit_name_tv);
            startTimeView = (TextView) v.findViewById(R.id.start_time_tv);
            loanMoneyView = (TextView) v.findViewById(R.id.loan_money_tv);
            helpNumView = (TextView) v.findViewById(R.id.help_pop_num_tv);
            overdueLayout = (LinearLayout) v.findViewById(R.id.overdue_ll);
        }
    }
}
