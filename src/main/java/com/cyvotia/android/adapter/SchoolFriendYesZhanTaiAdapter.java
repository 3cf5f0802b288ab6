/*
 * Shows friend rows with an avatar, a nickname and a formatted creation date, taken from the items
 * list held by BaseListAdapter. getView reads the ViewHolder from a recycled row's tag, or
 * inflates friend_zhantai_item_layout and tags the row with a new holder. Glide then loads the
 * avatar into userHeadCiv, and the zhantai view of that layout is hidden on every row.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotia.android.R;
import com.cyvotia.android.model.SchoolFriendModel;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

public class SchoolFriendYesZhanTaiAdapter extends BaseListAdapter<SchoolFriendModel> {

    private static final String TAG = "SchoolFriendYesZhanTaiAdapter";
    private LayoutInflater inflater;//得到一个LayoutInfalter对象用来导入布局
    private Context context;


    public SchoolFriendYesZhanTaiAdapter(Context context, List<SchoolFriendModel> items) {
        super(items);
        this.context = context;
        inflater = LayoutInflater.from(context);//LayoutInflater.from加载布局管理器
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.friend_zhantai_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SchoolFriendModel friend=items.get(position);

        //加载头像
        com.bumptech.glide.Glide.with(context)
                .load(friend.getAvatar()).dontAnimate()
                .placeholder(R.mipmap.default_gray)
                .into(viewHolder.userHeadCiv);

        viewHolder.nameTv.setText(friend.getUserNickname());
        // The field named schoolNameTv shows the creation date here, formatted with the pattern
        // yyyy-MM-dd HH:mm.
        viewHolder.schoolNameTv.setText(DateUtils.format(friend.getCreateDate(),"yyyy-MM-dd HH:mm"));

        // SchoolFriendZhanTaiAdapter uses the same layout and makes this view clickable; this
        // adapter hides it for every row.
        viewHolder.zhantaiTv.setVisibility(View.GONE);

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
