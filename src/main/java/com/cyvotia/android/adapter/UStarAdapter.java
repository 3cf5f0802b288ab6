/*
 * Shows featured users in main_u_star_item rows with a circular head image and three lines of
 * text. When the base adapter's dataList is null or empty it still reports three rows. Those rows
 * are inflated but left unfilled, so the layout defaults show. Each getView inflates a new row.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Person;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

/**
 * 入门明星适配器
 */
public class UStarAdapter extends BaseListAdapter{

    private static final String TAG=UStarAdapter.class.getSimpleName();
    private LayoutInflater inflater;

    public UStarAdapter(List list,Context context) {
        super(list);
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list gives 3 placeholder rows; otherwise the count is the list's size.
        return dataList==null||dataList.size()==0?3:dataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.main_u_star_item, null);
        // Matches getCount: placeholder rows skip binding, so dataList.get is never called on an
        // empty list.
        if(dataList!=null&&dataList.size()!=0){
            CircleImageView head=(CircleImageView)convertView.findViewById(R.id.circleImageView_head);
            TextView userName=(TextView)convertView.findViewById(R.id.user_name);
            TextView schoolName=(TextView)convertView.findViewById(R.id.university_name);
            TextView social=(TextView)convertView.findViewById(R.id.user_socail);
            Person u=(Person)dataList.get(position);
            // The getEmail value is loaded as a head image only when it starts with "http"; any
            // other value shows the head_bg drawable.
            if(u.getEmail().startsWith("http"))com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(u.getEmail(),head);
            else head.setImageResource(R.mipmap.head_bg);
            // Text comes from getIdCard, getPhone and getBalance; the balance is joined with "" to
            // turn it into a String.
            userName.setText(u.getIdCard());
            schoolName.setText(u.getPhone());
            social.setText(u.getBalance()+"");
        }
        return convertView;
    }
}
