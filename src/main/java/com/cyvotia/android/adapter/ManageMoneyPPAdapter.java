/*
 * Binds ScatteredLoan entries to list rows, each showing the borrower's avatar, name, school,
 * remaining amount, a credit-level icon and one of two loan-detail panels. The constructor hands
 * the list to BaseListAdapter, and getView reads it back as dataList. getView reuses the row the
 * list passes back when there is one and gets its child views from a ManageMoneyPPViewHolder kept
 * in the row's tag. When there is no such row, it inflates a new one and builds the holder once.
 * The loan's status picks the panel: status "3" shows the in-progress panel with a progress bar,
 * and any other status shows the finished panel.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.ScatteredLoan;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.SpanUtils;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

public class ManageMoneyPPAdapter extends BaseListAdapter<ScatteredLoan> {
    private static final String TAG = "PPScatteredAdapter";
    /**
     * Used both to inflate rows and as the Glide request context for the adapter's lifetime.
     */
    private Context context;

    public ManageMoneyPPAdapter(Context context,List<ScatteredLoan> list){
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ManageMoneyPPViewHolder viewHolder = null;

        // A null convertView means there is no row to recycle, so a row is inflated and its child
        // lookups are done once and cached in the tag. A recycled row comes from this adapter's
        // own layout, so the tag cast holds.
        if(null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.manage_money_pp_scattered_item,null);
            viewHolder = new ManageMoneyPPViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ManageMoneyPPViewHolder)convertView.getTag();
        }


        ScatteredLoan entity = dataList.get(position);
        // Glide shows the gray placeholder until the avatar arrives, and dontAnimate drops the
        // transition when the image is set.
        com.bumptech.glide.Glide.with(context).load(entity.getAvatar()).dontAnimate().placeholder(R.color.gray_898989).into(viewHolder.headImage);
        viewHolder.nameText.setText(entity.getUserName());
        viewHolder.schoolNameText.setText(entity.getSchoolName());
        // The third argument is the prefix that starts the built label. For example, a remaining
        // amount of "500" gives "剩余:  500元" with prefix "剩余:".
        viewHolder.leftMoneyText.setText(SpanUtils.highlight(CommonUtil.getColorById(R.color.gray_999),"剩余:  "+entity.getLeftMoney()+"元","剩余:"));
        // Each branch sets the visibility of every toggled view, not only the views it shows,
        // because a recycled row may still carry the other branch's state. A null status takes the
        // else branch, since equals is called on the literal.
        if("3".equals(entity.getStatus())){
            // The schedule string is treated as a fraction, scaled to a percent and truncated:
            // "0.456" becomes 45.6 and then 45. A non-numeric schedule makes Float.valueOf throw
            // NumberFormatException, and a null one makes it throw NullPointerException.
            viewHolder.progressBar.setProgress((int) (Float.valueOf(entity.getSchedule())*100));
            viewHolder.refundStatusText.setVisibility(View.GONE);
            viewHolder.refundingLayout.setVisibility(View.VISIBLE);
            viewHolder.creditStatusText.setText(entity.getLoanName());
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.refundingIcon.setVisibility(View.GONE);
            viewHolder.ingLayout.setVisibility(View.VISIBLE);
            viewHolder.finishLayout.setVisibility(View.GONE);
            viewHolder.yearRateText.setText(entity.getInterestRate()+"%");
            viewHolder.creditYieldText.setText(entity.getPeriod()+"月");
            viewHolder.creditMoneyText.setText(entity.getLoanMoney());
        }else{
            viewHolder.refundStatusText.setVisibility(View.VISIBLE);
            viewHolder.creditStatusText.setText(entity.getLoanName());
            viewHolder.refundingLayout.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.refundingIcon.setVisibility(View.VISIBLE);
            viewHolder.ingLayout.setVisibility(View.GONE);
            viewHolder.finishLayout.setVisibility(View.VISIBLE);
            // The finished panel has its own rate, period and amount views, so these are filled in
            // separately from the in-progress ones.
            viewHolder.finishRateText.setText(entity.getInterestRate()+"%");
            viewHolder.finishYieldText.setText(entity.getPeriod()+"月");
            viewHolder.finishMoneyText.setText(entity.getLoanMoney());
        }

        // The level match is case-insensitive and checks only the first letter. "a+" and "A2" pick
        // credit_a, "b" picks credit_b, and anything else, including an empty name, falls to
        // credit_c. A null level name throws.
        if(entity.getLevelName().toUpperCase().startsWith("A")){
            viewHolder.levelIcon.setImageResource(R.mipmap.credit_a);
        }else if(entity.getLevelName().toUpperCase().startsWith("B")){
            viewHolder.levelIcon.setImageResource(R.mipmap.credit_b);
        }else{
            viewHolder.levelIcon.setImageResource(R.mipmap.credit_c);
        }
        // The divider is hidden only under the last row. It is set in both cases because a
        // recycled row may have been last before.
        if(position == dataList.size()-1){
            viewHolder.lineView.setVisibility(View.GONE);
        }else{
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds one row's child views so that rebinding skips findViewById. One holder is built per
     * inflated row and kept in that row's tag.
     */
    private class ManageMoneyPPViewHolder{
        private CircleImageView headImage;
        private TextView nameText;
        private TextView schoolNameText;
        private TextView creditStatusText;
        private ProgressBar progressBar;
        private TextView yearRateText;
        private TextView creditYieldText;
        private TextView creditMoneyText;
        private TextView leftMoneyText;
        private ImageView levelIcon;
        private ImageView refundingIcon;
        private TextView refundStatusText;
        private LinearLayout refundingLayout;
        private TextView finishRateText;
        private TextView finishYieldText;
        private TextView finishMoneyText;
        private RelativeLayout finishLayout;
        private RelativeLayout ingLayout;
        private View lineView;

        public ManageMoneyPPViewHolder(View rootView){
            headImage = (CircleImageView)rootView.findViewById(R.id.pp_head_civ);
            nameText = (TextView)rootView.findViewById(R.id.pp_name_tv);
            schoolNameText = (TextView)rootView.findViewById(R.id.pp_school_name_tv);
            creditStatusText = (TextView)rootView.findViewById(R.id.pp_credit_status_tv);
            progressBar = (ProgressBar)rootView.findViewById(R.id.pp_credit_pb);
            yearRateText = (TextView)rootView.findViewById(R.id.pp_year_rate_tv);
            creditYieldText = (TextView)rootView.findViewById(R.id.pp_credit_yield_tv);
            creditMoneyText = (TextView)rootView.findViewById(R.id.pp_credit_money_tv);
            leftMoneyText = (TextView)rootView.findViewById(R.id.left_money_tv);
            levelIcon = (ImageView)rootView.findViewById(R.id.manage_money_level_iv);
            refundingIcon = (ImageView)rootView.findViewById(R.id.refunding_iv);
            refundStatusText = (TextView)rootView.findViewById(R.id.manage_money_refund_status_tv);
            refundingLayout = (LinearLayout)rootView.findViewById(R.id.refunding_ll);
            finishRateText = (TextView)rootView.findViewById(R.id.credit_finish_rate_tv);
            finishYieldText = (TextView)rootView.findViewById(R.id.credit_finish_yield_tv);
            finishMoneyText = (TextView)rootView.findViewById(R.id.credit_finish_money_tv);
            finishLayout = (RelativeLayout)rootView.findViewById(R.id.credit_finish_rl);
            ingLayout = (RelativeLayout)rootView.findViewById(R.id.credit_ing_rl);
            // No cast is needed here, since only the divider's visibility is ever changed.
            lineView = rootView.findViewById(R.id.line_view);
        }
    }
}
