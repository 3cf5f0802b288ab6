/*
 * Renders the home tab of ManageMoneyMainNewActivity: a scroll view whose two linear containers
 * hold banner, product, green-hand, standards and fund section views, under a title bar that fades
 * in as the page scrolls. onCreateView inflates the layout and initView builds the sections.
 * onResume then calls initData, which posts ads, app-version and product requests through
 * HttpRequest. All three replies arrive at the single responseListener, which switches on the
 * request code and hands the JSON to the handler that fills the matching section. The version
 * check runs once per fragment instance, and the banner's auto-scroll is started in onResume and
 * stopped in onPause.
 */
package com.cyvotia.android.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.NewsListActivity;
import com.cyvotia.android.activity.ManageMoneyMainNewActivity;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.callback.ScrollListener;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.model.AppInfo;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.ScatteredLoan;
import com.cyvotia.android.model.Surely;
import com.cyvotia.android.receivers.UpdateService;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.JsonParser;
import com.cyvotia.android.widge.AdBannerView;
import com.cyvotia.android.widge.GreenHandView;
import com.cyvotia.android.widge.ManageMoneyHomeTotalFundView;
import com.cyvotia.android.widge.ObservableScrollView;
import com.cyvotia.android.widge.ProductPacksView;
import com.cyvotia.android.widge.StandardsView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageMoneyHomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, ScrollListener {
    private static final String TAG = "ManageMoneyHomeFragment";

    /**
     * Request codes tag each HttpRequest so the shared responseListener can tell the ads,
     * app-version and product replies apart; each must stay distinct.
     */
    private static final int ADS_REQUEST_CODE = 10;
    private static final int APP_VERSION_REQUEST_CODE = 300;
    private static final int PRODUCT_REQUEST_CODE = 11;


    private ManageMoneyMainNewActivity mainActivity;
    private Handler handler = new Handler();
    private LinearLayout mainContentLayout;
    /**
     * Scroll offset in pixels at which the title bar switches between transparent and opaque;
     * initView sets it to 154dp converted to pixels, and since it is static every initView call
     * overwrites the one shared value.
     */
    public static int titleScrollThreshold;
    private ValueAnimator titleShowAnimator;
    private ValueAnimator titleHideAnimator;
    /**
     * Colours captured by initTitleAnimators; both must be assigned before that call runs.
     */
    private int transparentTitleColor;
    private int opaqueTitleColor;
    /**
     * Tracks whether the opaque title is showing, so each fade animator starts once per crossing
     * rather than on every scroll event.
     */
    private boolean titleShown = false;
    private TextView titleTextView;
    private ImageView titleMsgImageView;
    private ObservableScrollView scrollView;
    private RelativeLayout titleRootLayout;
    private PullToRefreshScrollView pullRefreshScrollView;
    private AdBannerView adBannerView;
    private ProductPacksView productPacksView;
    private ManageMoneyHomeTotalFundView helpView;
    private StandardsView standardsView;
    private GreenHandView activityAdsView;
    private LinearLayout mainContentDownLayout;

    /**
     * One callback for every request this fragment sends; the requestCode passed to postJson or
     * postWithData selects the branch. Both paths dismiss the loading dialog, which only
     * requestProductInfo shows.
     */
    ApiCallBack responseListener = new ApiCallBack() {


        @Override
        public void onFailure(int requestCode, Request response, Exception error) {
            mainActivity.dismissLoadingDialog();
        }

        @Override
        public void onSuccess(int requestCode, String response) {
            mainActivity.dismissLoadingDialog();
            switch (requestCode) {
                case APP_VERSION_REQUEST_CODE:
                    try {
                        // Set before parsing, so a non-OK code, missing data or bad JSON still
                        // counts as checked; only onFailure leaves it false, letting the next
                        // onResume retry.
                        versionChecked = true;
                        JSONObject result = new JSONObject(response);
                        String code = result.optString("code");

                        if (HttpRequest.ResultCode.OK.code.equals(code)) {
                            JSONObject data = result.optJSONObject("data");
                            // A reply without a data object leaves the switch here, so no dialog
                            // appears.
                            if (data == null) {
                                break;
                            }
                            int type = data.optInt("type");
                            String describe = data.optString("describe");
                            String version = data.optString("version");
                            String path = data.optString("path");

                            AppInfo.updateType = type;
                            // The pattern matches the two characters backslash and n, and the
                            // replacement turns each pair into a real newline, so server text a\nb
                            // shows as two lines in the dialog.
                            describe = describe.replaceAll("\\\\n", "\\\n");
                            // showVersionDialog reads these static AppInfo fields: downloadPath
                            // becomes the dialog message and updateContent the address handed to
                            // UpdateService.
                            AppInfo.downloadPath = describe;
                            AppInfo.updateVersion = version;
                            AppInfo.updateContent = path;
                            showVersionDialog();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case ADS_REQUEST_CODE:
                    handleAds(response);
                    break;

                case PRODUCT_REQUEST_CODE:
                    handleProductInfo(response);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Read and written by responseListener above; false until the first version reply arrives.
     */
    private boolean versionChecked = false;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Returns no view when the fragment is detached, since every later step needs the host
        // activity.
        if (getActivity() == null) {
            return null;
        }
        // The cast assumes ManageMoneyMainNewActivity hosts this fragment; loading dialogs,
        // getCurrentFragment and the version dialog all go through it.
        mainActivity = ((ManageMoneyMainNewActivity) getActivity());


        rootView = inflater.inflate(R.layout.fragment_manage_money_home, null);
        initView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; adBannerView must already exist, so this relies on onCreateView
        // having built the sections.
        initData();
        adBannerView.startScroll();

    }

    @Override
    public void initView() {


        mainContentLayout = (LinearLayout) rootView.findViewById(R.id.main_content);
        mainContentDownLayout = (LinearLayout) rootView.findViewById(R.id.main_content_down_ll);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.main_pull_scroll);
        titleTextView = (TextView) rootView.findViewById(R.id.title_tv);
        titleMsgImageView = (ImageView) rootView.findViewById(R.id.title_msg_iv);
        titleMsgImageView.setOnClickListener(this);
        // dpToPx scales by screen density, e.g. 154dp on a density-2 screen gives 308 px.
        titleScrollThreshold = CommonUtil.dpToPx(154.0f, mainActivity);
        // Alpha 0 white is fully transparent; alpha 230 of 255 is about 90% opaque white.
        transparentTitleColor = Color.argb(0, 0xff, 0xff, 0xff);
        opaqueTitleColor = Color.argb(230, 0xff, 0xff, 0xff);
        titleRootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title_root);
        // Must come after the colour fields are set: ofInt copies the two values into its array at
        // this moment, so later changes to the fields would not reach the animators.
        initTitleAnimators(titleRootLayout);
        scrollView.setScrollViewListener(this);
        scrollView.smoothScrollTo(0, 20);
        initSections();

    }


    /**
     * Adds sections in display order: the banner and a 10dp transparent gap go in the upper
     * container, the remaining sections go in the lower one with 10dp gaps where added; reordering
     * the addView calls reorders the page.
     */
    private void initSections() {

        // 轮播广告条

        adBannerView = new AdBannerView(mainActivity);
        mainContentLayout.addView(adBannerView.getView());
        mainContentLayout.addView(CommonUtil.createDividerWithColor(mainActivity, 10.0f, R.color.transparent));


        //活动金额标和补助金标
        productPacksView = new ProductPacksView(mainActivity);
        mainContentDownLayout.addView(productPacksView.getView());
        mainContentDownLayout.addView(CommonUtil.createDividerWithColor(mainActivity, 10.0f, R.color.transparent));

        // 绿手标信息
        activityAdsView = new GreenHandView(mainActivity);
        mainContentDownLayout.addView(activityAdsView.getView());
        mainContentDownLayout.addView(CommonUtil.createDividerWithColor(mainActivity, 10.0f, R.color.transparent));

        //平民标周转标标列表
        standardsView = new StandardsView(mainActivity);
        mainContentDownLayout.addView(standardsView.getView());


        //互助金详情
        helpView = new ManageMoneyHomeTotalFundView(mainActivity);
        mainContentDownLayout.addView(helpView.getView());

    }

    /**
     * Shows the loading dialog before posting; either callback path dismisses it. The body carries
     * the minimum version code and the platform name.
     */
    private void requestProductInfo() {
        try {
            mainActivity.showLoadingDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", AppInfo.minVersionCode);
            jsonObject.put("system", "Android");
            HttpRequest.create(responseListener).postJson(PRODUCT_REQUEST_CODE, Constants.PRODUCT_INFO_URL,
                    jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body as the product request but sent without a loading dialog, so the banner loads
     * without blocking the screen.
     */
    private void requestAds() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", AppInfo.minVersionCode);
            jsonObject.put("system", "Android");
            HttpRequest.create(responseListener).postJson(ADS_REQUEST_CODE, Constants.ADS_URL,
                    jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects data.productPacks, data.standards, data.helps and data.amounts; missing strings come
     * through as empty via optString, and the standards view is updated only when the parser
     * returns a list.
     */
    private void handleProductInfo(String response) {
        try {
            JSONObject result = new JSONObject(response);
            JSONObject data = result.optJSONObject("data");

            JSONObject jsonObject = data.optJSONObject("productPacks");
            Surely surely = Surely.fromJson(jsonObject);
            productPacksView.setData(surely);


            JSONArray jsonArray = data.optJSONArray("standards");
            List<ScatteredLoan> list = ScatteredLoan.fromJsonArray(jsonArray);
            if (list != null) {
                standardsView.setData(list);
            }


            String helps = data.optString("helps");
            String amounts = data.optString("amounts");
            helpView.setFunds(helps, amounts);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads data.ads: the first parsed item of activitys goes to the green-hand view, and the
     * parsed ads_top list feeds the banner, whose scrolling is restarted with the new items. An
     * absent or empty array leaves its view untouched.
     */
    private void handleAds(String response) {
        try {
            JSONObject result = new JSONObject(response);
            JSONObject data = result.optJSONObject("data");

            JSONObject jsonObject = data.optJSONObject("ads");
            JSONArray activitysArray = jsonObject.optJSONArray("activitys");
            JSONArray adsTopArray = jsonObject.optJSONArray("ads_top");

            if (activitysArray != null && activitysArray.length() != 0) {
                for (int i = 0; i < activitysArray.length(); i++) {
                    List<AdModel> list = JsonParser.parseArticles(activitysArray);
                    activityAdsView.bindData(list.get(0));
                }
            }

            if (adsTopArray != null && adsTopArray.length() != 0) {
                for (int i = 0; i < adsTopArray.length(); i++) {
                    List<AdModel> list = JsonParser.parseArticles(adsTopArray);
                    adBannerView.setAds(list);
                    adBannerView.startScroll();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each request is gated separately: ads only while the banner holds none, so loaded ads are
     * not refetched; the version only until a reply arrives; product data on every resume, but
     * only while this fragment is the activity's current one.
     */
    @Override
    public void initData() {
        if (adBannerView.getAds() == null || adBannerView.getAds().size() == 0) {
            requestAds();
        }

        if (!versionChecked) {
            requestAppVersion();
        }

        if (mainActivity.getCurrentFragment() == this) {
            requestProductInfo();
        }

    }


    /**
     * Only the title message icon is registered with this listener in initView; it opens the news
     * list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_msg_iv:
                startActivity(new Intent(mainActivity, NewsListActivity.class));
                break;
        }
    }

    /**
     * If filling the body throws, the request is still sent with whatever fields were added;
     * postWithData receives AppVersionVo as the name for the data.
     */
    private void requestAppVersion() {
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("appversion", AppInfo.versionName);
            reqObj.put("module", MyApplication.getInstance().clientType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.create(responseListener).postWithData(APP_VERSION_REQUEST_CODE, Constants.APP_VERSION_URL, "AppVersionVo", reqObj);
    }

    /**
     * Builds a full-width 15dp gray bar for separating sections.
     */
    private TextView createSpacer() {
        TextView spacer = new TextView(mainActivity);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(15.0f, mainActivity));
        spacer.setBackgroundColor(getResources().getColor(R.color.background_color_gray));
        spacer.setLayoutParams(spaceParams);
        return spacer;
    }

    /**
     * Builds a full-width 0.5dp gray line, e.g. 1 px on a density-2 screen.
     */
    private View createDividerLine() {
        View dividerLine = new View(mainActivity);
        LinearLayout.LayoutParams dividerLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(0.5f, mainActivity));
        dividerLine.setBackgroundColor(getResources().getColor(R.color.back_color_gray));
        dividerLine.setLayoutParams(dividerLineParams);
        return dividerLine;
    }

    // Pull-to-refresh callback: finishes the refresh after a delay.
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

        // Only ends the refresh animation after 3000 ms; nothing is reloaded here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefreshScrollView.onRefreshComplete();
            }
        }, 3000);

    }

    // Fade animations for the title bar background.
    private void initTitleAnimators(View titleRootLayout) {
        // ArgbEvaluator interpolates each colour channel separately; interpolating the packed ints
        // as plain numbers would pass through unrelated colours.
        titleShowAnimator = ObjectAnimator.ofInt(titleRootLayout, "backgroundColor", new int[]{transparentTitleColor, opaqueTitleColor});
        titleShowAnimator.setDuration(300L);
        titleShowAnimator.setEvaluator(new ArgbEvaluator());
        titleShowAnimator.setRepeatCount(0);
        // Repeat mode 1 is ValueAnimator.RESTART; with a repeat count of 0 each animator plays
        // once.
        titleShowAnimator.setRepeatMode(1);

        titleHideAnimator = ObjectAnimator.ofInt(titleRootLayout, "backgroundColor", new int[]{opaqueTitleColor, transparentTitleColor});
        titleHideAnimator.setDuration(300L);
        titleHideAnimator.setEvaluator(new ArgbEvaluator());
        titleHideAnimator.setRepeatCount(0);
        titleHideAnimator.setRepeatMode(1);

    }

    /**
     * t and oldT are the new and previous vertical offsets. With a 308 px threshold, scrolling
     * from 300 to 310 shows the bar (at or past the threshold and moving down the page), and 310
     * to 300 hides it; scrolling up while still past the threshold changes nothing.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldL, int oldT) {

        try {
            if (t < titleScrollThreshold && t - oldT < 0) {
                if (titleShown) {
                    titleHideAnimator.start();
                    titleShown = false;
                }
                // White icon and text suit the transparent bar; unlike the animator, these are set
                // on every matching scroll event.
                titleMsgImageView.setImageResource(R.mipmap.tong_zhi_icon);
                titleTextView.setTextColor(getResources().getColor(R.color.white));
            } else if (t >= titleScrollThreshold && t - oldT > 0) {
                if (!titleShown) {
                    titleShowAnimator.start();
                    titleShown = true;
                }
                // Green icon and title colour suit the opaque bar.
                titleMsgImageView.setImageResource(R.mipmap.tong_zhi_green_icon);
                titleTextView.setTextColor(getResources().getColor(R.color.title_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 is a forced update: the left button closes every activity and the right one starts
     * UpdateService downloading to cyvotia.apk while the dialog stays open. Type 2 is optional:
     * cancel just closes, confirm closes and starts the same download. Any other type shows
     * nothing.
     */
    public void showVersionDialog() {
        AppLog.error(TAG, "type == " + AppInfo.updateType);

        switch (AppInfo.updateType) {
            case 1:
                mainActivity.showTitledDialog(AppInfo.downloadPath, false, "新版本提示", "退出", "确定", new DialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.cancel();
                        MyApplication.getInstance().finishAllActivities();
                    }
                }, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        mainActivity.startService(UpdateService.createIntent(mainActivity,
                                AppInfo.updateContent, "cyvotia.apk"));
                    }
                });
                break;
            case 2:
                mainActivity.showTitledDialog(AppInfo.downloadPath, false, "新版本提示", "取消", "确定", new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.cancel();
                    }
                }, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.cancel();
                        mainActivity.startService(UpdateService.createIntent(mainActivity,
                                AppInfo.updateContent, "cyvotia.apk"));
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner auto-scroll started in onResume; the null check covers a pause before
        // initView built the banner.
        if (adBannerView != null) {
            adBannerView.stopScroll();
        }
    }


}
