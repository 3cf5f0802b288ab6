/*
 * Shows news items as cards with a banner image loaded through Universal Image Loader and a small
 * marker image toggled by a flag. Tapping a card opens WebViewActivity on the item's link with the
 * user query appended. Each row is inflated anew on every call, so no state carries over between
 * rows.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.model.DoingsNews;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.wxapi.RoundedImageView;

import java.util.ArrayList;

public class DoingsNewsAdapter extends BaseListAdapter {

	private ArrayList<DoingsNews> items;
	private Context context;
	private LayoutInflater inflater;

	public DoingsNewsAdapter(Context context, ArrayList<DoingsNews> items) {
		super(items);
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		view = inflater.inflate(R.layout.item_doing_news, null);
		TextView time = (TextView) view.findViewById(R.id.textview_time);
		TextView see_details = (TextView) view.findViewById(R.id.textview_see_details);
		RoundedImageView rimageView_big = (RoundedImageView) view.findViewById(R.id.imageview_big);
		ImageView imageView_small = (ImageView) view.findViewById(R.id.imageview_small);
		LinearLayout ll_news = (LinearLayout) view.findViewById(R.id.news_item_ll);
		View postion_view = view.findViewById(R.id.view);

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The banner height is 0.57 of the screen width less 60; a width of 1080 gives 1020 × 0.57
		// = 581.4, cast down to 581.
		double doubleValue = MyApplication.getInstance().screenWidth - 60;
		double height = doubleValue * 0.57;
		// The cast requires the banner's parent in item_doing_news to be a RelativeLayout.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rimageView_big
				.getLayoutParams();
		linearParams.height = (int) height;
		rimageView_big.setLayoutParams(linearParams);

		final DoingsNews newsItem = items.get(position);
		time.setText(newsItem.getNewsId());
		// getNewsTitle() is passed as the image URI, and the default_gray image shows until it
		// loads.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(newsItem.getNewsTitle(), rimageView_big,
				DisplayImageOptionsUtil.createSimpleDisplayOptions(false, R.mipmap.default_gray));
		see_details.setText(newsItem.getNewsTime());

		String newsUrl = newsItem.getNewsUrl();
		// Values other than "0" and "1", including null, leave the small image as the layout
		// defines it.
		if ("0".equals(newsUrl)) {
			imageView_small.setVisibility(View.VISIBLE);
		} else if ("1".equals(newsUrl)) {
			imageView_small.setVisibility(View.GONE);
		}
		final Context finalContext = context;
		ll_news.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent intent = new Intent(finalContext, WebViewActivity.class);
				// getNewsSummary() supplies the link, and appendQuery adds the user query string
				// before it is sent as the "url" extra.
				String normalUrl = newsItem.getNewsSummary(); // 每个资讯url
				String url = H5UrlManager.appendQuery(normalUrl, H5UrlManager.getUserQuery());
				intent.putExtra("url", url);
				finalContext.startActivity(intent);
			}
		});
		// The spacer view shows only under the last item.
		if (position == items.size() - 1) {
			postion_view.setVisibility(View.VISIBLE);
		} else {
			postion_view.setVisibility(View.GONE);
		}

		return view;
	}

	private static final String tag = "DoingsNewsAdapter";
}
