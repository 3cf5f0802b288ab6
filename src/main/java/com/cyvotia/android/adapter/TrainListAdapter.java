/*
 * Renders EducationDetail courses into train_list_item_layout rows, inflating a new row per call.
 * Each row shows the name, the agency, the new price and an old price that is either struck
 * through or hidden.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.EducationDetail;
import com.cyvotia.android.util.CommonUtil;

import java.util.List;

public class TrainListAdapter extends BaseListAdapter<EducationDetail>{
    private static final String TAG = "TrainChildAdapter";

    private Context context;

    /**
     * Overwritten in each getView call that has an old price, and used only within that call.
     */
    SpannableString price = null;

    public TrainListAdapter(List<EducationDetail> data , Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.train_list_item_layout, null);
        EducationDetail course = (EducationDetail) data.get(position);
        TextView nameView = (TextView) view.findViewById(R.id.train_name_tv);
        TextView agencyView = (TextView) view.findViewById(R.id.train_agency_tv);
        TextView oldPriceView = (TextView) view.findViewById(R.id.train_oldprice_tv);
        TextView newPriceView = (TextView) view.findViewById(R.id.train_newprice_tv);

        nameView.setText(course.getName());
        agencyView.setText(course.getOrgName());//机构名称
        newPriceView.setText(course.getNewPrice()+"元");
        if (CommonUtil.isEmptyString(course.getOldPrice())) {
            // An empty old price, as CommonUtil.isEmptyString judges it, hides the view and leaves
            // only the new price.
            oldPriceView.setVisibility(View.GONE);
        }else{
            oldPriceView.setVisibility(View.VISIBLE);
            price= new SpannableString(course.getOldPrice() + "元");
            // Example: an old price of 88 gives 88元, length 3, with the strikethrough spanning 0
            // to 3, so the 元 unit is struck too.
            price.setSpan(new StrikethroughSpan(), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            oldPriceView.setText(price);//原价
        }

        return view;
    }
}
