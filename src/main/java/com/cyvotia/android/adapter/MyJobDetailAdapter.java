/*
 * Fills one row per job detail record with its content and time text. A fresh row is inflated on
 * every getView call instead of reusing convertView, so no per-row state carries over between
 * calls.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.MyJobDetailModel;

import java.util.List;

public class MyJobDetailAdapter extends BaseListAdapter {

	private static final String TAG="MyJobDetailAdapter";
    private LayoutInflater inflater;
    private List jobs;
    private int type;

    public MyJobDetailAdapter(List jobs,Context context,int type){
        super(jobs);
        this.jobs=jobs;
        this.type=type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.company_hire_item, null);
        MyJobDetailModel data = (MyJobDetailModel) jobs.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.single_data_iv);
        TextView informationTv = (TextView) convertView.findViewById(R.id.company_hire_info_tv);
        TextView timeTv = (TextView) convertView.findViewById(R.id.company_hire_time_tv);

        informationTv.setText(data.getJobContent());
        timeTv.setText(data.getTime());
        // Only the first row shows the alternate icon, and only when the adapter was built with
        // type 2. All other rows keep the icon from the inflated layout.
        if(2==type&&0==position){
            icon.setImageResource(R.mipmap.cha);
        }

        return convertView;
    }
}
