/*
 * Lists scattered-loan entries with a Glide-loaded round avatar, the user name followed by the
 * level name, the school name and the loan amount in yuan. Each row is inflated anew on every
 * call. The context and inflater fields it uses are set in the constructor.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.ScatteredLoan;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

public class RRHelpStuTeamRecordAdapter2 extends BaseListAdapter<ScatteredLoan> {
    public RRHelpStuTeamRecordAdapter2(Context mContext, List<ScatteredLoan> list) {
        super(list);
        this.context = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.rr_surely_creditor_pop_item_layout, null);
        ScatteredLoan scatteredLoan = dataList.get(position);
        CircleImageView userHeadCiv = (CircleImageView) view.findViewById(R.id.user_head_civ);
        TextView nameTV = (TextView) view.findViewById(R.id.name_tv);
        TextView schoolNameTv = (TextView) view.findViewById(R.id.school_name_tv);
        TextView moneyTv = (TextView) view.findViewById(R.id.money_tv);

        // The default_gray image shows while the avatar loads, and dontAnimate skips Glide's
        // transition into the view.
        com.bumptech.glide.Glide.with(context).load(scatteredLoan.getAvatar()).dontAnimate().placeholder(R.mipmap.default_gray)
                .into(userHeadCiv);

        // Three spaces separate the user name from the level name.
        nameTV.setText(scatteredLoan.getUserName() + "   " + scatteredLoan.getLevelName());
        schoolNameTv.setText(scatteredLoan.getSchoolName());
        moneyTv.setText(scatteredLoan.getLoanMoney() + "元");
        return view;
    }

    private LayoutInflater inflater;
    private Context context;
    private static final String tag = "RRHelpStuTeamRecordAdapter";
}
