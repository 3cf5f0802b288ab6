/*
 * Shows two ad entries side by side in a LinearLayout built from the home_two_layout layout, and
 * opens a screen for whichever half is tapped. The constructor inflates and attaches the layout,
 * then bindViews looks up each half's views and installs its click listener. bindItems stores the
 * two ads and fills their text and images. A tap goes through openItem, which opens the loan
 * screen when the ad has no link URL and a web page otherwise.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.ULoanActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

/**
 * Shows two store items side by side
 * 
 */
public class ShopItemView3 extends LinearLayout implements OnClickListener {
	private static final String TAG = "ShopItemView";
	private Context context;
	private final View contentView;
	private RelativeLayout leftLayout;
	private ImageView leftImage;
	private TextView leftNameText;
	private TextView leftContentText;
	
	private TextView leftContentPlusText;
	
	private RelativeLayout rightLayout;
	private ImageView rightImage;
	private TextView rightNameText;
	private TextView rightContentText;
	
	private TextView rightContentPlusText;
	
	private AdModel leftItem;
	private AdModel rightItem;

	public ShopItemView3(Context context) {
		super(context);
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.home_two_layout, null);
		// The layout is added before bindViews because findViewById on this view searches only
		// attached children.
		addView(contentView);
		bindViews();
	}

	private void bindViews() {
		leftLayout = (RelativeLayout)findViewById(R.id.left_rl);
		// The listeners read leftItem and rightItem at tap time, so bindItems must run first; a
		// tap before that passes null to openItem.
		leftLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openItem(leftItem);
			}
		});
		leftImage = (ImageView)findViewById(R.id.home2_left_iv);
		leftNameText = (TextView)findViewById(R.id.home2_left_name_tv);
		leftContentText = (TextView)findViewById(R.id.home2_left_content_tv);
		
		leftContentPlusText = (TextView)findViewById(R.id.home2_left_content_tv_plus);
		
		rightLayout = (RelativeLayout)findViewById(R.id.right_rl);
		rightLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openItem(rightItem);
			}
		});
		rightImage = (ImageView)findViewById(R.id.home2_right_iv);
		rightNameText = (TextView)findViewById(R.id.home2_right_name_tv);
		rightContentText = (TextView)findViewById(R.id.home2_right_content_tv);
		
		rightContentPlusText = (TextView)findViewById(R.id.home2_right_content_tv_plus);
	}
	
	/**
	 * Both ads must be non-null. Each ad's start time fills the name and its end time the content.
	 * Its title is the image URI, and its image URL is stored as that half's tag.
	 */
	public void bindItems(AdModel left,AdModel right) {
		this.leftItem = left;
		this.rightItem = right;
		leftNameText.setText(leftItem.getStartTime());
		leftContentText.setText(leftItem.getEndTime());
		ImageLoader.getInstance().displayImage(leftItem.getTitle(), leftImage, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
		leftLayout.setTag(leftItem.getImageUrl());
		rightNameText.setText(rightItem.getStartTime());
		rightContentText.setText(rightItem.getEndTime());
		ImageLoader.getInstance().displayImage(rightItem.getTitle(), rightImage, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
		rightLayout.setTag(rightItem.getImageUrl());
	}
	
	private void openItem(AdModel item) {
		// An empty link URL opens ULoanActivity, built from the ad's image URL and start time.
		// Otherwise the link opens in WebViewActivity with the current token and userId appended
		// as a query string.
		if (CommonUtil.isEmptyString(item.getLinkUrl())) { //领贷
			Intent intent = ULoanActivity.createIntent(context, item.getImageUrl(), item.getStartTime());
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", item.getLinkUrl() + "?token="+UserAccount.token +"&userId="+UserAccount.userId);
			context.startActivity(intent);
		}
		
	}

	@Override
	public void onClick(View v) {

	}



}
