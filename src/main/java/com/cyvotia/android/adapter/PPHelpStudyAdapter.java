/*
 * Shows InvestPopOrTeam entries as rows with an avatar, a user name, a raised amount and a
 * creation time. getView recycles the rows the list hands back and keeps their child views in a
 * PPHelpStudyViewHolder stored in the row's tag. Avatars load through Glide, with a gray default
 * image shown until the avatar arrives.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.InvestPopOrTeam;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

public class PPHelpStudyAdapter extends BaseListAdapter<InvestPopOrTeam> {
    private static final String TAG = "PPHelpStudyAdapter";
    private Context context;

    public PPHelpStudyAdapter(Context context, List<InvestPopOrTeam> list){
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PPHelpStudyViewHolder viewHolder = null;

        // A row is inflated and its lookups are done only when nothing is recycled. Otherwise the
        // holder built for that row is read back from its tag.
        if(null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.invest_record_item_layout,null);
            viewHolder = new PPHelpStudyViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (PPHelpStudyViewHolder)convertView.getTag();
        }

        InvestPopOrTeam entity = dataList.get(position);
        com.bumptech.glide.Glide.with(context).load(entity.getAvatar()).dontAnimate().placeholder(R.mipmap.default_gray).into(viewHolder.headImage);
        viewHolder.nameText.setText(entity.getUserName());
        // The raised money gets the unit character appended as it is, with no number formatting,
        // and the creation time is shown as the raw string.
        viewHolder.moneyText.setText(entity.getRaiseMoney()+"元");
        viewHolder.timeText.setText(entity.getCreateTime());

        return convertView;
    }

    /**
     * Holds one row's four child views. It is built once per inflated row.
     */
    private class PPHelpStudyViewHolder{
        private CircleImageView headImage;
        private TextView nameText;
        private TextView moneyText;
        private TextView timeText;

        public PPHelpStudyViewHolder(View rootView){
            headImage = (CircleImageView)rootView.findViewById(R.id.user_head_civ);
            nameText = (TextView)rootView.findViewById(R.id.name_tv);
            moneyText = (TextView)rootView.findViewById(R.id.money_tv);
            timeText = (TextView)rootView.findViewById(R.id.time_tv);
        }
    }
}
