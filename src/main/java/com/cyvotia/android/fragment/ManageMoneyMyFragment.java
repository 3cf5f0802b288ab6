/*
 * Shows the account tab: total assets, accumulated benefit, avatar, nickname, real-name status and
 * a list of entries that open other screens. onCreateView inflates the layout, initView looks up
 * the views and setClickListeners routes them all to onClick. On each resume of a logged-in user,
 * onResume loads the avatar, calls initData to post the account-summary request and refreshes the
 * name and authentication text. responseListener copies the summary fields into UserAccount's
 * static fields and then writes two of them into the balance views.
 */
package com.cyvotia.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrinex.widge.view.SelectItemView;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.AccountSecurityActivity;
import com.cyvotia.android.activity.CardCouponActivity;
import com.cyvotia.android.activity.LoginActivity;
import com.cyvotia.android.activity.ManageMoneyMainNewActivity;
import com.cyvotia.android.activity.MyIncomeActivity;
import com.cyvotia.android.activity.MyInfoActivity;
import com.cyvotia.android.activity.MyInvestmentActivity;
import com.cyvotia.android.activity.NameAttestationActivity;
import com.cyvotia.android.activity.NewsListActivity;
import com.cyvotia.android.activity.SettingActivity;
import com.cyvotia.android.activity.TotalAssetsActivity;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageMoneyMyFragment extends BaseFragment {
    private static final String TAG = "ManageMoneyMyFragment";

    private ManageMoneyMainNewActivity mainActivity;
    private TextView topLeftTextView;
    private TextView topRightTextView;
    private LinearLayout accountBalanceLayout;
    private CircleImageView headImageView;
    private RelativeLayout infoLayout;
    private TextView nickNameTextView;
    private TextView phoneTextView;
    private SelectItemView investItemView;
    private SelectItemView teamItemView;
    private SelectItemView cardTicketItemView;
    private SelectItemView settingsItemView;
    private RelativeLayout messageLayout;
    private RelativeLayout accountSecurityLayout;


    private LinearLayout currentBillLayout;
    private TextView accountBalanceTextView;
    private TextView accountBillTextView;
    private TextView billRemainderDayTextView;
    /**
     * Set to true once a summary reply with an OK code has been applied.
     */
    private boolean dataLoaded = false;


    /**
     * Handles only the account-summary post; failures do nothing, leaving the previous values on
     * screen.
     */
    ApiCallBack responseListener = new ApiCallBack() {


        @Override
        public void onFailure(int requestCode, Request response, Exception error) {

        }

        @Override
        public void onSuccess(int requestCode, String response) {
            try {
                JSONObject result = new JSONObject(response);
                String resultCode = result.optString("code");

                // On an OK code, total, accumulatedBenefit and accountBalance are stored in
                // UserAccount's bankName, remark and accountBalance fields, and updateBalanceViews
                // shows the first two; any other code shows the server's msg as a toast.
                if (HttpRequest.ResultCode.OK.code.equals(resultCode)) {
                    JSONObject data = result.optJSONObject("data");
                    UserAccount.bankName = data.optString("total");
                    UserAccount.remark = data.optString("accumulatedBenefit");
                    UserAccount.accountBalance = data.optString("accountBalance");

                    updateBalanceViews();

                    dataLoaded = true;
                } else {
                    mainActivity.showToast(result.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returns no view when detached; the cast below assumes ManageMoneyMainNewActivity hosts
        // this fragment, since onClick and initData call its methods.
        if (getActivity() == null) {
            return null;
        }

        mainActivity = ((ManageMoneyMainNewActivity) getActivity());
        rootView = inflater.inflate(R.layout.fragment_manage_my, null);

        // initView must run first: setClickListeners dereferences every view it looks up.
        initView();

        setClickListeners();

        return rootView;
    }

    /**
     * All these views share this fragment's onClick, which switches on view id; an id missing from
     * that switch falls through to super.onClick.
     */
    private void setClickListeners() {
        accountBalanceLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        nickNameTextView.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        investItemView.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        settingsItemView.setOnClickListener(this);
        accountSecurityLayout.setOnClickListener(this);
        currentBillLayout.setOnClickListener(this);
        teamItemView.setOnClickListener(this);
        cardTicketItemView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is refreshed for a logged-out user, so the views keep whatever they last showed.
        if (UserAccount.isLoggedIn()) {
            // 头像
            ImageLoader.getInstance().displayImage(UserAccount.headUrl,
                    headImageView, DisplayImageOptionsUtil.createDefaultDisplayOptions());
            initData();
            updateAccountStatus();

            AppLog.error(TAG, "AccountInfo.userAuthentication == " + UserAccount.authentication + ",AccountInfo.userPhoneAuthentication == " + UserAccount.phoneAuthentication);

            // The security entry is hidden when either authentication value is 0 and shown
            // otherwise.
            if (UserAccount.authentication == 0 || UserAccount.phoneAuthentication == 0) {
                accountSecurityLayout.setVisibility(View.GONE);
            } else {
                accountSecurityLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Maps authentication 0, 2 and 3 to not-verified, verified and verification-failed texts; any
     * other value, such as 1, leaves the previous text in place.
     */
    private void updateAccountStatus() {
        nickNameTextView.setText(UserAccount.nickName);
        if (UserAccount.authentication == 0) {
            phoneTextView.setText("您还未实名认证");
        } else if (UserAccount.authentication == 2) {
            phoneTextView.setText("您已实名认证");
        } else if (UserAccount.authentication == 3) {
            phoneTextView.setText("实名认证未通过");
        }
    }

    /**
     * Sets the title, hides the left title control and labels the two summary headings before
     * caching every view the other methods use.
     */
    @Override
    public void initView() {
        setTitle("我的");
        setTitleLeftVisibility(View.GONE);

        topLeftTextView = (TextView) rootView.findViewById(R.id.my_top_left_tv);
        topLeftTextView.setText("总资产");

        topRightTextView = (TextView) rootView.findViewById(R.id.my_top_right_tv);
        topRightTextView.setText("累计收益");

        accountBalanceLayout = (LinearLayout) rootView.findViewById(R.id.my_account_balance_ll);

        headImageView = (CircleImageView) rootView.findViewById(R.id.my_head);

        infoLayout = (RelativeLayout) rootView.findViewById(R.id.my_info_rl);
        nickNameTextView = (TextView) rootView.findViewById(R.id.my_nick_name_tv);
        phoneTextView = (TextView) rootView.findViewById(R.id.my_phone_tv);

        investItemView = (SelectItemView) rootView.findViewById(R.id.my_invest_siv);
        teamItemView = (SelectItemView) rootView.findViewById(R.id.my_team_siv);

        cardTicketItemView = (SelectItemView) rootView.findViewById(R.id.my_card_ticket_siv);

        settingsItemView = (SelectItemView) rootView.findViewById(R.id.my_shezhi_siv);

        messageLayout = (RelativeLayout) rootView.findViewById(R.id.my_xiaoxi_siv);

        accountSecurityLayout = (RelativeLayout) rootView.findViewById(R.id.my_zhanghu_siv);


        currentBillLayout = (LinearLayout) rootView.findViewById(R.id.my_current_bill_ll);
        accountBalanceTextView = (TextView) rootView.findViewById(R.id.my_account_balance_tv);
        accountBillTextView = (TextView) rootView.findViewById(R.id.my_account_bill_tv);
        billRemainderDayTextView = (TextView) rootView.findViewById(R.id.my_bill_remainder_day_tv);

    }

    /**
     * Posts the user id as a plain string with request code 0, only while this fragment is the
     * activity's current tab, so a hidden tab does not fetch.
     */
    @Override
    public void initData() {
        if (mainActivity.getCurrentFragment() == this) {
            HttpRequest.create(responseListener).postWithString(0, Constants.ACCOUNT_SUMMARY_URL, "String", UserAccount.userId);
        }
    }

    /**
     * Profile, total-assets and income entries pass checkAllAuth first; messages and account
     * security send logged-out users to login; investment, card coupons and settings open
     * directly; the team entry switches the main activity to FRAGMENT_MONEY instead of starting an
     * activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar, name, status text and the info row all open the same profile screen.
            case R.id.my_info_rl:
            case R.id.my_head:
            case R.id.my_nick_name_tv:
            case R.id.my_phone_tv:
                // 查看个人信息。
                if (mainActivity.checkAllAuth(mainActivity)) {
                    startActivity(new Intent(getContext(), MyInfoActivity.class));
                }

                break;
            case R.id.my_account_balance_ll:
                // 查看总资产。
                if (mainActivity.checkAllAuth(mainActivity)) {
                    startActivity(new Intent(getContext(), TotalAssetsActivity.class));
                }
                break;
            case R.id.my_current_bill_ll:
                // 查看收益
                if (mainActivity.checkAllAuth(mainActivity)) {
                    startActivity(new Intent(getContext(), MyIncomeActivity.class));
                }

                break;
            case R.id.my_invest_siv:
                // 我的投资
                startActivity(new Intent(getContext(), MyInvestmentActivity.class));
                break;
            case R.id.my_team_siv:
                // 我的团队: the teams' tab
                mainActivity.navigateToManageMoneyFragment(ManageMoneyMainNewActivity.FRAGMENT_MONEY);
                break;
            case R.id.my_card_ticket_siv:
                // 卡券中心
                startActivity(new Intent(mainActivity, CardCouponActivity.class));
                break;

            case R.id.my_xiaoxi_siv:
                // 消息
                if (!UserAccount.isLoggedIn()) {
                    goToLogin();
                } else {
                    startActivity(new Intent(mainActivity, NewsListActivity.class));
                }
                break;
            case R.id.my_zhanghu_siv:
                // 账户安全
                if (!UserAccount.isLoggedIn()) {
                    goToLogin();
                } else {
                    startActivity(new Intent(getContext(), AccountSecurityActivity.class));
                }

                break;
            case R.id.my_shezhi_siv:
                // 设置
                startActivity(new Intent(mainActivity, SettingActivity.class));
                break;

            // Other ids are left to BaseFragment's handler.
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Shows the stored total and accumulated benefit; the balance value stored alongside them is
     * not displayed here.
     */
    private void updateBalanceViews() {
        accountBalanceTextView.setText(UserAccount.bankName + "");
        accountBillTextView.setText(UserAccount.remark + "");
    }

    private void goToLogin() {
        startActivity(new Intent(mainActivity, LoginActivity.class));
    }

    /**
     * Builds a dialog from attestation_dialog that closes on an outside touch; one button just
     * closes it, the other opens NameAttestationActivity and then closes it.
     */
    private void showNameAttestationDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.attestation_dialog, null);
        final Dialog dialog = new Dialog(mainActivity, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);

        TextView callText = (TextView) dialogView.findViewById(R.id.call_of_textview);
        TextView attestation = (TextView) dialogView.findViewById(R.id.attestation_textview);

        callText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        attestation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, NameAttestationActivity.class);
                startActivity(intent);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Single-button information dialog from attestation_dialog_in that closes on that button or an
     * outside touch.
     */
    private void showAttestationInfoDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.attestation_dialog_in, null);
        final Dialog dialog = new Dialog(mainActivity, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);

        TextView textview_sure = (TextView) dialogView.findViewById(R.id.textview_sure);
        textview_sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }
}
