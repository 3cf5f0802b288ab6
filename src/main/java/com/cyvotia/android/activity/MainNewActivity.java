/*
 * Hosts the main screen: three tab fragments swapped in one content container, a bottom bar whose
 * icons and text colors follow the shown tab, a popup ad, a three-step first-run guide, back-press
 * exit confirmation and a connectivity watcher. Tabs change from bar clicks, from a
 * CURRENT_FRAGMENT extra at launch or from a CHANGE_FRAGMENT_ACTION broadcast, and each of these
 * ends in switchFragment, which keeps currentFragment and the bar in step. The ad and the guide
 * share the flags adShowing, guideShown, pendingAdPopup, homeAdReady and forceHomeRefresh with
 * HomeFragment. checkPopups reads those flags after a popup closes to decide what comes next.
 */
package com.cyvotia.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.fragment.BaseFragment;
import com.cyvotia.android.fragment.HomeFragment;
import com.cyvotia.android.fragment.MoneyFragment;
import com.cyvotia.android.fragment.MyFragment;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.List;

/**
 * 主导航Activity
 */
public class MainNewActivity extends BaseActivity {

    private static final String TAG = "MainNewActivity";
    /**
     * Other code broadcasts this action with an int CURRENT_FRAGMENT extra to change the tab;
     * FragmentSwitchReceiver treats a missing extra as FRAGMENT_HOME.
     */
    public static final String CHANGE_FRAGMENT_ACTION = "com.zxup.client.MainNewActivity.ChangeFragmet";

    private static boolean isInForeground = false;

    //定义Fragment常量
    public static final int FRAGMENT_HOME = 1;//首页
    /**
     * These codes are matched only in switchToFragmentType, so any other value, such as 3, leaves
     * the tab unchanged.
     */
    public static final int FRAGMENT_MONEY = 2;//理财
    public static final int FRAGMENT_MY = 4;//我的

    /**
     * Set in onCreate, and cleared in onDestroy only if it still refers to this activity, so
     * outside code either reaches the current main screen or finds null.
     */
    public static MainNewActivity instance = null;
    //底部导航相关控件
    private LinearLayout homeFragmentLayout;//首页导航
    private LinearLayout moneyFragmentLayout;//理财导航
    private LinearLayout myFragmentLayout;//我的导航
    //广告相关控件
    private RelativeLayout adViewLayout;//广告容器
    private ImageView bigAdImage;//广告大图
    private ImageView bigAdClose;//关闭广告按钮
    private FragmentManager fragmentManager;//fragment管理器
    /**
     * Once onCreate runs this is one of the three fragment fields, and updateFootColors compares
     * it by identity.
     */
    private BaseFragment currentFragment = null;//标记当前展示的fragment
    private HomeFragment homeFragment = new HomeFragment();//定义主页Fragment
    private FragmentSwitchReceiver fragmentSwitchReceiver;//Fragment切换广播
    private MoneyFragment moneyFragment = new MoneyFragment();//定义理财Fragment
    private MyFragment myFragment = new MyFragment();//“我的”Fragment
    private List<BaseFragment> fragmentList;

