/*
 * Shows a commodity banner page. On open, the banner image and a title block slide into place. A
 * POST keyed by the banner id then fills a list of commodities and an HTML description, and a
 * white title bar replaces the transparent one once the scroll view passes 377dp. onCreate runs
 * initView, initData and then the entry animations; initData starts the request, and its callback
 * hands the response body to handleResponse. The scroll listener records currentY, which
 * closeWithAnimation reads: at the top it reverses the entry animations and finishes when they
 * end, otherwise it finishes at once. The back key and the close area both go through
 * closeWithAnimation.
 */
package com.cyvotia.android.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.callback.ScrollListener;
import com.cyvotia.android.model.CommodityUnwind;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.HttpRequest.ResultCode;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.widge.ObservableScrollView;
import com.cyvotia.android.adapter.CommodityUnwindAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityUnwindActivity extends BaseActivity {

    private static final String TAG = "CommodityUnwindActivity";

    private ListView listView;
    private List<CommodityUnwind> commodityItems;

    private ImageView bannerImage;

    private TextView titleText;
    private TextView subTitleText;
    private TextView closeText;
    private ImageView backImage;

    /**
     * Read from the launching intent's "bannerId" extra in initData and sent as "bannerid" in the
     * request body.
     */
    private String bannerId;
    private LinearLayout titleAnimLayout;
    private WebView webView;
    private LinearLayout slidePage;
    private TextView slideTitle;
    private LinearLayout closeLayout;
    private ObservableScrollView observableScrollView;

    /** 标题栏 */
    private RelativeLayout titleRoot;
    /** 分割线 */
    private View titleLine;

    /** 抖动动画 */
    private Animation shakeAnimation;

    /** 当前滚动的距离 */
    private int currentY = 0;

    /**
     * Starts at 100000 and is replaced in initData by the on-screen y of slideTitle as measured at
     * that point in onCreate.
     */
    private int slideTitleTop = 100000;
    private boolean scrollSyncFlag = true;
    /** 标题栏是否为透明状态 */
    private boolean titleBarHidden = true;

    /**
     * whiteView and lineView are hidden by handleResponse when the response data has no "jxzShop"
     * array.
     */
    private View whiteView;
    private View lineView;


    private static final int ANIM_DURATION = 500;
    /**
     * Both alpha animators target titleRoot; prepareFadeAnimations builds them but does not start
     * them.
     */
    private android.animation.ValueAnimator fadeInAnimator;
    private android.animation.ValueAnimator fadeOutAnimator;
    /**
     * Attached to closeWithAnimation's slide-out; its end callback is what finishes the activity,
     * so the activity closes only after the 500ms title animation completes, with the
     * fade_in/fade_out transition.
     */
    private Animation.AnimationListener finishListener;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commodity_home);

        initView();
        initData();

        // Moves the banner down 211dp over 500ms; closeWithAnimation animates translationY back to
        // 0 to reverse this.
        bannerImage.animate()
            .translationY(CommonUtil.dpToPx(211.0F, this))
            .setDuration(ANIM_DURATION)
            .start();


        // The title block slides from 0 to 90dp below its layout position over 800ms, decelerating
        // toward the end.
        final android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofFloat(titleAnimLayout, "translationY", new float[] { 0f, CommonUtil.dpToPx(90.0F, CommodityUnwindActivity.this)});
        android.animation.ObjectAnimator.ofFloat(titleAnimLayout, "alpha", new float[] { 0f, 1f });
        final android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
        animatorSet.playTogether(new android.animation.Animator[] { animator });
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    @Override public void initView() {

        commodityItems = new ArrayList<CommodityUnwind>();

        slidePage = (LinearLayout) findViewById(R.id.ll_slide_page);
        slideTitle = (TextView) findViewById(R.id.textview_slide_title);

        observableScrollView = (ObservableScrollView) findViewById(R.id.main_pull_scroll);
        listView = (ListView) findViewById(R.id.listview);

        titleLine = findViewById(R.id.title_line_view);
        titleText = (TextView) findViewById(R.id.title_tv);
        backImage = (ImageView) findViewById(R.id.imageView_back);
        closeText = (TextView) findViewById(R.id.close_left);

        bannerImage = (ImageView) findViewById(R.id.animation_imageview);
        titleRoot = (RelativeLayout) findViewById(R.id.rl_title_root);
        titleAnimLayout = (LinearLayout) findViewById(R.id.animation_ll_title);
        closeLayout = (LinearLayout) findViewById(R.id.close_ll);
        subTitleText = (TextView) findViewById(R.id.textview_sub_title);
        webView = (WebView) findViewById(R.id.webview);
        // SINGLE_COLUMN layout keeps the description HTML within the width of the view.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        whiteView = findViewById(R.id.view_white);
        lineView = findViewById(R.id.view_line);


        finishListener = new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                CommodityUnwindActivity.this.finish();
                CommodityUnwindActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        };

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                closeWithAnimation();
            }
        });

        // Called after titleRoot is found above, because the animators capture that view as their
        // target.
        prepareFadeAnimations(titleRoot);

        // 列表条目监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转H5页面
                String url = commodityItems.get(position).getUnwindNo();
                // The url is the item's unwindNo, which handleResponse fills from each entry's
                // "hfUrl"; the user query from H5UrlManager is appended before it is passed as the
                // "url" extra.
                Intent Intent = new Intent(CommodityUnwindActivity.this, WebViewWithShareActivity.class);
                Intent.putExtra("url", H5UrlManager.appendQuery(url, H5UrlManager.getUserQuery()));
                startActivity(Intent);
            }
        });


    }

    /**
     * Reads the intent extras, loads the banner image, starts the request and installs the scroll
     * listener; it runs after initView because it uses the views found there.
     */
    @Override public void initData() {
        if(getIntent() != null){
            String imageUrl = getIntent().getExtras().getString("imageUrl");
            bannerId = getIntent().getExtras().getString("bannerId");
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, bannerImage, DisplayImageOptionsUtil
                .createRoundedDisplayOptions(R.mipmap.white));
        }
        // The request is asynchronous; commodityItems and the list are filled later in
        // handleResponse.
        requestBannerData();
        int[] location = new int[2]; 
        int[] titleLocation = new int[2]; 
        slidePage.getLocationOnScreen(location);
        int pageLoPageLocationy = location[1];

        slideTitle.getLocationOnScreen(titleLocation);
        slideTitleTop = titleLocation[1];

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // 监听滚动距离
        observableScrollView.setScrollViewListener(new ScrollListener() {
            // Each scroll event stores y for closeWithAnimation and switches the title bar style
            // when y crosses the 377dp threshold. titleBarHidden makes each style change run once
            // per crossing: scrolling from 370dp to 380dp applies the white style once, and later
            // events above 377dp skip it until the view scrolls back below.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override public void onScrollChanged(ObservableScrollView scrollView, int x,
                int y, int oldx, int oldy) {
                currentY = y;

                Resources resource = getResources();
                Drawable titleMainDrawable = resource.getDrawable(R.color.white);
                Drawable transpranetDrawable = resource.getDrawable(R.color.transparent);
                int colorFirst = resource.getColor(R.color.title_color);
                int colorMain = resource.getColor(R.color.white);


                // 超过一定距离后显示白色标题栏
                if (y > CommonUtil.dpToPx(377.0F, CommodityUnwindActivity.this)) {
                    // Copies the section title from slideTitle, which handleResponse sets from
                    // jxzBanner's "title", into the now-opaque bar.
                    if(titleBarHidden){
                        titleText.setText(((TextView) slideTitle).getText().toString().trim());
                        titleLine.setVisibility(View.VISIBLE);
                        titleRoot.setBackground(titleMainDrawable);
                        titleText.setTextColor(colorFirst);
                        closeText.setTextColor(colorFirst);
                        backImage.setImageResource(R.mipmap.btn_back);
                        titleBarHidden = false;
                    }
                } else {
                    // Cleared on every event below the threshold, outside the titleBarHidden
                    // guard, so the transparent bar never shows a title.
                    titleText.setText("");

                    if(!titleBarHidden){
                        titleLine.setVisibility(View.GONE);
                        titleRoot.setBackground(transpranetDrawable);
                        titleText.setTextColor(colorMain);
                        closeText.setTextColor(colorMain);
                        backImage.setImageResource(R.mipmap.btn_back_white);
                        titleBarHidden = true;
                    }
                }

            }
        });

    }

    /**
     * 请求数据
     */
    private void requestBannerData(){
        // The body is {"bannerid": bannerId}; with a null bannerId, org.json's put removes the
        // key, so the body is sent without it.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("bannerid", bannerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response arrives through responseCallback, which dismisses the loading dialog and
        // passes the body to handleResponse.
        HttpRequest.create(responseCallback).postWithData(0, Constants.SHOP_BANNER, "ShopVo", jobj);
    }
    
    private void prepareFadeAnimations(View target) {
        fadeInAnimator = android.animation.ObjectAnimator.ofFloat(target,"alpha", new float[] { 0f, 1f });
        fadeInAnimator.setDuration(300L);
        fadeInAnimator.setRepeatCount(0);
        // Mode 1 is ValueAnimator.RESTART; with a repeat count of 0 it has no effect and each
        // animator runs once over 300ms.
        fadeInAnimator.setRepeatMode(1);

        fadeOutAnimator = android.animation.ObjectAnimator.ofFloat(target,"alpha", new float[] { 1f, 0f });
        fadeOutAnimator.setDuration(300L);
        fadeOutAnimator.setRepeatCount(0);
        fadeOutAnimator.setRepeatMode(1);
    }

    /**
     * Guards closeWithAnimation so the exit animation starts only once, even if back is pressed
     * again while it runs.
     */
    private boolean exitPending = true;

    private void closeWithAnimation() {
        // The animated exit is used only while currentY has not passed dpToPx(0); from a scrolled
        // position the activity finishes without animation.
        if (currentY <= CommonUtil.dpToPx(0.0F, CommodityUnwindActivity.this)) {
            if (exitPending) {
                exitPending = false;

                // Reverses onCreate's 211dp banner drop over the same 500ms.
                bannerImage.animate()
                    .translationY(0)
                    .setDuration(ANIM_DURATION)
                    .start();

                // Fades the whole scroll view out over the same 500ms so the content disappears
                // while the title slides away.
                android.animation.ObjectAnimator scrollViewFadeOut = android.animation.ObjectAnimator.ofFloat(observableScrollView, "alpha", new float[] { 1f, 0f });
                final android.animation.AnimatorSet scrollViewAnimatorSet = new android.animation.AnimatorSet();
                scrollViewAnimatorSet.playTogether(new android.animation.Animator[] { scrollViewFadeOut });
                scrollViewAnimatorSet.setDuration(ANIM_DURATION);
                scrollViewAnimatorSet.setInterpolator(new DecelerateInterpolator());
                scrollViewAnimatorSet.start();

                // This view Animation is drawn on top of the 90dp translationY set in onCreate, so
                // moving by -90dp brings the title block back to its layout position, and
                // setFillAfter holds it there until finish.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -CommonUtil.dpToPx(90.0F, CommodityUnwindActivity.this));//让titleAnimLayout向上移出
                translateAnimation.setDuration(ANIM_DURATION);
                translateAnimation.setFillAfter(true);
                titleAnimLayout.startAnimation(translateAnimation);
                // When this slide ends, finishListener finishes the activity; the banner and fade
                // animators are not awaited, but all three run for 500ms.
                translateAnimation.setAnimationListener(finishListener);
            }

        } else {
            // Scrolled away from the top: finish immediately, leaving exitPending untouched.
            finish();
        }
    }

    /**
     * super.onKeyDown is not called, so the default back behaviour does not run; the back key
     * closes the page only through closeWithAnimation.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeWithAnimation();
                break;
            default:
                break;
        }

        return false;
    }


    /**
     * Parses the banner response. On an OK code it appends one CommodityUnwind per "jxzShop"
     * entry, loads the "jxzBanner" content into the WebView and titles, then binds a new adapter.
     * Nothing clears commodityItems first. Any other code shows "msg" as a toast, and a JSON parse
     * failure of the body is only printed.
     */
    private void handleResponse(String mResult){
        try {
            JSONObject objResponse = new JSONObject(mResult);
            final String responceCode = objResponse.optString("code");
            final String message = objResponse.optString("msg");

            // 返回成功
            if (ResultCode.OK.code.equals(responceCode)) {
                // The adapter below is still bound when "data" is absent, showing the list as it
                // stands.
                if(objResponse.has("data")){
                    JSONObject data = objResponse.optJSONObject("data");
                    // 商品列表
                    if(data.has("jxzShop")){
                        JSONArray jxzShops = data.optJSONArray("jxzShop");
                        for(int i = 0; i < jxzShops.length(); i++){
                            JSONObject jxzShop = jxzShops.optJSONObject(i);
                            // Field mapping as written: commodityId from "title", commodityName
                            // from "imUrl", unwindTime from "returnMoney", unwindReason from
                            // "sumRepresent", unwindAmount from "price", and unwindNo, the H5 link
                            // used on item click, from "hfUrl".
                            String commodityId = jxzShop.optString("title");
                            String commodityName = jxzShop.optString("imUrl");
                            String url = jxzShop.optString("hfUrl");
                            String time = jxzShop.optString("returnMoney");
                            String reason = jxzShop.optString("sumRepresent");
                            String amount = jxzShop.optString("price");
                            CommodityUnwind commodityUnwind = new CommodityUnwind();
                            commodityUnwind.setCommodityName(commodityName);// 商品图片
                            commodityUnwind.setCommodityId(commodityId);// 商品标题
                            commodityUnwind.setUnwindTime(time);
                            commodityUnwind.setUnwindAmount(amount);
                            commodityUnwind.setUnwindReason(reason);
                            commodityUnwind.setUnwindNo(url);
                            commodityItems.add(commodityUnwind);
                        }
                    }else{
                        // Without a "jxzShop" array, the two divider views are hidden.
                        whiteView.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                    }
                    // 说明数据
                    if(data.has("jxzBanner")){
                        JSONObject jxzBanner = data.optJSONObject("jxzBanner");
                        String title = jxzBanner.optString("title");
                        String subTitle = jxzBanner.optString("subTitle");
                        String imgUrl = jxzBanner.optString("image");
                        String encodeText = jxzBanner.optString("content");
                        // If the Base64 decoding or the UTF-8 conversion throws, encodeText keeps the raw
                        // "content" string and that is rendered.
                        try {
                            byte[] encodeBytes = java.util.Base64.getMimeDecoder().decode(encodeText);
                            encodeText = new String(encodeBytes, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        WebSettings settings = webView.getSettings();
                        settings.setDefaultTextEncodingName("utf-8");
                        // Loaded with a null base URL; wrapHtml wraps the decoded content so its
                        // image and text CSS apply.
                        webView.loadDataWithBaseURL(null, wrapHtml(encodeText),
                            "text/html", "utf-8", null);//定义加载的WEB界面数据
                        // slideTitle's text is what the scroll listener later copies into the
                        // opaque title bar.
                        slideTitle.setText(title);
                        subTitleText.setText(subTitle);
                    }

                }

                CommodityUnwindAdapter commodityUnwindAdapter = new CommodityUnwindAdapter(this, (ArrayList<CommodityUnwind>) commodityItems);
                listView.setAdapter(commodityUnwindAdapter);
                // Sizes the ListView through CommonUtil from its items, using 110dp per item.
                CommonUtil.setListViewHeightByItem(listView, CommonUtil.dpToPx(110.0F, this));

            }else{
                // 如果返回参数不正确，则显示返回提示
                showToast(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    
    /**
     * On failure only the dialog is dismissed; the list and WebView stay as initialised.
     */
    ApiCallBack responseCallback = new ApiCallBack() {
        @Override public void onSuccess(int statusCode, String responseString) {
            dismissLoadingDialog();
            CommodityUnwindActivity.this.handleResponse(responseString);
        }

        @Override public void onFailure(int statusCode, Request response, Exception e) {
            dismissLoadingDialog();
        }
    };
    
    /** WEB图片样式及文本样式 加载界面*/
    private String wrapHtml(String data) {
        // Prepends a head with a non-zoomable viewport and CSS that forces spans to 20px, images
        // to 80% width, centred, with auto height, and paragraphs to a 1em indent, then appends
        // the content and the closing tags.
        return "<html>\n<head>\n<meta name=\"viewport\" "
            + "content=\"initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n"
            +"<style type=\"text/css\">\n"
            +"span{font-size:20px !important}\n"
            +"img{width:80% !important;margin:0 auto !important;height:auto !important;}\n"
            +"p{margin-left:0pt !important; text-indent:1em !important;}\n"
            +"</style>\n"
            + "</head>"
            + data + "</body>\n</html>";
    }
}
