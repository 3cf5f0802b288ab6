/*
 * Lists friends with an avatar, a user name and a school name. Tapping the zhantai view of a row
 * opens a detail screen for that friend, limited by a monthly count given to the constructor.
 * getView reuses or inflates the row the way the other friend adapters do, loads the avatar with
 * Glide, and sets a new click listener that holds this row's position and model. The count is read
 * only when a click happens, and this class never changes it.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.SchoolFriendZhanTaiDetailActivity;
import com.cyvotia.android.model.SchoolFriendModel;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

public class SchoolFriendZhanTaiAdapter extends BaseListAdapter<SchoolFriendModel> {

    private static final String TAG = "SchoolFriendZhanTaiAdapter";
    private LayoutInflater inflater;//得到一个LayoutInfalter对象用来导入布局
    private Context context;

    /**
     * Read on each click: a value of 3 or more shows a toast in place of opening the detail
     * screen.
     */
    private int monthlyCount;//本月已站数量

    public SchoolFriendZhanTaiAdapter(Context context, List<SchoolFriendModel> items, int monthlyCount) {
        super(items);
        this.context = context;
        inflater = LayoutInflater.from(context);//LayoutInflater.from加载布局管理器
        this.monthlyCount=monthlyCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.friend_zhantai_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SchoolFriendModel friend = items.get(position);

        //加载头像
        com.bumptech.glide.Glide.with(context)
                .load(friend.getAvatar()).dontAnimate()
                .placeholder(R.mipmap.default_gray)
                .into(viewHolder.userHeadCiv);

        viewHolder.nameTv.setText(friend.getUserName());
        viewHolder.schoolNameTv.setText(friend.getSchoolName());

        // A new listener is set on each bind and replaces the one from the row's previous
        // position, so a recycled row acts on the friend it now shows.
        viewHolder.zhantaiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.error(TAG, "为你站台"+position);

                // For example, with monthlyCount 2 the detail activity starts with friend.getId(),
                // while with 3 only the toast appears.
                if(monthlyCount>=3) {
                    Toast.makeText(context,"每月只能站台3人，下个月再来吧",Toast.LENGTH_SHORT).show();
                }else{
                    context.startActivity(SchoolFriendZhanTaiDetailActivity.newIntent(context,friend.getId()));
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.user_head_civ)
        CircleImageView userHeadCiv;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.school_name_tv)
        TextView schoolNameTv;
        @BindView(R.id.zhantai_tv)
        TextView zhantaiTv;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
