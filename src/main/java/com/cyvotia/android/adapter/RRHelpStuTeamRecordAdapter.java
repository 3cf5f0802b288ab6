/*
 * Shows TeamRecordModel entries as rows with an avatar, a user name and one sentence built from
 * the help count and the money. getView inflates a fresh row and looks up its children on every
 * call, ignoring any recycled convertView, so no holder or tag is used.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.TeamRecordModel;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

public class RRHelpStuTeamRecordAdapter extends BaseListAdapter<TeamRecordModel> {
    private static final String TAG = "RRHelpStuTeamRecordAdapter";
    private Context context;
    private LayoutInflater inflater;


    public RRHelpStuTeamRecordAdapter(Context context,List<TeamRecordModel> list){
        super(list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assigning a fresh row to convertView discards any recycled one, so every bind pays for
        // one inflation and three lookups.
        convertView = inflater.inflate(R.layout.rr_help_stu_record_item_layout,null);
        TeamRecordModel entity = dataList.get(position);
        CircleImageView headImage = (CircleImageView)convertView.findViewById(R.id.user_head_civ);
        TextView nameText = (TextView)convertView.findViewById(R.id.name_tv);
        TextView feeNameText = (TextView)convertView.findViewById(R.id.fee_money_tv);

        // Glide shows the gray default image until the user's avatar loads and sets it without a
        // transition.
        com.bumptech.glide.Glide.with(context).load(entity.getUserAvatar()).dontAnimate().placeholder(R.mipmap.default_gray).into(headImage);
        nameText.setText(entity.getUserName());
        // The help count and money are placed into the sentence as they are, with no number
        // formatting.
        feeNameText.setText("已为"+entity.getHelpNum()+"名大学生筹集学费"+entity.getMoney()+"元");

        return convertView;
    }
}
