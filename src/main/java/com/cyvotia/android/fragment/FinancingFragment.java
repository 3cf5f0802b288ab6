/*
 * Shows the side panel for the money-management entry, with an animated image and a tappable
 * image. Each resume reloads the animation from the app's assets into gifView, which onCreateView
 * must have set first. A tap posts the current user id with module "2" to the user-info API
 * through callback. Only a reply whose code matches the OK result code starts
 * ManageMoneyMainNewActivity and finishes the hosting activity. Failed requests and malformed
 * replies change nothing on screen.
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
import com.cyvotia.android.activity.ManageMoneyMainNewActivity;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财侧滑页
 */
public class FinancingFragment extends BaseFragment {

    private static final String TAG = "FinancingFragment";
    private ImageView gifView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_financial_side, container, false);
        AppLog.error(TAG, "onCreateView");
        // Kept as a field because onResume, which runs after onCreateView, loads the animation
        // into it.
        gifView = (ImageView) view.findViewById(R.id.imageView_animation);
        ImageView imageViewFinancing = (ImageView) view.findViewById(R.id.imageview_financing);
        imageViewFinancing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request; nothing stops repeated taps while one is still
                // pending.
                loadUserInfo();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the animation restarts each time the panel comes back; SOURCE
        // caches the original gif data rather than resized results.
        Glide.with(this)
                .load("file:///android_asset/licai.gif")
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(gifView);
    }

    /**
     * 请求用户信息，成功后进入理财主页
     */
    private void loadUserInfo() {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", UserAccount.userId);
            data.put("module", "2");
            // MODULE_USER_INFO comes back as the module argument of onSuccess, which ignores it
            // here.
            HttpRequest.create(callback).postWithData(MODULE_USER_INFO, Constants.API_USER_INFO, "UserInfoVO", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final int MODULE_USER_INFO = 0;

    ApiCallBack callback = new ApiCallBack() {

        @Override
        public void onSuccess(int module, String data) {
            JSONObject object;
            try {
                // A reply that is not valid JSON throws here and is only printed, so the user
                // stays on this panel.
                object = new JSONObject(data);

                // A reply that arrives after the fragment has left its activity opens nothing.
                if (HttpRequest.ResultCode.OK.code.equals(object.optString("code")) && getActivity() != null) {
                    Intent intent = new Intent(getContext(), ManageMoneyMainNewActivity.class);
                    startActivity(intent);
                    // Finishing the host after starting the new activity takes it off the back
                    // stack, so back does not return here.
                    getActivity().finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Left empty, so a network failure leaves the panel unchanged and shows no message.
        @Override
        public void onFailure(int type, Request responseStr, Exception e) {

        }
    };
}
