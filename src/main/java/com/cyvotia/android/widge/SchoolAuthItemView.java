/*
 * A tappable school-authentication entry. initViews finds the icon, title and subtitle views and
 * makes the whole root open SchoolFriendZhanTaiActivity, and bindData fills those views from a
 * JSON object's url, title and context keys.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.SchoolFriendZhanTaiActivity;

import org.json.JSONObject;

public class SchoolAuthItemView extends BaseInflateView{
		
	private static final String TAG="ULoanView";
	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;
	

	public SchoolAuthItemView(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.u_school_auth_item_layout;
	}

	@Override
	protected void initViews() {
		super.initViews();
		iconView= (ImageView) rootView.findViewById(R.id.u_school_fauth_icon_iv);
		titleView= (TextView) rootView.findViewById(R.id.u_school_fauth_title_tv);
		subtitleView= (TextView) rootView.findViewById(R.id.u_school_fauth_subtitle_tv);
		// Registered on the root, so a tap anywhere on the entry starts the activity, whether or
		// not data was bound.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, SchoolFriendZhanTaiActivity.class));
			}
		});
	}
	
	public void bindData(JSONObject jsonObj){
		// A null object leaves whatever the views already show.
		if(jsonObj==null)return;
		// optString returns an empty string for a missing key, so an absent url or title still
		// loads or sets text; the gray image appears if loading fails.
		com.bumptech.glide.Glide.with(context).load(jsonObj.optString("url")).error(R.mipmap.default_gray)
				.into(iconView);
		titleView.setText(jsonObj.optString("title"));
		subtitleView.setText(jsonObj.optString("context"));
	}

}
