/*
 * Inflates the layout named by getLayoutId through the base class and makes the whole view open
 * SignInActivity when tapped.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.SignInActivity;

import org.json.JSONObject;

public class HomeADView extends BaseInflateView {
	private static final String TAG = "HomeADView";
	private TextView adText;

	public HomeADView(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.u_home_ad_view;
	}

	@Override
	protected void initViews() {
		super.initViews();
		adText = (TextView) rootView.findViewById(R.id.ad_tv);
		// The click is on the root, so a tap anywhere on the view opens the sign-in screen.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SignInActivity.class);
				context.startActivity(intent);
			}
		});
	}

	public void bindData(JSONObject data) {

	}
}
