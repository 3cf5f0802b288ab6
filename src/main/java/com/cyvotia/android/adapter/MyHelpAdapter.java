/*
 * Fills rows of the my-help list from MyHelpStuModel entries: each getView inflates a new row,
 * loads the model's image with Glide and sets a participant count, title, subtitle and a badge
 * whose visibility follows getIsNew.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvotia.android.R;
import com.cyvotia.android.model.MyHelpStuModel;

import java.util.List;

/**
 * 我的帮助列表
 */
public class MyHelpAdapter extends BaseListAdapter<MyHelpStuModel> {
    private final static String tag = "HelpStuMyHelpAdater";
    private LayoutInflater inflater;
    private Context context;

    public MyHelpAdapter(Context context, List<MyHelpStuModel> dataList) {
        super(dataList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // Inflating against parent with attachToRoot false lets the row's root layout attributes
        // apply without adding the row to the parent here.
        converView = inflater.inflate(R.layout.help_stu_my_help_item_layout, parent, false);
        MyHelpStuModel model = items.get(position);
        ImageView huodongIv = (ImageView) converView.findViewById(R.id.huodong_iv);
        TextView joinPopText = (TextView) converView.findViewById(R.id.join_pop_num_tv);
        TextView titleText = (TextView) converView.findViewById(R.id.title_tv);
        TextView subTitleText = (TextView) converView.findViewById(R.id.sub_title_tv);
        TextView huodongText = (TextView) converView.findViewById(R.id.huodong_tv);
        // dontAnimate shows the loaded image without a transition, and default_gray fills the view
        // until it loads.
        Glide.with(context).load(model.getUrl()).dontAnimate().placeholder(R.mipmap.default_gray).into(huodongIv);
        joinPopText.setText(model.getInNum() + "人已参与");
        titleText.setText(model.getTitle());
        subTitleText.setText(model.getContext());

        // Only 0 hides the badge; any other value shows it, and both states are set explicitly.
        if (model.getIsNew() == 0) {
            huodongText.setVisibility(View.GONE);
        } else {
            huodongText.setVisibility(View.VISIBLE);
        }
        return converView;
    }
}
