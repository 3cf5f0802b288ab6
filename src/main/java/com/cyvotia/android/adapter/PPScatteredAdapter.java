/*
 * Binds ScatteredLoan entries to list rows showing the borrower's avatar, name, school, remaining
 * amount, a credit-level icon and one of two loan-detail panels. Rows come from the list handed to
 * BaseListAdapter and are read back as dataList. getView recycles rows through a
 * PPScatteredViewHolder stored in each row's tag and inflates a row only when none is passed in.
 * Status "3" shows the in-progress panel with its progress bar, and every other status shows the
 * finished panel.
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

public class PPScatteredAdapter extends BaseListAdapter<ScatteredLoan> {
    private static final String TAG = "PPScatteredAdapter";
    private Context context;

    public PPScatteredAdapter(Context context,List<ScatteredLoan> list){
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PPScatteredViewHolder viewHolder = null;

        // The tag holds the holder built when the row was first inflated, so a recycled row skips
        // all its findViewById calls.
        if(null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.pp_scattered_item_layout,null);
            viewHolder = new PPScatteredViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (PPScatteredViewHolder)convertView.getTag();
        }

        ScatteredLoan entity = dataList.get(position);
        // The placeholder color shows until the avatar loads, and dontAnimate makes Glide set the
        // image without a transition.
        com.bumptech.glide.Glide.with(context).load(entity.getAvatar()).dontAnimate().placeholder(R.color.gray_898989).into(viewHolder.headImage);
        viewHolder.nameText.setText(entity.getUserName());
        viewHolder.schoolNameText.setText(entity.getSchoolName());
        // The highlight call gets the gray color, the full label and the prefix that starts it.
        // For example, a remaining amount of "120" gives the label "剩余:  120元".
        viewHolder.leftMoneyText.setText(SpanUtils.highlight(CommonUtil.getColorById(R.color.gray_999),"剩余:  "+entity.getLeftMoney()+"元","剩余:"));
        // Both branches set every toggled view explicitly, because a recycled row may still show
        // the other panel. A null status lands in the else branch, since equals is called on the
        // literal.
        if("3".equals(entity.getStatus())){
            // The schedule is parsed as a fraction, multiplied by 100 and truncated to an int:
            // "0.999" gives 99.9 and then 99. Text that does not parse throws
            // NumberFormatException, and null throws NullPointerException.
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
            // The finished panel uses separate views for rate, period and amount, with the same
            // suffixes as the in-progress panel.
            viewHolder.finishRateText.setText(entity.getInterestRate()+"%");
            viewHolder.finishYieldText.setText(entity.getPeriod()+"月");
            viewHolder.finishMoneyText.setText(entity.getLoanMoney());
        }

        // Only the first letter counts, and it is matched without regard to case. "A" and "aa" map
        // to credit_a, "B3" maps to credit_b, and every other name, including an empty one, maps
        // to credit_c. A null name throws.
        if(entity.getLevelName().toUpperCase().startsWith("A")){
            viewHolder.levelIcon.setImageResource(R.mipmap.credit_a);
        }else if(entity.getLevelName().toUpperCase().startsWith("B")){
            viewHolder.levelIcon.setImageResource(R.mipmap.credit_b);
        }else{
            viewHolder.levelIcon.setImageResource(R.mipmap.credit_c);

        }

        return convertView;
    }

    /**
     * Caches one row's child views so that rebinding skips the lookups. It lives in the tag of the
     * row it was built from.
     */
    private class PPScatteredViewHolder{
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

        public PPScatteredViewHolder(View rootView){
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
        }
    }
}
