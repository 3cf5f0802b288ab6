/*
 * Fills list rows with ScatteredLoan data: avatar image, user name, loan name, school name and
 * loan amount. Rows are recycled through a ViewHolder stored in the row's tag, and every visible
 * field is rewritten on each call, so a recycled row keeps nothing from the item it showed before.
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
import com.cyvotia.android.model.ScatteredLoan;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

public class CreditorFormDetailListAdapter extends BaseListAdapter<ScatteredLoan> {

    private Context context;
    private LayoutInflater inflater;

    private static final String TAG = "CreditorFormDetailListAdapter";

    public CreditorFormDetailListAdapter(Context context,List<ScatteredLoan> list) {
        super(list);
        this.context=context;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds a new row only when no recycled view is given; otherwise the
        // ViewHolder is read back from the tag set here.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.creditor_form_detail_list_item_layout,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        final ScatteredLoan form=d.get(position);
        // The gray placeholder shows while the avatar loads, so a recycled row does not keep
        // showing the previous user's picture.
        com.bumptech.glide.Glide.with(context)
                .load(form.getAvatar())
                .dontAnimate()
                .placeholder(R.mipmap.default_gray)
                .into(holder.userHeadCiv);
        holder.nameTv.setText(form.getUserName());
        holder.loanTypeNameTv.setText(form.getLoanName());
        holder.schoolNameTv.setText(form.getSchoolName());
        // The amount is followed by "元", for example a loan money of 3000 shows "3000元".
        holder.loanMoneyTv.setText(form.getLoanMoney()+"元");

        return convertView;
    }

    /**
     * Its five fields are filled by ButterKnife.bind through the matching ViewBinding class, using
     * the same ids as the row layout.
     */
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
