package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.model.NewsContentInfo;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;

import java.util.ArrayList;

/**
 * News list. In edit mode rows grow wider than the screen and show a selection box.
 */
public class NewsContentAdapter extends BaseListAdapter {

    private static final String TAG = "NewsContentAdapter";
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NewsContentInfo> newsList;
    private boolean editMode = false;
    private boolean showDetails = true;
    /**
     * Both layout params are built only by the three-argument constructor.
     */
    private AbsListView.LayoutParams normalLayoutParams, editLayoutParams;

    public NewsContentAdapter(Context context, ArrayList<NewsContentInfo> data) {
        super(data);
        this.context = context;
        this.newsList = data;
        inflater = LayoutInflater.from(context);
    }


    public NewsContentAdapter(Context context, ArrayList<NewsContentInfo> data, boolean isEditMode) {
        super(data);
        this.context = context;
        this.newsList = data;
        inflater = LayoutInflater.from(context);
        this.editMode = isEditMode;
        normalLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // The edit-mode width is the screen width plus 38dp, so the row is wider than the screen.
        editLayoutParams = new AbsListView.LayoutParams(MyApplication.getInstance().screenWidth + CommonUtil.dpToPx(38, context), AbsListView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so listeners and selection state never leak
        // between rows.
        convertView = inflater.inflate(R.layout.item_news_content, null);

        LinearLayout item_ll = (LinearLayout) convertView.findViewById(R.id.item_ll);

        final NewsContentInfo news = newsList.get(position);
        TextView item_time_tv = (TextView) convertView.findViewById(R.id.item_time_tv);
        TextView news_title_tv = (TextView) convertView.findViewById(R.id.news_title_tv);
        TextView news_content_tv = (TextView) convertView.findViewById(R.id.news_content_tv);
        TextView details_click_tv = (TextView) convertView.findViewById(R.id.details_click_tv);
        ImageView image_read = (ImageView) convertView.findViewById(R.id.image_read);

        final ImageView isCheakBox = (ImageView) convertView.findViewById(R.id.isCheakBox);
        // Each tap flips the item's isRead flag and the box's selected state together, which keeps
        // them in step without a rebind.
        isCheakBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.error(TAG, "position == " + news.isRead());
                news.setRead(news.isRead() ? false : true);
                if (isCheakBox.isSelected()) {
                    isCheakBox.setSelected(false);

                } else {
                    isCheakBox.setSelected(true);
                }
            }
        });

        // Views take model fields as written: summary goes to the details text, the news id to the
        // title, content to the time view, and the subtitle to the content view.
        details_click_tv.setText(news.getSummary());
        news_title_tv.setText(news.getNewsId());
        item_time_tv.setText(news.getContent());
        news_content_tv.setText(news.getSubTitle());

        if (editMode) {
            item_ll.setLayoutParams(editLayoutParams);
            isCheakBox.setVisibility(View.VISIBLE);
        } else {
            item_ll.setLayoutParams(normalLayoutParams);
            isCheakBox.setVisibility(View.GONE);
        }

        // The box's selection follows isRead. The unread marker below depends on keywords instead.
        if (news.isRead()) {
            isCheakBox.setSelected(true);
        } else {
            isCheakBox.setSelected(false);
        }

        // keywords must be non-null. A value of "0" shows the marker. INVISIBLE keeps the marker's
        // space, so the layout does not shift.
        if (news.getKeywords().equals("0")) {//未读
            image_read.setVisibility(View.VISIBLE);
        } else {//已读
            image_read.setVisibility(View.INVISIBLE);
        }

        if (showDetails) {
            details_click_tv.setVisibility(View.VISIBLE);
        } else {
            details_click_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only stores the flag. Rows change after the list is redrawn, for example via
     * notifyDataSetChanged().
     */
    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
    }

    /**
     * Only stores the flag. It takes effect on the next redraw.
     */
    public void setShowDetails(boolean show) {
        showDetails = show;
    }
}
