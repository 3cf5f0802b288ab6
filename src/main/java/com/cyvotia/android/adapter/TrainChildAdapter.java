/*
 * Renders each EducationDetail course into a train_item_layout row, inflating a new row per call.
 * The row shows the name, the agency, the new price, a credit-level icon and an optional
 * struck-through old price.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.EducationDetail;
import com.cyvotia.android.util.CommonUtil;

import java.util.List;

public class TrainChildAdapter extends  BaseListAdapter<EducationDetail>{
    private static final String TAG = "TrainChildAdapter";

    private Context context;

    /**
     * Reassigned on every bind that has an old price; it only carries the text from one getView
     * call to the view set in that same call.
     */
    SpannableString price = null;

    public TrainChildAdapter(List<EducationDetail> data,Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.train_item_layout, null);
        EducationDetail course = (EducationDetail) data.get(position);
        TextView nameView = (TextView) view.findViewById(R.id.train_name_tv);
        TextView agencyView = (TextView) view.findViewById(R.id.train_agency_tv);
        ImageView levelView = (ImageView) view.findViewById(R.id.level_iv);
        TextView oldPriceView = (TextView) view.findViewById(R.id.train_oldprice_tv);
        TextView newPriceView = (TextView) view.findViewById(R.id.train_newprice_tv);

        nameView.setText(course.getName());
        agencyView.setText(course.getOrgName());//机构名称
        newPriceView.setText(course.getNewPrice()+"元");
        // Apply limit 1 shows credit_a, 2 shows credit_b, and any other value shows credit_c; a
        // null limit throws from equals.
        if (course.getApplyLimit().equals("1")) {//申请等级
            levelView.setImageResource(R.mipmap.credit_a);
        }else if (course.getApplyLimit().equals("2")) {
            levelView.setImageResource(R.mipmap.credit_b);
        }else{
            levelView.setImageResource(R.mipmap.credit_c);
        }

        if (CommonUtil.isEmptyString(course.getOldPrice())) {
            // An empty old price hides the view so that only the new price shows.
            oldPriceView.setVisibility(View.GONE);
        }else{
            oldPriceView.setVisibility(View.VISIBLE);
            price= new SpannableString(course.getOldPrice() + "元");
            // The span covers the whole text including 元: an old price of 199 gives 199元, length
            // 4, struck over 0 to 4.
            price.setSpan(new StrikethroughSpan(), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            oldPriceView.setText(price);//原价
        }

        return view;
    }
}
