/*
 * Shows loan products as rows of icon, title and subtitle, reading each LoanModel from the base
 * adapter's dataList, which the constructor fills through super. getView inflates a new
 * u_loan_item_layout row on every call. It loads the icon from its URL with Glide, and title and
 * subtitle are set as plain text.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.LoanModel;

import java.util.List;

/**
 * 我要借款适配器
 */
public class ULoanAdapter extends BaseListAdapter<LoanModel> {

    private static final String TAG = ULoanAdapter.class.getSimpleName();
    private Context context;

    public ULoanAdapter(List<LoanModel> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position indexes dataList directly, so it must be below the count the base adapter
        // reports.
        LoanModel loan = dataList.get(position);
        convertView = LayoutInflater.from(context).inflate(R.layout.u_loan_item_layout, null);
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.u_loan_icon_iv);//图标
        TextView titleTv = (TextView) convertView.findViewById(R.id.u_loan_title_tv);//标题
        TextView subTitleTv = (TextView) convertView.findViewById(R.id.u_loan_subtitle_tv);//副标题
        // Glide loads the URL asynchronously into the icon and shows default_gray if the load
        // fails.
        com.bumptech.glide.Glide.with(context).load(loan.getIconUrl()).error(R.mipmap.default_gray).into(iconIv);
        titleTv.setText(loan.getTitle());
        subTitleTv.setText(loan.getSubTitle());
        return convertView;
    }

    private void noOp(){}

    private void bindCreditInfo(View convertView,LoanModel loan){
        TextView peopleNum = (TextView) convertView.findViewById(R.id.u_loan_credit_people_num_tv);//多少人
        TextView haveRaiseMoney = (TextView) convertView.findViewById(R.id.u_loan_credit_money_num_tv);//已经多少钱
        TextView raiseMoneyTv = (TextView) convertView.findViewById(R.id.u_loan_raise_money_tv);//筹款金额
        ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.u_loan_credit_pb);//进度
        raiseMoneyTv.setText("￥"+loan.getLoanMoney());
        peopleNum.setText("由"+loan.getPeopleNum()+"人帮我助学");
        haveRaiseMoney.setText("已助学￥"+loan.getRaiseMoney());
        String schedule = loan.getSchedule();
        pb.setProgress((int)(Float.parseFloat(schedule)*100));
    }
}
