/*
 * Binds each Awards record to a recycled row of awards_list_item_layout, caching its four child
 * views in a ViewHolder kept in the row's tag. getView loads the picture with Glide, picks the
 * name text by the mode fixed at construction, formats the creation time as a date and turns the
 * numeric review status into a label.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Awards;
import com.cyvotia.android.util.DateUtils;

import java.util.List;

public class AwardsAdapter extends BaseListAdapter<Awards> {
    private static final String TAG = "AwardsAdapter";
    private LayoutInflater inflater;
    private Context context;
    /**
     * Chosen by the caller and fixed for the adapter's life; 1 shows the award's grade as the row
     * name, any other value shows the award name.
     */
    protected  int mode;

    public AwardsAdapter(List<Awards> data,Context context,int mode) {
        super(data);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and tagged only when there is none to recycle; a recycled row
        // already carries its holder in the tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.awards_list_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Awards awards = (Awards) data.get(position);
        // The gray placeholder shows while the image loads, so a recycled row does not keep
        // showing the previous award's picture; dontAnimate skips the fade-in.
        com.bumptech.glide.Glide.with(context).load(awards.getImageUrl()).dontAnimate().placeholder(R.mipmap.default_gray).into(viewHolder.icon);
        if (1 == mode) {
            viewHolder.nameView.setText(awards.getGrade());
        }else{
            viewHolder.nameView.setText(awards.getAwardName());
        }

        viewHolder.timeView.setText(DateUtils.formatDate(awards.getCreateTime(),"yyyy-MM-dd"));
        if (awards.getStatus() == 0) {
            viewHolder.statusView.setText("待审核");
        }else if (1 == awards.getStatus()) {
            // Example: a score of 5 gives 审核通过，信用+5.
            viewHolder.statusView.setText("审核通过，信用+" + awards.getScore());//(信用+xx)
        }else if (2 == awards.getStatus()) {
            viewHolder.statusView.setText("审核不通过");
        }
        return convertView;
    }

    private class ViewHolder{
        private ImageView icon;
        private TextView nameView;
        private TextView statusView;
        private TextView timeView;

        public ViewHolder(View view){
            icon = (ImageView) view.findViewById(R.id.award_iv);
            nameView = (TextView) view.findViewById(R.id.award_name_tv);
            statusView = (TextView) view.findViewById(R.id.check_status_tv);
            timeView = (TextView) view.findViewById(R.id.upload_time_tv);
        }

    }
}
