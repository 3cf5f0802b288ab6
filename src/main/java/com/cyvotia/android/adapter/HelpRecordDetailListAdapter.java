/*
 * Fills list rows with TeamRecordModel data, reusing the lender detail item layout. Each row shows
 * the avatar, the user name and one sentence built from the help count and the money raised, while
 * the loan amount and loan type views are hidden. Rows are recycled through a ViewHolder stored in
 * the row's tag.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotia.android.R;
import com.cyvotia.android.model.TeamRecordModel;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

public class HelpRecordDetailListAdapter extends BaseListAdapter<TeamRecordModel> {

    private Context context;
    private LayoutInflater inflater;

    private static final String TAG = "CreditorFormDetailListAdapter";

    public HelpRecordDetailListAdapter(Context context,List<TeamRecordModel> list) {
        super(list);
        this.context=context;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // Uses the same layout as CreditorFormDetailListAdapter, so the ViewHolder ids below
            // must match that layout.
            convertView=inflater.inflate(R.layout.creditor_form_detail_list_item_layout,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        // These two views are hidden on every call and never shown again by this adapter, so
        // recycled rows stay consistent.
        holder.loanMoneyTv.setVisibility(View.GONE);
        holder.loanTypeNameTv.setVisibility(View.GONE);

        final TeamRecordModel form=d.get(position);
        // The gray placeholder shows while the avatar loads, replacing any picture left on a
        // recycled row.
        com.bumptech.glide.Glide.with(context)
                .load(form.getUserAvatar())
                .dontAnimate()
                .placeholder(R.mipmap.default_gray)
                .into(holder.userHeadCiv);
        holder.nameTv.setText(form.getUserName());
        // The school name view holds the summary sentence instead, for example help count 3 and
        // money 600 put 3 and 600 into the fixed text.
        holder.schoolNameTv.setText("已为"+form.getHelpNum()+"名大学生筹集学费"+form.getMoney()+"元");

        return convertView;
    }

    class ViewHolder{
        @BindView(R.id.user_head_civ)
        CircleImageView userHeadCiv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.loan_type_name_tv)
        TextView loanTypeNameTv;
        @BindView(R.id.school_name_tv)
        TextView schoolNameTv;
        @BindView(R.id.loan_money_tv)
        TextView loanMoneyTv;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
