/*
 * Shows TradingRecordInfo records grouped by trade type in recycled item_listview_trading_record
 * rows. Each row's header, taken from the trade title, shows only where the type differs from the
 * previous row, and the next row's type picks a short or long divider. The status text joins the
 * remark with the outcome. The amount gets its sign from getTradeCount and its colour from a pair
 * chosen by the colorMode passed to the constructor.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.TradingRecordInfo;

import java.util.ArrayList;

/**
 * 交易明细
 */
public class TradingRecordAdapter extends BaseListAdapter {
    private static final String TAG = "TradingRecordAdapter";
    private Context context;
    /**
     * Holds the list passed to the base constructor; neighbour comparisons read this field, while
     * the current item comes from getItem.
     */
    private ArrayList<TradingRecordInfo> records;
    private LayoutInflater inflater;
    /**
     * 0 selects the red and blue colours; any other value selects the fe_text_color and
     * title_color pair.
     */
    private int colorMode;

    public TradingRecordAdapter(Context context, ArrayList<TradingRecordInfo> records,int colorMode) {
        super(records);
        this.context = context;
        this.records = records;

        inflater = LayoutInflater.from(context);
        this.colorMode = colorMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_listview_trading_record,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        TradingRecordInfo item = (TradingRecordInfo) getItem(position);

        holder.monthView.setText(item.getTradeTitle());
        // Despite the variable name, grouping uses the trade type, and rows of one type must be
        // adjacent to get one header per group. Example: types 1, 1, 2 show headers on rows 0 and
        // 2.
        int month = item.getTradeType();
        if(position > 0){
            if(month == records.get(position -1).getTradeType()){
                holder.titleLayout.setVisibility(View.GONE);
            }else{
                holder.titleLayout.setVisibility(View.VISIBLE);
                }
        }else if(position == 0){
            holder.titleLayout.setVisibility(View.VISIBLE);
        }

        //根据不同类型显示线条图

        if(position+1 < records.size()){
            // A following row of the same type gets a short line; a change of type or the last row
            // gets a long line.
            if(month == records.get(position + 1).getTradeType()){
                //短线
                holder.longLineView.setVisibility(View.GONE);
                holder.shortLineView.setVisibility(View.VISIBLE);
            }else{
                //长线
                holder.longLineView.setVisibility(View.VISIBLE);
                holder.shortLineView.setVisibility(View.GONE);
            }
        }else{
            //长线
            holder.longLineView.setVisibility(View.VISIBLE);
            holder.shortLineView.setVisibility(View.GONE);
        }

        //明细状态
        if(item.getTradeStatus() == 2){//2：成功，3：失败
            holder.statusView.setText(item.getTradeRemark() + "成功");      // 成功
        }else if(item.getTradeStatus() == 3){
            holder.statusView.setText(item.getTradeRemark() +"失败");       //失败
        }else if("提现".equals(item.getTradeRemark())){
            holder.statusView.setText(item.getTradeRemark() +"已发起");     // 提现过程
        }else{
            holder.statusView.setText("");
        }
        String tradeTime = item.getTradeTime();
        holder.dateView.setText(tradeTime);
        // 明细金额
        if(item.getTradeCount() == 0){
            // A trade count of 0 marks an incoming amount shown with +, and the amount text itself
            // comes from getTradeNo. Any other count gives - and the second colour of the chosen
            // pair.
            holder.moneyView.setText("+" + item.getTradeNo());
            if (colorMode == 0) {//红色
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.back_color_red));
            }else{
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.fe_text_color));
            }
        }else{
            holder.moneyView.setText("-" + item.getTradeNo());
            if (colorMode == 0) {//蓝色
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.typeface_blue));
            }else{
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.title_color));
            }
        }



        return convertView;
    }

    public class ViewHolder {
        public final View rootView;
        public final TextView monthView;
        public final TextView statusView;
        public final TextView moneyView;
        public final TextView dateView;
        public final LinearLayout titleLayout;
        public final View shortLineView;
        public final View longLineView;
        public ViewHolder(View rootView) {
            monthView = (TextView) rootView.findViewById(R.id.textView_month);//设置月份title
            titleLayout = (LinearLayout)rootView.findViewById(R.id.ll_title);
            statusView = (TextView) rootView.findViewById(R.id.textView_status);//获取明细状态文字
            dateView = (TextView) rootView.findViewById(R.id.textView_date);//时间
            moneyView = (TextView) rootView.findViewById(R.id.textView_money);//金额
            //线条样式
            shortLineView = rootView.findViewById(R.id.view_line_short);//短线
            longLineView = rootView.findViewById(R.id.view_line_long);//长线
            this.rootView = rootView;
        }
    }
}
