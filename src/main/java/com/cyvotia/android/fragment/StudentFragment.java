/*
 * Shows an animated GIF and an image button. A tap on the button posts the user's info request. An
 * OK response starts MainNewActivity and closes the current activity. Any other outcome leaves the
 * screen as it is.
 */
package com.cyvotia.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import okhttp3.Request;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.HttpRequest.ResultCode;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentFragment extends BaseFragment {
	private static final String TAG = "StudentFragment";
	/**
	 * The layout is kept in its own field rather than the base class's rootView.
	 */
	private View rootView2;
	private ImageView animationView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with the container and attachToRoot false applies the parent's layout params
		// without adding the view twice.
		rootView2 = inflater.inflate(R.layout.fragment_student_end, container,
				false);
		animationView = (ImageView) rootView2
				.findViewById(R.id.imageView_animation);
		ImageView recruitBtn2 = (ImageView) rootView2
				.findViewById(R.id.imageview_student);
		// Each tap sends a new request; nothing blocks repeated taps while one is pending.
		recruitBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestUserInfo();
			}
		});
		return rootView2;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The GIF is loaded from the app's assets on every resume; DiskCacheStrategy.SOURCE caches
		// the source data, so later loads can come from the disk cache.
		Glide
				.with(this).load("file:///android_asset/stu.gif")
				.asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(animationView);
	}

	private void requestUserInfo() {
		try {
			JSONObject jObject = new JSONObject();
			// The request sends the static UserAccount.userId together with a fixed module value.
			jObject.put("userId", UserAccount.userId);
			jObject.put("module", "1");
			HttpRequest.create(callback).postWithData(0,
					Constants.API_USER_INFO, "UserInfoVO", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	ApiCallBack callback = new ApiCallBack() {

		@Override
		public void onSuccess(int reqeustCode, String response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String code = jsonObject.optString("code");
				// Only an OK code moves on; the main activity starts first, then the host activity
				// finishes so the user cannot go back to this screen.
				if (ResultCode.OK.code.equals(code)) {
					Intent intent = new Intent(StudentFragment.this.getContext(), MainNewActivity.class);
					StudentFragment.this.startActivity(intent);
					StudentFragment.this.getActivity().finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Failures are ignored silently; the user can tap the button again to retry.
		@Override
		public void onFailure(int requestCode, Request statusCode,
				Exception error) {
		}
	};

}