    private View adBackgroundView;//广告背景View
    /**
     * Pixel height computed in initAdViews; it is also the downward offset from which
     * showAdAnimated slides the image into place.
     */
    private int bigAdHeight;//图片高度
    //底部
    private ImageView footIndexImage;//底部首页
    private ImageView footMoneyImage;//底部理财
    private ImageView footMyImage;//底部我的
    private TextView footIndexText;
    private TextView footMoneyText;
    private TextView footMyText;
    //新手导航
    private RelativeLayout newUserGuideLayout;//新手导航图片
    private ImageView guidePicImage;//新手导航图片
    private RelativeLayout.LayoutParams guideLayoutParams;//新手导航布局样式
    /**
     * Index into guideImages, from 0 to 2, and it is advanced only by guide taps in onClick.
     */
    private int guideStep;//新手导航当前步骤
    private int[] guideImages = {R.mipmap.step_one,R.mipmap.step_two,R.mipmap.step_three};//新手导航需要加载的图片
    /**
     * checkPopups tests this first; when it is true, checkPopups asks homeFragment to force a
     * refresh and considers no popup.
     */
    public boolean forceHomeRefresh = false;//判断是否强制刷新
    /**
     * Marks an ad waiting to be shown; checkPopups calls onRetry for it only while adShowing is
     * false, and the click, close and skip paths all clear it.
     */
    public boolean pendingAdPopup = false;//判断是否广告弹窗
    public boolean guideShown = false;//判断是否新手引导显示
    /**
     * Set by HomeFragment while a bill reminder waits. checkPopups reads it, together with
     * guideShown and adShowing, to decide whether to call homeFragment.onPopupFinished.
     */
    public boolean homeAdReady = false;
    public boolean adShowing = false;//广告或新手引导正在显示时为true
    /**
     * Cleared by resetAdState when it reloads the home data.
     */
    public boolean homeRefreshPending = false;
    public boolean isFirstOpen;//判断是否是首次打开

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Records this screen's client type, 1, both in the application object and in the
        // CHANGE_TYPE preference.
        MyApplication.getInstance().clientType = 1;
        ConfigPreferences.putInt(this, "CHANGE_TYPE",1);
        fragmentManager = getSupportFragmentManager();
        instance = this;
        // Home is attached first, so switchFragment always has a shown fragment to hide when the
        // launch extra picks another tab.
        currentFragment = homeFragment;
        //判断fragment是否被添加
        if(!currentFragment.isAdded()){
            fragmentManager.beginTransaction().add(R.id.content,currentFragment).commit();
        }
        // initView must run before any tab switch, because switchFragment repaints the bar through
        // updateFootColors, which needs the views found there.
        initView();
        //进行页面切换，切换至对应Fragment
        int currentFragment = getIntent().getIntExtra("CURRENT_FRAGMENT", -1);
        if (currentFragment != -1) {
            switchToFragmentType(currentFragment);
        }
        //注册Fragment切换广播，进行切换
        fragmentSwitchReceiver = new FragmentSwitchReceiver();
        IntentFilter filter = new IntentFilter(CHANGE_FRAGMENT_ACTION);
        // The receiver stays registered until onDestroy, so broadcasts still switch tabs while
        // another screen covers this one.
        registerReceiver(fragmentSwitchReceiver, filter);
        //注册网络监听
        registerNetworkReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.error(TAG, "onResume");
    }

    @Override
    public void initView() {
        homeFragmentLayout = (LinearLayout)findViewById(R.id.home_fragment_ll);
        moneyFragmentLayout = (LinearLayout)findViewById(R.id.money_fragment_ll);
        myFragmentLayout = (LinearLayout)findViewById(R.id.my_fragment_ll);
        homeFragmentLayout.setOnClickListener(this);
        moneyFragmentLayout.setOnClickListener(this);
        myFragmentLayout.setOnClickListener(this);
        initFootViews();
        // Paints the bar for the home tab that onCreate set as current.
        updateFootColors();
        initAdViews();
    }
    private void initGuideViews(){
        newUserGuideLayout = (RelativeLayout)findViewById(R.id.new_user_guide_rl);
        guidePicImage = (ImageView)findViewById(R.id.guide_pic_iv);
        guideLayoutParams = (RelativeLayout.LayoutParams) guidePicImage.getLayoutParams();
        newUserGuideLayout.setOnClickListener(this);
        // Defaults to true when nothing is stored, so the guide is due until the last guide tap
        // stores false.
        isFirstOpen =   ConfigPreferences.getBoolean(this,"is_first_open",true);
    }
    /**
     * When the guide is due, this claims the screen by setting adShowing and shows image
     * guideStep; otherwise it hides the guide, clears the flags and lets checkPopups choose what
     * follows.
     */
    private void showGuide(){
        if (isFirstOpen) {
            adShowing = true;
            newUserGuideLayout.setVisibility(View.VISIBLE);
            guideLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            guideLayoutParams.setMargins(0, CommonUtil.dpToPx(300.0F, this),0,0);
            guidePicImage.setImageResource(guideImages[guideStep]);
        } else {
            newUserGuideLayout.setVisibility(View.GONE);
            adShowing = false;
            guideShown = false;
            checkPopups();
        }
    }
    private void initAdViews(){
        adBackgroundView = findViewById(R.id.ad_bg_view);
        adViewLayout = (RelativeLayout)findViewById(R.id.ad_view_rl);
        bigAdImage = (ImageView)findViewById(R.id.big_ad_img);
        // Keeps a 315 by 405 dp aspect on an image as wide as the screen less 60 dp, which matches
        // the 30 dp side margins set below; for example, if 60 dp is 180 px on a 1080 px screen,
        // the width is 900 px and the height is about 900 × 405 / 315 ≈ 1157 px.
        bigAdHeight = (int)(CommonUtil.dpToPx(405.0F, this)/(float)CommonUtil.dpToPx(315.0F, this)*(MyApplication.getInstance().screenWidth - CommonUtil.dpToPx(60.0F, this)));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigAdImage.getLayoutParams();
        layoutParams.height = bigAdHeight;
        //屏幕中心
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bigAdImage.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams.setMargins(CommonUtil.dpToPx(30.0F, this), 0, CommonUtil.dpToPx(30.0F, this), 0);
        bigAdImage.setLayoutParams(layoutParams);
        // Parks the image one full height below its place, so showAdAnimated can slide it up to 0.
        bigAdImage.animate().translationY(bigAdHeight).start();
        bigAdImage.setOnClickListener(this);
        bigAdClose = (ImageView)findViewById(R.id.big_ad_close);
        bigAdClose.setOnClickListener(this);
        // The dimmed background consumes every touch, so taps can't reach the screen underneath
        // while the ad is up.
        adBackgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public  boolean onTouch(View v, MotionEvent event) {
                //令背景不可点击
                return true;
            }
        });
    }

    @Override
    public void initData() {

    }
    //初始化底部控件
    private void initFootViews(){
        footIndexImage = (ImageView)findViewById(R.id.foot_index);
        footMoneyImage = (ImageView)findViewById(R.id.foot_money);
        footMyImage = (ImageView)findViewById(R.id.foot_my);
        footIndexText = (TextView)findViewById(R.id.foot_index_tv);
        footMoneyText = (TextView)findViewById(R.id.foot_money_tv);
        footMyText = (TextView)findViewById(R.id.foot_my_tv);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.home_fragment_ll:
                switchFragment(currentFragment,homeFragment);
            break;
            case R.id.money_fragment_ll:
                switchFragment(currentFragment,moneyFragment);
            break;
            case R.id.my_fragment_ll:
                switchFragment(currentFragment,myFragment);
            break;
            case R.id.big_ad_img://点击查看广告
                intent = new Intent(this,WebViewWithShareActivity.class);
                // H5UrlManager appends the user query to the ad link before the web view opens.
                intent.putExtra("url",H5UrlManager.appendQuery(homeFragment.popupAd.getLinkUrl(),H5UrlManager.getUserQuery()));
                startActivity(intent);
                // Unlike closeAd, this path hides the ad at once with no animation and calls
                // homeFragment.onPopupFinished directly instead of going through checkPopups.
                adViewLayout.setVisibility(View.GONE);
                adShowing = false;
                pendingAdPopup = false;
                homeFragment.onPopupFinished();
                break;
            case R.id.big_ad_close:
                closeAd();
                break;
            case R.id.new_user_guide_rl:
                // Three taps walk the guide: at step 0 it moves to the second image,
                // right-aligned; at step 1 it tells homeFragment to advance and fades in the third
                // image; at step 2 it closes.
                if(guideStep == 0){
                    guideStep++;
                    guideLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // setMargins takes pixels, so the top margin is converted from dp while the
                    // right margin is a raw pixel count.
                    guideLayoutParams.setMargins(0, CommonUtil.dpToPx(310.0F, this),60,0);
                    guidePicImage.setLayoutParams(guideLayoutParams);
                    guidePicImage.setImageResource(guideImages[guideStep]);
                }else if(guideStep == 1){
                    homeFragment.onGuideNextStep();
                    guideStep++;
                    // The third image starts fully transparent and fades in over 200 ms after a
                    // 700 ms delay.
                    guidePicImage.setAlpha(0.0F);
                    guideLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    guideLayoutParams.setMargins(0, CommonUtil.dpToPx(405.0F, this),37,0);
                    guidePicImage.setLayoutParams(guideLayoutParams);
                    guidePicImage.setImageResource(guideImages[guideStep]);
                    guidePicImage.animate().alpha(1.0F).setDuration(200L).setStartDelay(700L);
                } else {
                    //关闭引导页面
                    newUserGuideLayout.setVisibility(View.GONE);
                    homeFragment.onGuideFinished();
                    // Once false is stored, initGuideViews reads false on later launches, so
                    // showGuide takes its hide branch.
                    ConfigPreferences.putBoolean(this, "is_first_open", false);
                    adShowing = false;
                    guideShown = false;
                    checkPopups();
                }
            break;
        }
    }

    /**
     * 切换Fragment
     * @param from
     * @param to
     */
    private void switchFragment(BaseFragment from,BaseFragment to){
        // Choosing the tab already shown does nothing, so repeated clicks or broadcasts start no
        // transaction.
        if(currentFragment != to){
            currentFragment = to;
            if(!to.isAdded()){
                // A tab broadcast may arrive while the shell is stopped under another screen.
                fragmentManager.beginTransaction().hide(from).add(R.id.content,to).commitAllowingStateLoss();
                // A fragment that isn't added yet is added in one transaction and shown in a
                // second.
                fragmentManager.beginTransaction().hide(from).show(to).commitAllowingStateLoss();
            }else{
                fragmentManager.beginTransaction().hide(from).show(to).commitAllowingStateLoss();
                // Already-added fragments get onResume called by hand, because hide and show don't
                // run fragment lifecycle callbacks.
                to.onResume();
            }
            // from is paused in both branches, after the new tab has been shown.
            from.onPause();
            updateFootColors();
        }
    }

    private void updateFootColors(){
        // Exactly one tab is highlighted: the one whose fragment is identical to currentFragment.
        footIndexText.setTextColor(getResources().getColor(currentFragment == homeFragment ? R.color.green_22cccc:R.color.gray_light_font));
        footMoneyText.setTextColor(getResources().getColor(currentFragment == moneyFragment ? R.color.green_22cccc:R.color.gray_light_font));
        footMyText.setTextColor(getResources().getColor(currentFragment == myFragment ? R.color.green_22cccc:R.color.gray_light_font));
        footIndexImage.setBackgroundResource(currentFragment == homeFragment ? R.mipmap.icon_home_select : R.mipmap.icon_home_normal);
        footMoneyImage.setBackgroundResource(currentFragment == moneyFragment ? R.mipmap.icon_find_select : R.mipmap.icon_find_normal);
        footMyImage.setBackgroundResource(currentFragment == myFragment ? R.mipmap.icon_my_select : R.mipmap.icon_my_normal);
    }

    class FragmentSwitchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra switches to home.
            int currentFragment = intent.getIntExtra("CURRENT_FRAGMENT", 1);
            switchToFragmentType(currentFragment);
        }

    }
    //切换到某类Fragment；主要是根据Fragment类型来进行切换，
    private void switchToFragmentType(int currentFragment) {
        switch (currentFragment){
            case FRAGMENT_HOME:
                switchFragment(this.currentFragment,homeFragment);
                break;
            case FRAGMENT_MONEY:
                switchFragment(this.currentFragment,moneyFragment);
                break;
            case FRAGMENT_MY:
                switchFragment(this.currentFragment,myFragment);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
        unregisterReceiver(fragmentSwitchReceiver);
        // Stops an older activity being destroyed from clearing instance after a newer
        // MainNewActivity has replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    //按标题找到首页条目并重置其状态
    public void selectFragmentByTitle(String title){
        for (int i = 0;i < homeFragment.itemList.size();i++) {
            if(homeFragment.itemList.get(i).getTitle().equals(title)){
                homeFragment.itemList.get(i).setState(0);
                break;
            }
        }
    }
    /**
     * Picks one next step, in priority order: a forced home refresh, then a pending ad if none is
     * on screen, and otherwise a notice to homeFragment. The last test reduces to homeAdReady
     * being true with guideShown and adShowing both false, because a true adShowing fails the
     * !adShowing part.
     */
    public void checkPopups() {
        if (forceHomeRefresh) {
            homeFragment.forceRefresh();
        } else if (pendingAdPopup && !adShowing) {
            onRetry();
        } else {
            if ((!guideShown || adShowing) && homeAdReady && !adShowing) {
                homeFragment.onPopupFinished();
            }
        }
    }
    /**
     * A true boolean preference stored under the ad's image URL suppresses the ad, as does a null
     * popupAd; showing the ad stores it, so each ad image shows once.
     */
    public void onRetry() {
        if (homeFragment.popupAd != null && !ConfigPreferences.getBoolean(this, homeFragment.popupAd.getImageUrl(), false)) {
            adShowing = true;
            ConfigPreferences.putBoolean(this, homeFragment.popupAd.getImageUrl(), true);
            adViewLayout.setVisibility(View.VISIBLE);
            showAdAnimated();
        } else {
            // pendingAdPopup is cleared before checkPopups runs, so checkPopups won't call onRetry
            // again and an ad that can't show falls through to the next branch.
            pendingAdPopup = false;
            checkPopups();
        }
    }
    public void resetAdState() {
        if (homeFragment != null) {
            // Clears the pending flag, then has homeFragment reload its data.
            homeRefreshPending = false;
            homeFragment.refreshData();
        }
    }
    /**
     * Loads popupAd's image URL into bigAdImage with Universal Image Loader; with no popupAd,
     * nothing loads.
     */
    public void loadAdImage() {
        if (homeFragment != null && homeFragment.popupAd != null) {
            AppLog.error(TAG, "href = " + homeFragment.popupAd.getImageUrl());
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(homeFragment.popupAd.getImageUrl(), bigAdImage, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
        }
    }

    //逐渐显示
    private void showAdAnimated() {
        // The image and the background both fade from 0 to full opacity over 500 ms, while the
        // image slides up from its parked offset.
        bigAdImage.setAlpha(0.0F);
        bigAdImage.animate().translationY(0.0F).alpha(1.0F).setDuration(500L).start();
        adBackgroundView.setAlpha(0.0F);
        adBackgroundView.animate().alpha(1.0F).setDuration(500L).start();
    }

    //缩小移出并关闭广告
    public void closeAd() {
        // Shrinks the image to zero scale while moving it up 280 dp and right 150 dp over 300 ms,
        // as the whole ad layer fades out in parallel.
        android.view.ViewPropertyAnimator animator = bigAdImage.animate();
        animator.translationY(-CommonUtil.dpToPx(280.0F, this))
                .translationX(CommonUtil.dpToPx(150.0F, this))
                .alpha(0.5F)
                .scaleX(0.0F)
                .scaleY(0.0F)
                .setDuration(300L).start();
        animator.setInterpolator(new DecelerateInterpolator());
        adViewLayout.animate().alpha(0.0F).setDuration(300L).start();
        animator.setListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // The layer is hidden and the flags cleared only when the animation ends, so
                // checkPopups then finds no ad on screen.
                adViewLayout.setVisibility(View.GONE);
                adShowing = false;
                pendingAdPopup = false;
                checkPopups();
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
    }


    //记录退出程序时点击返回按键的时间，时间间隔不得超过3秒，否则认为是不同意图的操作
    private long lastBackPressTime = 0L;

    //点击返回提示用户，如果需要退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed either way. For example, a first press at time t shows the toast,
        // because lastBackPressTime starts at 0; a second press by t + 3000 ms closes all
        // activities; a press at t + 4000 ms only shows the toast again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //判断上次点击返回键的时间
            if (System.currentTimeMillis() - lastBackPressTime > 3 * 1000) { //设置为3秒后自动失效
                showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                //退出所有界面
                MyApplication.getInstance().finishAllActivities();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //网络相关设置
    private boolean networkAvailable = true;//标记当前网络是否可用

    /**
     * Listens for connectivity changes; unregisterNetworkReceiver undoes this in onDestroy.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Reports transitions only: networkAvailable starts true, so an available network sends
     * nothing until a loss has been recorded. The stored state changes only while a listener is
     * set, so events that arrive with no listener are not remembered.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                AppLog.error(TAG, "网络状态已经改变");
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // A null NetworkInfo means there is no active network, and it counts as
                // unavailable.
                if (info != null && info.isAvailable()) {
                    AppLog.error(TAG, "当前网络名称：" + info.getTypeName());
                    if (networkChangeListener != null) {
                        if (!networkAvailable) {
                            networkAvailable = true;
                            networkChangeListener.onNetworkChanged(networkAvailable);
                        }
                    }
                } else {
                    AppLog.error(TAG, "没有可用网络");
                    if (networkChangeListener != null) {
                        if (networkAvailable) {
                            networkAvailable = false;
                            networkChangeListener.onNetworkChanged(networkAvailable);
                        }
                    }

                }
            }
        }
    };
    private NetworkChangeListener networkChangeListener;

    /**
     * Holds a single listener; a new one replaces any earlier one.
     */
    public void setNetworkChangeListener(NetworkChangeListener networkChangeListener) {
        if (this.networkChangeListener != null) {
            this.networkChangeListener = null;
        }
        this.networkChangeListener = networkChangeListener;
    }

    public void removeNetworkListener() {
        if (null != networkChangeListener) {
            AppLog.error(TAG, "移除网络监听 ");
            networkChangeListener = null;
        }
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(boolean networkAvailable);
    }

}
