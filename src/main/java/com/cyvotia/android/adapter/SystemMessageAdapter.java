/*
 * Lists NewsContentInfo messages in item_news_content rows, inflating a new row per call. Each row
 * shows a title and a subtitle and toggles an unread marker.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.NewsContentInfo;

import java.util.List;

public class SystemMessageAdapter extends BaseListAdapter  {
	private static final String TAG = "SystemMessageAdapter";
	private Context context;
	private LayoutInflater inflater;

	public SystemMessageAdapter(Context context, List<NewsContentInfo> news) {
		super(news);
		this.context = context;
		// Also stores the list in the inherited data field directly, after passing it to the base
		// constructor.
		this.data = news;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_news_content,null);
		ImageView imageReadView = (ImageView) view.findViewById(R.id.image_read);
		TextView titleView = (TextView) view.findViewById(R.id.news_title_tv);
		TextView contentView = (TextView) view.findViewById(R.id.news_content_tv);
		TextView detailsView = (TextView) view.findViewById(R.id.details_click_tv);

			NewsContentInfo news = (NewsContentInfo) data.get(position);

				// The title view is filled from getNewsId.
				titleView.setText(news.getNewsId());
	/** "0" 时显示未读标记 */
			if(news.getKeywords().equals("0")){
				// getKeywords must not be null here, since equals is called on it. INVISIBLE keeps
				// the marker's space, so titles stay aligned whether the message is read or not.
				imageReadView.setVisibility(View.VISIBLE);
			}else{
				imageReadView.setVisibility(View.INVISIBLE);
			}
			contentView.setText(news.getSubTitle());
		return view;
	}
}
