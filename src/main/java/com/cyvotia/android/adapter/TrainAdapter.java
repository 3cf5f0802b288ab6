/*
 * Renders each TrainStudyGroup as a section with a clickable icon, a title and a nested list of
 * its courses, inflating a new section view on every call. Clicking the icon opens
 * TrainListAcitivty for the group, and clicking a course opens EducationCreditDetailActivity for
 * that course's id. The nested ListView gets a TrainChildAdapter over the same course list and is
 * then sized through CommonUtil.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.EducationCreditDetailActivity;
import com.cyvotia.android.activity.TrainListAcitivty;
import com.cyvotia.android.model.EducationDetail;
import com.cyvotia.android.model.TrainStudyGroup;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.wxapi.RoundedImageView;

import java.util.List;

public class TrainAdapter extends BaseListAdapter<TrainStudyGroup>{
    private static final String TAG = "TrainAdapter";
    private Context context;

    public TrainAdapter(Context context,List list){
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that both click listeners below can capture this row's group.
        final TrainStudyGroup trainGroup = data.get(position);
        View view = null;
        view = LayoutInflater.from(context).inflate(
                R.layout.train_out_layout, null);

        RoundedImageView imageView = (RoundedImageView) view
                .findViewById(R.id.train_iv);//图标
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        TrainListAcitivty.class);
                // The subType extra carries the group's getCount value and the title extra carries
                // getName, while the visible title comes from getTitle.
                intent.putExtra("subType", trainGroup.getCount());
                intent.putExtra("title", trainGroup.getName());
                context.startActivity(intent);
            }
        });
        TextView titleView = (TextView) view
                .findViewById(R.id.train_title_tv);//标题
        com.bumptech.glide.Glide.with(context).load(trainGroup.getImageUrl()).dontAnimate().placeholder(R.mipmap.default_gray).into(imageView);
        titleView.setText(trainGroup.getTitle());

        ListView listView = (ListView) view.findViewById(R.id.train_lv);//子类列表
        // 添加监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Here position is the index within the nested list, which shows the same course
                // list as TrainChildAdapter, so it selects the clicked course.
                context.startActivity(
                        EducationCreditDetailActivity.createIntent(
                                context ,
                                ((EducationDetail) trainGroup.getCourses().get(position)).getId()
                        )
                );

            }
        });
        listView.setAdapter(new TrainChildAdapter(trainGroup.getCourses(),context));
        // Runs after setAdapter so the nested rows exist when the list height is set.
        CommonUtil.setListViewHeightBasedOnChildren(listView);
        return view;

    }
}
