/*
 * Builds a home-screen section from the home2 layout, fills two of its tiles from a list of ads,
 * and sends taps on two of its layouts to other screens. getView inflates the layout once through
 * initViews and caches the root. bindData and the click handling use the views found there, so
 * getView must run before bindData. Taps depend on the shared UserAccount login state: a
 * signed-out user is sent to the login screen whatever was tapped.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.LoginActivity;
import com.cyvotia.android.activity.ULoanActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.Shop;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.List;

public class HomeTwoView extends BaseView  {
	private static final String TAG = "HomeTwo";
	private Context context;
	private View rootView;
	private LayoutInflater inflater;
	
	private LinearLayout schoolLayout;
	
	private RelativeLayout pinLayout;
	
	private RelativeLayout chuangLayout;
	
	private TextView oneNameText;
	
	private TextView oneContentText;
	
	private TextView twoNameText;
	
	private TextView twoContentText;
	
	private TextView threeNameText;
	
	private TextView threeContentText;
	
	private ImageView oneImage;
	
	private ImageView twoImage;
	
	private ImageView threeImage;

	
	/**
	 * Only stores the context and inflater; no views exist until getView triggers initViews.
	 */
	public HomeTwoView(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView() {
		// rootView also serves as the built-once flag, so repeated calls return the same inflated
		// tree and the view fields stay valid.
		if (rootView == null) {
			initViews();
		}
		return rootView;
	}

	@Override
	protected void initViews() {
		rootView = inflater.inflate(R.layout.home2, null);
		schoolLayout = (LinearLayout) rootView.findViewById(R.id.u_school);
		pinLayout = (RelativeLayout) rootView.findViewById(R.id.u_pin);
		chuangLayout = (RelativeLayout) rootView.findViewById(R.id.u_chuang);
		
		oneNameText = (TextView) rootView.findViewById(R.id.home2_one_name_tv);
		oneContentText = (TextView) rootView.findViewById(R.id.home2_one_content_tv);
		
		oneImage = (ImageView) rootView.findViewById(R.id.home2_one_iv);
		
		twoImage = (ImageView) rootView.findViewById(R.id.home2_two_iv);
		threeImage = (ImageView) rootView.findViewById(R.id.home2_three_iv);
		
		twoNameText = (TextView) rootView.findViewById(R.id.home2_two_name_tv);
		twoContentText = (TextView) rootView.findViewById(R.id.home2_two_content_tv);
		
		threeNameText = (TextView) rootView.findViewById(R.id.home2_three_name_tv);
		threeContentText = (TextView) rootView.findViewById(R.id.home2_three_content_tv);
		
		
		// Only these two layouts are wired to onClick, so the switch there handles just their ids.
		pinLayout.setOnClickListener(this);
		chuangLayout.setOnClickListener(this);
	}

	/**
	 * ads must hold at least two entries: index 0 fills the second tile and index 1 the third, and
	 * get throws IndexOutOfBoundsException on a shorter list. Each ad's start time is shown as the
	 * name and its end time as the content. Its title is passed to ImageLoader as the image URI,
	 * with the white mipmap as a rounded placeholder.
	 */
	public void bindData(Shop items, List<AdModel> ads) {
		twoNameText.setText(ads.get(0).getStartTime());
		twoContentText.setText(ads.get(0).getEndTime());
		ImageLoader.getInstance().displayImage(ads.get(0).getTitle(), twoImage, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
		
		threeNameText.setText(ads.get(1).getStartTime());
		threeContentText.setText(ads.get(1).getEndTime());
		ImageLoader.getInstance().displayImage(ads.get(1).getTitle(), threeImage, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
	}

	@Override
	public void onClick(View v) {
		// Login is checked on every tap, so a user who signs in later reaches the target screen on
		// the next tap.
		if (UserAccount.isLoggedIn()) {
			switch (v.getId()) {
			case R.id.u_pin:
				Intent intentPin = new Intent(context, ULoanActivity.class);
				intentPin.putExtra("loanPackId", 1);
				context.startActivity(intentPin);
				break;
			case R.id.u_chuang:
				Intent intentChuang = new Intent(context, WebViewActivity.class);
				// The page URL carries the current UserAccount token and userId as query
				// parameters, read when the tap happens.
				intentChuang.putExtra("url", Constants.BASE + "/portal_weixin/views/weixin/portal/RegistrationInformation.html?token="+UserAccount.token +"&userId="+UserAccount.userId);
				context.startActivity(intentChuang);
				break;
			default:
				break;
			}
		} else {
			context.startActivity(new Intent(context, LoginActivity.class));
		}
	}


}
