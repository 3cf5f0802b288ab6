/*
 * Hosts the main screen for client type 2: a home fragment, a team-list fragment and a "mine"
 * fragment swapped in one content container under a bottom bar, plus back-press exit confirmation.
 * Tabs change from bar clicks, from a CURRENT_FRAGMENT extra at launch or from a
 * CHANGE_FRAGMENT_ACTION broadcast. Each of these goes through switchFragment, which updates
 * currentFragment and then repaints the bar with onRetry. instance exposes the live activity
 * statically and is cleared in onDestroy.
 */
package com.cyvotia.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.fragment.BaseFragment;
import com.cyvotia.android.fragment.ManageMoneyHomeFragment;
import com.cyvotia.android.fragment.ManageMoneyMyFragment;
import com.cyvotia.android.fragment.RRHelpStuTeamListFragment;
import com.cyvotia.android.util.ConfigPreferences;

import java.util.List;

public class ManageMoneyMainNewActivity extends BaseActivity {

    private static final String TAG = "ManageMoneyMainNewActivity";
    /**
     * Other code broadcasts this action with an int CURRENT_FRAGMENT extra to change the tab; a
     * missing extra means FRAGMENT_HOME.
     */
    public static final String CHANGE_FRAGMENT_ACTION = "com.zxup.client.ManageMoneyMainNewActivity.ChangeFragmet";

    private static boolean isInForeground = false;

    //定义Fragment常量
    public static final int FRAGMENT_HOME = 1;//主页
    /**
     * FRAGMENT_MONEY selects teamFragment, and switchToFragmentType ignores any value other than
     * 1, 2 and 4.
     */
    public static final int FRAGMENT_MONEY = 2;//团队
    public static final int FRAGMENT_MY = 4;//我

    /**
     * Set in onCreate, and cleared in onDestroy only if it still refers to this activity.
     */
    public static ManageMoneyMainNewActivity instance = null;
    //底部导航相关控件
    private LinearLayout homeFragmentLayout;//首页导航
    private LinearLayout moneyFragmentLayout;//理财导航
    private LinearLayout myFragmentLayout;//我的导航
    private FragmentManager fragmentManager;//fragment管理器
    private BaseFragment currentFragment = null;//标记当前展示的fragment
    private ManageMoneyHomeFragment homeFragment = new ManageMoneyHomeFragment();//定义主页Fragment
    private ManageMoneyFragmentSwitchReceiver fragmentSwitchReceiver;//Fragment切换广播
    private RRHelpStuTeamListFragment teamFragment = new RRHelpStuTeamListFragment();//团队列表Fragment
    private ManageMoneyMyFragment myFragment = new ManageMoneyMyFragment();//“我的”Fragment
    private List<BaseFragment> fragmentList;

    //底部
    private ImageView footIndexImage;//底部首页
    private ImageView footMoneyImage;//底部理财
    private ImageView footMyImage;//底部我的
    private TextView footIndexText;
    private TextView footMoneyText;
    private TextView footMyText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_main);
        // Client type 2 is stored both in the application object and in the CHANGE_TYPE
        // preference.
        MyApplication.getInstance().clientType = 2;
        ConfigPreferences.putInt(this, "CHANGE_TYPE",2);
        fragmentManager = getSupportFragmentManager();
        instance = this;
        // Home is added first, so a later switch always has a shown fragment to hide.
        currentFragment = homeFragment;
        //判断fragment是否被添加
        if(!currentFragment.isAdded()){
            fragmentManager.beginTransaction().add(R.id.content,homeFragment).commit();
        }
        // initView must come before the launch switch, because the switch repaints the bar with
        // the views found there.
        initView();
        //进行页面切换，切换至对应Fragment
        int currentFragment = getIntent().getIntExtra("CURRENT_FRAGMENT", -1);
        // -1 means no extra was sent, which leaves home shown.
        if (currentFragment != -1) {
            switchToFragmentType(currentFragment);
        }
        //注册Fragment切换广播，进行切换
        fragmentSwitchReceiver = new ManageMoneyFragmentSwitchReceiver();
        IntentFilter filter = new IntentFilter(CHANGE_FRAGMENT_ACTION);
        registerReceiver(fragmentSwitchReceiver, filter);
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
        // Here onRetry only paints the bar for the home tab set as current above.
        onRetry();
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
        switch (v.getId()){
            case R.id.home_fragment_ll:
                switchFragment(currentFragment,homeFragment);
            break;
            case R.id.money_fragment_ll:
                switchFragment(currentFragment,teamFragment);
            break;
            case R.id.my_fragment_ll:
                switchFragment(currentFragment,myFragment);
            break;
        }
    }

    /**
     * 切换Fragment
     * @param from
     * @param to
     */
    private void switchFragment(BaseFragment from,BaseFragment to){
        // Choosing the tab already shown does nothing.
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
                // onPause and onResume are called by hand only when the target was already added;
                // the add branch makes neither call.
                from.onPause();
                to.onResume();
            }
            onRetry();
        }
    }

    /**
     * Highlights in red the icon and text of whichever of the three fragments is identical to
     * currentFragment, and greys the other two.
     */
    private void onRetry(){
        footIndexText.setTextColor(getResources().getColor(currentFragment == homeFragment ? R.color.red_ff5544:R.color.gray_light_font));
        footMoneyText.setTextColor(getResources().getColor(currentFragment == teamFragment ? R.color.red_ff5544:R.color.gray_light_font));
        footMyText.setTextColor(getResources().getColor(currentFragment == myFragment ? R.color.red_ff5544:R.color.gray_light_font));
        footIndexImage.setBackgroundResource(currentFragment == homeFragment ? R.mipmap.money_manage_home_icon_select : R.mipmap.money_manage_home_icon_normal);
        footMoneyImage.setBackgroundResource(currentFragment == teamFragment ? R.mipmap.money_manage_team_icon_select : R.mipmap.money_manage_team_icon_normal);
        footMyImage.setBackgroundResource(currentFragment == myFragment ? R.mipmap.money_manage_mine_icon_select : R.mipmap.money_manage_mine_icon_normal);
    }
    class ManageMoneyFragmentSwitchReceiver extends BroadcastReceiver {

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
                switchFragment(this.currentFragment,teamFragment);
            break;
            case FRAGMENT_MY:
                switchFragment(this.currentFragment,myFragment);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(fragmentSwitchReceiver);
        // Stops an older activity being destroyed from clearing a newer instance.
        if (instance == this) {
            instance = null;
        }
    }



    //记录退出程序时点击返回按键的时间，时间间隔不得超过3秒，否则认为是不同意图的操作
    private long lastBackPressTime = 0L;

    //点击返回提示用户，如果需要退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Two presses no more than 3000 ms apart close all activities;
        // any other press shows the toast and restarts the window, and because lastBackPressTime
        // starts at 0, the first press always shows the toast.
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

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }
}
