/*
 * Binds NewsContentInfo entries to news rows with an optional selection toggle. The constructor
 * keeps the list in its own items field as well as passing it to BaseListAdapter, and getView
 * reads from items. Each row's text and image views are cached in a holder in the tag. The toggle
 * ImageView is looked up on every bind and given a new click listener that flips the entry's read
 * flag and the toggle's selected state together. setShowCheckBox decides whether the toggle is
 * shown on rows bound after the call.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.NewsContentInfo;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.wxapi.RoundedImageView;

import java.util.ArrayList;

public class NewsElectricityAdapter extends BaseListAdapter {

    private static final String TAG = "NewsElectricityAdapter";
    private Context context;
    private ArrayList<NewsContentInfo> items;
    private LayoutInflater inflater;
    /**
     * Read on each bind. Rows already on screen keep their toggle visibility until they are bound
     * again.
     */
    private boolean showCheckBox;

    public NewsElectricityAdapter(Context context, ArrayList<NewsContentInfo> items, boolean showCheckBox) {
        super(items);
        this.context = context;
        this.items = items;
        this.showCheckBox = showCheckBox;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewsElectricityViewHolder viewHolder = null;
        final NewsContentInfo news = items.get(position);

        if (convertView != null) {
            viewHolder = (NewsElectricityViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_news_electricity, null);
            viewHolder = new NewsElectricityViewHolder();
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.item_time_tv);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.news_title_tv);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.news_content_tv);
            viewHolder.orderNumberText = (TextView) convertView.findViewById(R.id.order_number_tv);
            viewHolder.detailsClickText = (TextView) convertView.findViewById(R.id.details_click_tv);
            viewHolder.readIcon = (ImageView) convertView.findViewById(R.id.image_read);
            viewHolder.articleImage = (RoundedImageView) convertView.findViewById(R.id.image_article);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.news_item_ll);
            convertView.setTag(viewHolder);
        }

        // The listener is replaced on every bind so that it captures the entry at the current
        // position. Without that, a recycled row would keep flipping the entry it first showed.
        final ImageView checkBox = (ImageView) convertView.findViewById(R.id.isCheakBox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.error(TAG,"position == "+news.isRead());
                // The flag and the selected state flip in the same click, so the toggle keeps
                // matching the entry without a rebind.
                news.setRead(!news.isRead());
                if (checkBox.isSelected()) {
                    checkBox.setSelected(false);
                } else {
                    checkBox.setSelected(true);
                }
            }
        });

        if (!showCheckBox) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }

        // The selected state is set again from the entry on each bind, because a recycled row may
        // still show the previous entry's selection.
        if (news.isRead()) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
        }

        viewHolder.timeText.setText(news.getContent());
        // Turns each literal backslash-n pair into a real line break. The regex matches a
        // backslash followed by n, and the escaped newline in the replacement inserts a newline.
        // For example, the characters a, \, n, b become a, newline, b. A null subtitle throws.
        String html=news.getSubTitle().replaceAll("\\\\n","\\\n");
        viewHolder.contentText.setText(html);
        viewHolder.titleText.setText(news.getNewsId());
        viewHolder.detailsClickText.setText(news.getSummary());

        // Universal Image Loader's shared instance loads the image named by this string into the
        // rounded view.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(news.getPublishTime(), viewHolder.articleImage);

        // The icon shows only when keywords is exactly "0". INVISIBLE keeps the icon's space so
        // the layout does not shift. A null keywords value throws.
        if (news.getKeywords().equals("0")) {

            viewHolder.readIcon.setVisibility(View.VISIBLE);
        }else {

            viewHolder.readIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void setShowCheckBox(boolean haveBox) {
        this.showCheckBox = haveBox;
    }


    /**
     * Caches one row's child views. The fields are filled right after inflation, and the holder is
     * kept in the row's tag.
     */
    public class NewsElectricityViewHolder {
        private TextView timeText;
        private TextView titleText;
        private TextView contentText;
        private TextView orderNumberText;
        private TextView detailsClickText;
        private RoundedImageView articleImage;
        private ImageView readIcon;
        private LinearLayout itemLayout;
    }

}
