/*
 * Shows the user's "my" page: a profile header, the account balance and current bill, and a list
 * of rows that each open another activity. onCreateView binds the views and routes every click to
 * this fragment's onClick, which dispatches on the view id. Each resume does work only for a
 * logged-in user. It loads the avatar, registers for network-change callbacks when this fragment
 * is current, and requests account data. It also shows or hides the account and settings rows
 * according to the two authentication fields. The reply stores balance, bill and days left in
 * UserAccount statics, redraws them through updateBalance and sets billLoaded.
 */
package com.cyvotia.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.bumptech.glide.Glide;
import com.obrinex.widge.view.SelectItemView;
import com.umeng.a.c_2;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.AccountBalanceActivity;
import com.cyvotia.android.activity.AccountSecurityActivity;
import com.cyvotia.android.activity.CouponActivity;
import com.cyvotia.android.activity.CurrentBillActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.MyCollectionActivity;
import com.cyvotia.android.activity.MyInfoActivity;
import com.cyvotia.android.activity.MyLoanNewActivity;
import com.cyvotia.android.activity.MyPartTimeActivity;
import com.cyvotia.android.activity.NewsListActivity;
import com.cyvotia.android.activity.SettingActivity;
import com.cyvotia.android.activity.UPriceNewActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.activity.WelcomeActivity;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我的”页
 */
public class MyFragment extends BaseFragment  implements  MainNewActivity.NetworkChangeListener {

    private static final String TAG = "MyFragment";
    private static final int REQUEST_CODE_MY = 0;

    private LinearLayout accountBalanceLayout;
    private RelativeLayout infoLayout;
    private CircleImageView headImage;
    private TextView nickNameText;
    private TextView phoneText;
    private SelectItemView daikuanItem;
    private SelectItemView jianzhiItem;
    private SelectItemView collectionItem;
    private SelectItemView messageItem;
    private SelectItemView accountItem;
    private SelectItemView zhuxueItem;
    private LinearLayout downLayout;
    private SelectItemView settingItem;
    private RelativeLayout setting1Item;
    private SelectItemView xinshouItem;
    private LinearLayout currentBillLayout;
    private TextView accountBalanceText;
    private TextView accountBillText;
    private TextView billRemainderDayText;
    /**
     * Becomes true after the first successful account reply. For users whose authentication is 2,
     * a tap on the current bill does nothing until then.
     */
    private boolean billLoaded = false;


    private MainNewActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        if (getActivity() == null) {
            return null;
        }
        mainActivity = (MainNewActivity) getActivity();

        rootView = inflater.inflate(R.layout.fragment_my, null);

        initView();
        setClickListeners();

