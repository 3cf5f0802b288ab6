/*
 * Shows TeamListModel entries as team rows with the group avatar, group name, creator, member
 * count, helped count and a compact total amount. getView recycles rows through a holder kept in
 * the tag and inflates only when no row is passed in. formatAmount turns the money string into a
 * short figure and switches to a ten-thousand unit at 10000 and above.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.TeamListModel;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.SpanUtils;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

public class RRHelpStuTeamListAdapter extends BaseListAdapter<TeamListModel> {
    private static final String TAG = "RRHelpStuTeamListAdapter";

    private Context context;
    private LayoutInflater inflater;

    public RRHelpStuTeamListAdapter(Context context,List<TeamListModel> list){
        super(list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RRHelpStuTeamListViewHolder viewHolder = null;

        // Lookups run once per inflated row. Recycled rows get their views from the holder in the
        // tag.
        if(null == convertView){
            convertView = inflater.inflate(R.layout.rr_help_stu_team_list_item_layout,null);
            viewHolder = new RRHelpStuTeamListViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (RRHelpStuTeamListViewHolder)convertView.getTag();
        }

        TeamListModel entity = dataList.get(position);
        com.bumptech.glide.Glide.with(context).load(entity.getGroupAvatar()).dontAnimate().placeholder(R.mipmap.default_gray).into(viewHolder.headImage);
        viewHolder.nameText.setText(entity.getGroupName());
        // The third argument is the prefix at the start of the built label. For example, a creator
        // "X" gives "发起人 X".
        viewHolder.headerText.setText(SpanUtils.highlight(CommonUtil.getColorById(R.color.gray_999),"发起人 "+entity.getCreateUser(),"发起人"));
        // Concatenating with an empty string turns the count into text before setText is called.
        viewHolder.yesAddPopNumText.setText(""+entity.getUserNum());
        viewHolder.totalHelpPopNumText.setText(""+entity.getHelpNum());
        viewHolder.totalHelpMoneyText.setText(formatAmount(entity.getMoney()));

        return convertView;
    }

    /**
     * The amount is parsed as a double, so a non-numeric string throws NumberFormatException and
     * null throws NullPointerException. Amounts of 10000 or more are divided by 10000, formatted
     * with one decimal place and given the ten-thousand unit: "25000" gives 2.5 and then "2.5万".
     * Smaller amounts are formatted with pattern "0" and have no unit.
     */
    private String formatAmount(String amount) {
        double moneyNum = Double.parseDouble(amount);
        String money;

        // The boundary is inclusive, so exactly 10000 becomes 1.0 with the unit.
        if (moneyNum >= 10000) {
            moneyNum = moneyNum / 10000;
            money = CommonUtil.formatWithPattern(moneyNum, "0.0") + "万";
        } else {
            money = CommonUtil.formatWithPattern(moneyNum, "0");
        }

        return money;
    }

    /**
     * Holds one row's six child views. It is built right after inflation and stored in the row's
     * tag.
     */
    private class RRHelpStuTeamListViewHolder{
        private CircleImageView headImage;
        private TextView nameText;
        private TextView headerText;
        private TextView yesAddPopNumText;
        private TextView totalHelpPopNumText;
        private TextView totalHelpMoneyText;

        public RRHelpStuTeamListViewHolder(View rootView){
            headImage = (CircleImageView)rootView.findViewById(R.id.team_civ);
            nameText = (TextView)rootView.findViewById(R.id.team_name_tv);
            headerText = (TextView)rootView.findViewById(R.id.team_header_tv);
            yesAddPopNumText = (TextView)rootView.findViewById(R.id.yes_add_pop_num_tv);
            totalHelpPopNumText = (TextView)rootView.findViewById(R.id.total_help_pop_num_tv);
            totalHelpMoneyText = (TextView)rootView.findViewById(R.id.total_help_money_tv);
        }
    }
}