        return rootView;
    }

    /**
     * Every listener is this fragment, so onClick must have a case for each of these ids. Ids
     * without a case fall through to the base class.
     */
    private void setClickListeners() {
        accountBalanceLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        daikuanItem.setOnClickListener(this);
        collectionItem.setOnClickListener(this);
        jianzhiItem.setOnClickListener(this);
        messageItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        xinshouItem.setOnClickListener(this);
        currentBillLayout.setOnClickListener(this);
        setting1Item.setOnClickListener(this);
        zhuxueItem.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        c_2.a("MyFragment");
        AppLog.error(TAG, "onResume");
        if (UserAccount.isLoggedIn()) {
            // Glide puts the avatar from UserAccount.headUrl into headImage and shows head_bg if
            // loading fails.
            Glide.with((android.app.Activity) mainActivity).load(UserAccount.headUrl).error(R.mipmap.head_bg).into(headImage);
            // 为了让网络改变的广播只在当前fragment收到
            if (mainActivity.getCurrentFragment() == this) {
                mainActivity.setNetworkChangeListener(this);
            }
            initData();
            updateUserInfo();
            // When both authentication fields are non-zero, the account-security row and
            // setting1Item are shown and settingItem is hidden; otherwise it is the reverse. For
            // example, authentication 2 with phoneAuthentication 0 takes the else branch and hides
            // the account row. Both settings rows open SettingActivity.
            if (UserAccount.authentication != 0 && UserAccount.phoneAuthentication != 0) {
                accountItem.setVisibility(View.VISIBLE);
                setting1Item.setVisibility(View.VISIBLE);
                settingItem.setVisibility(View.GONE);
                accountItem.setLineBottomIsvi(false);
            } else {
                settingItem.setVisibility(View.VISIBLE);
                setting1Item.setVisibility(View.GONE);
                accountItem.setVisibility(View.GONE);
                accountItem.setLineBottomIsvi(true);
            }
        }


    }

    /**
     * Maps authentication to the status line: 0, 2 and 3 each get a text. Any other value, such as
     * 1, keeps whatever text the view already had.
     */
    private void updateUserInfo() {
        nickNameText.setText(UserAccount.nickName);
        if (UserAccount.authentication == 0) {
            phoneText.setText("您还未实名认证");

        } else if (UserAccount.authentication == 2) {
            phoneText.setText("您已实名认证");
        } else if (UserAccount.authentication == 3) {
            phoneText.setText("实名认证未通过");
        }

    }


    @Override
    public void initView() {
        setTitle("我的");
        setTitleLeftVisibility(View.GONE);
        accountBalanceLayout = (LinearLayout) rootView.findViewById(R.id.my_account_balance_ll);
        headImage = (CircleImageView) rootView.findViewById(R.id.my_head);
        infoLayout = (RelativeLayout) rootView.findViewById(R.id.my_info_rl);
        nickNameText = (TextView) rootView.findViewById(R.id.my_nick_name_tv);
        phoneText = (TextView) rootView.findViewById(R.id.my_phone_tv);
        daikuanItem = (SelectItemView) rootView.findViewById(R.id.my_daikuan_rl);
        jianzhiItem = (SelectItemView) rootView.findViewById(R.id.my_jianzhi_rl);
        collectionItem = (SelectItemView) rootView.findViewById(R.id.my_shoucang_rl);
        messageItem = (SelectItemView) rootView.findViewById(R.id.my_xiaoxi_rl);
        accountItem = (SelectItemView) rootView.findViewById(R.id.my_zhanghu_rl);
        zhuxueItem = (SelectItemView) rootView.findViewById(R.id.my_zhuxue_rl);
        downLayout = (LinearLayout) rootView.findViewById(R.id.my_down_ll);
        settingItem = (SelectItemView) rootView.findViewById(R.id.my_shezhi_rl1);
        setting1Item = (SelectItemView) rootView.findViewById(R.id.my_setting1_siv);
        xinshouItem = (SelectItemView) rootView.findViewById(R.id.my_xinshou_rl);
        currentBillLayout = (LinearLayout) rootView.findViewById(R.id.my_current_bill_ll);
        accountBalanceText = (TextView) rootView.findViewById(R.id.my_account_balance_tv);
        accountBillText = (TextView) rootView.findViewById(R.id.my_account_bill_tv);
        billRemainderDayText = (TextView) rootView.findViewById(R.id.my_bill_remainder_day_tv);

    }

    @Override
    public void initData() {
        // The profile request goes out only while this fragment is current. Reconnect events from
        // onNetworkChanged pass through this same check.
        if (mainActivity.getCurrentFragment() == this) {
            HttpRequest.create(dataCallback).postWithString(REQUEST_CODE_MY,
                    Constants.F,
                    "String",
                    UserAccount.userId);
        }

    }
    /**
     * Dispatches on the clicked view's id. Some rows check login or verification first, and others
     * open their activity directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info_rl:
            case R.id.my_head:
            case R.id.my_nick_name_tv:
            case R.id.my_phone_tv: {
                // The four header views share one rule. Authentication 2 opens MyInfoActivity and
                // 1 shows a single-button dialog with null arguments. Values 0 and 3 each show a
                // confirm dialog whose button leads to UPriceNewActivity, and any other value does
                // nothing.
                if (UserAccount.authentication == 2) {
                    Intent intent = new Intent(mainActivity, MyInfoActivity.class);
                    startActivity(intent);
                } else if (UserAccount.authentication == 1) {
                    mainActivity.showSingleButtonDialog(null, false, null, null);
                } else if (UserAccount.authentication == 0) {
                    mainActivity.showConfirmDialog("您还未实名认证，快去认证吧！", null, "去认证", new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.cancel();
                            Intent intent = new Intent(mainActivity, UPriceNewActivity.class);
                            startActivity(intent);
                        }
                    });
                } else if (UserAccount.authentication == 3) {
                    mainActivity.showConfirmDialog("实名认证未通过", null, "去认证", new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            dialog.cancel();
                            Intent intent = new Intent(mainActivity, UPriceNewActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
            break;
            case R.id.my_account_balance_ll: {
                // The balance page needs both fields to equal 2, which is stricter than the
                // non-zero test in onResume. Otherwise, in the two-button dialog, the first button
                // only closes it and the second opens UPriceNewActivity.
                if ((UserAccount.authentication == 2) && (UserAccount.phoneAuthentication == 2)) {
                    Intent intent = new Intent(getContext(), AccountBalanceActivity.class);
                    startActivity(intent);
                } else {
                    mainActivity.showTwoButtonDialog("您需要做完手机和实名认证任务才可开通账户", false, null, "去认证",
                            new DialogClickListener() {

                                @Override
                                public void onClick(Dialog dialog, View v) {
                                    dialog.cancel();
                                }
                            }, new DialogClickListener() {

                                @Override
                                public void onClick(Dialog dialog, View v) {
                                    Intent intent = new Intent(mainActivity, UPriceNewActivity.class);
                                    startActivity(intent);
                                    dialog.cancel();
                                }
                            });
                }

            }
            break;
            case R.id.my_current_bill_ll:
                // Users not at authentication 2 open the bill page at once. Verified users must
                // wait for billLoaded, so a tap before the account reply arrives is ignored. Both
                // paths pass type -1.
                if (UserAccount.authentication != 2) {
                    Intent intent = new Intent(mainActivity, CurrentBillActivity.class);
                    intent.putExtra("type", -1);
                    startActivity(intent);
                } else {
                    if (billLoaded) {
                        Intent intent = new Intent(mainActivity, CurrentBillActivity.class);
                        intent.putExtra("type", -1);
                        startActivity(intent);
                    }
                }


                break;
            // Loan, part-time and collection rows send a user who is not logged in to
            // WelcomeActivity instead.
            case R.id.my_daikuan_rl:// 已贷款项目
                if (!UserAccount.isLoggedIn()) {
                    openWelcome();
                } else {
                    Intent intent = new Intent(getContext(), MyLoanNewActivity.class);
                    startActivity(intent);
                }
                break;
            // The coupon and message rows open without any login check.
            case R.id.my_zhuxue_rl://注学币
                Intent intent1 = new Intent(mainActivity, CouponActivity.class);
                startActivity(intent1);
                break;
            case R.id.my_jianzhi_rl:// 我的兼职
                if (!UserAccount.isLoggedIn()) {
                    openWelcome();
                } else {
                    Intent intent = new Intent(mainActivity, MyPartTimeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_xiaoxi_rl:// 消息
                Intent intent2 = new Intent(mainActivity, NewsListActivity.class);
                startActivity(intent2);

                break;
            case R.id.my_shoucang_rl:// 收藏
                if (!UserAccount.isLoggedIn()) {
                    openWelcome();
                } else {
                    Intent intent = new Intent(mainActivity, MyCollectionActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.my_xinshou_rl:// 新手指导
                Intent intent = new Intent(mainActivity, WebViewActivity.class);
                // The guide page URL is Constants.BASE followed by a fixed path.
                intent.putExtra("url", Constants.BASE + "/NewbieGuide"+ "/NewbieGuide.html");
                startActivity(intent);
                break;
            case R.id.my_zhanghu_rl: {// 账户安全
                Intent intent3 = new Intent(getContext(), AccountSecurityActivity.class);
                startActivity(intent3);
            }
            break;
            case R.id.my_shezhi_rl1:
            case R.id.my_setting1_siv: {
                Intent intent4 = new Intent(mainActivity, SettingActivity.class);
                startActivity(intent4);
            }
            break;
            default:
                super.onClick(v);
                break;
        }

    }

    /**
     * Rebuilt on every updateBalance call that has a non-zero day count.
     */
    SpannableString remainderText = null;
    /**
     * On an OK reply, copies balance, bill and days left into UserAccount statics, then redraws. A
     * non-OK reply only shows "msg" as a toast, leaving billLoaded and the views as they were.
     */
    ApiCallBack dataCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int code, String json) {
            switch (code) {
                case REQUEST_CODE_MY:
                    try {
                        JSONObject object = new JSONObject(json);
                        if (HttpRequest.ResultCode.OK.code.equals(object.optString("code"))) {
                            object = object.optJSONObject("data");
                            UserAccount.accountBalance = object.optString("accountBalance");
                            UserAccount.totalIncome = object.optString("billMoney");
                            UserAccount.remainderDay = object.optInt("leftDay");
                            // The coupon tip changes only when the key is present. A non-zero
                            // amount is formatted by CommonUtil.formatToTwoDecimals into the tip,
                            // and zero clears it. When the key is absent, the previous tip stays.
                            if (object.has("notApplyCouponAccount")) {
                                double coupon = object.optDouble("notApplyCouponAccount");
                                if (coupon != 0) {
                                    zhuxueItem.setTipText("可抵" + CommonUtil.formatToTwoDecimals(Double.toString(coupon)) + "元", R.color.gray_light_font);
                                } else {
                                    zhuxueItem.setTipText(null, 0);
                                }

                            }
                            updateBalance();
                            billLoaded = true;

                        } else {
                            mainActivity.showToast(object.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int code, Request response, Exception e) {
        }
    };

    /**
     * Writes balance and bill, then picks the day text by the sign of remainderDay. For example,
     * leftDay -3 shows the overdue text with 3, leftDay 5 shows the remaining text with 5, and
     * leftDay 0 hides the day view.
     */
    private void updateBalance() {
        accountBalanceText.setText(UserAccount.accountBalance + "");
        accountBillText.setText(UserAccount.totalIncome + "");
        // totalIncome is parsed to a double here. A missing or non-numeric value counts as zero.
        double bill;
        try {
            bill = Double.parseDouble(UserAccount.totalIncome);
        } catch (NumberFormatException e) {
            bill = 0;
        }
        if (UserAccount.remainderDay < 0) {
            billRemainderDayText.setVisibility(View.VISIBLE);
            remainderText = new SpannableString("，已超" + Math.abs(UserAccount.remainderDay) + "天");
            // The gray span covers only index 0, the leading comma.
            remainderText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_light_font)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            billRemainderDayText.setText(remainderText);
        } else if (UserAccount.remainderDay == 0) {
            billRemainderDayText.setVisibility(View.GONE);
        } else {
            billRemainderDayText.setVisibility(View.VISIBLE);
            remainderText = new SpannableString("，还剩" + UserAccount.remainderDay + "天");
            remainderText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_light_font)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            billRemainderDayText.setText(remainderText);
        }
        // This check runs last, so it overrides both the bill text and the day visibility set
        // above. A zero or negative bill always shows "0.00" with no day text.
        if (bill <= 0) {
            accountBillText.setText("0.00");
            billRemainderDayText.setVisibility(View.GONE);

        }
    }

    private void openWelcome() {
        Intent intent = new Intent(mainActivity, WelcomeActivity.class);
        startActivity(intent);
    }

    /**
     * On reconnect it reruns initData, which still sends nothing unless this fragment is current.
     * On disconnect it only shows a toast.
     */
    @Override
    public void onNetworkChanged(boolean isConnected) {
        if (isConnected) {
            initData();
        } else {
            mainActivity.showToast("无网络");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        c_2.b("MyFragment");
    }
}
