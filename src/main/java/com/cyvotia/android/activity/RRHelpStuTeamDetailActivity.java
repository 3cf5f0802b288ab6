/*
 * Builds the detail page of a study-help group. initViews stacks the header, intro, target and
 * record sections into content_ll, with a 5.0F transparent divider after each one. initData reads
 * the groupId extra and requests the group details. The callback parses the response into
 * teamInfo, binds it to the sections and decides whether to show the footer with the invite and
 * help buttons. The click handlers read teamInfo, so they act on the latest successful response.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.model.HelpStuTeamDetail;
import com.cyvotia.android.model.ShareModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.BottomPopupManager;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DialogUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.HelpTeamHeadView;
import com.cyvotia.android.widge.HelpTeamIntroView;
import com.cyvotia.android.widge.HelpTeamMyHelpView;
import com.cyvotia.android.widge.HelpTeamRecordView;

import org.json.JSONException;
import org.json.JSONObject;

public class RRHelpStuTeamDetailActivity extends BaseActivity {
    private static final String TAG = "RRHelpStuTeamDetailActivity";

    private LinearLayout contentLayout;
    private LinearLayout footLayout;

    private HelpStuTeamDetail teamInfo;

    private HelpTeamHeadView headerView;
    private HelpTeamIntroView rankView;
    private HelpStuTeamTargetView memberView;
    private HelpTeamRecordView recordView;
    private HelpTeamMyHelpView rewardView;

    private TextView tvInviteFriend;//邀请好友
    private TextView tvMyHelpStu;//我要助学

    private String groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rr_help_stu_team);
        initViews();
        initData();
    }

    /**
     * Builds the launch Intent. The id goes into the "groupId" extra that initData reads, so
     * callers should start this activity through this method.
     */
    public static Intent createIntent(Context ctx, String groupId) {
        Intent i = new Intent(ctx, RRHelpStuTeamDetailActivity.class);
        i.putExtra("groupId", groupId);
        return i;
    }

    @Override
    public void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        headerView = new HelpTeamHeadView(this);
        rankView = new HelpTeamIntroView(this);
        memberView = new HelpStuTeamTargetView(this);
        recordView = new HelpTeamRecordView(this);
        rewardView = new HelpTeamMyHelpView(this);

        // Sections are added in display order, and each widget object supplies its view through
        // getView.
        contentLayout.addView(headerView.getView());
        contentLayout.addView(CommonUtil.createDividerWithColor(this, 5.0F, R.color.transparent));
        contentLayout.addView(rankView.getView());
        contentLayout.addView(CommonUtil.createDividerWithColor(this, 5.0F, R.color.transparent));
        contentLayout.addView(memberView.getView());
        contentLayout.addView(CommonUtil.createDividerWithColor(this, 5.0F, R.color.transparent));
        contentLayout.addView(recordView.getView());
        contentLayout.addView(CommonUtil.createDividerWithColor(this, 5.0F, R.color.transparent));

        tvInviteFriend = (TextView) findViewById(R.id.invest_friend_tv);
        tvMyHelpStu = (TextView) findViewById(R.id.my_help_stu_tv);
        footLayout = (LinearLayout) findViewById(R.id.foot_ll);

        tvMyHelpStu.setOnClickListener(this);
        tvInviteFriend.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitleText("人人助学团");
        setLeftClickListener();
        groupId = getIntent().getStringExtra("groupId");
        // An empty HelpStuTeamDetail exists before the request, so the click handlers have an
        // object to query even before a response arrives or if the request fails.
        teamInfo = new HelpStuTeamDetail();
        requestTeamDetail();
    }

    /**
     * 请求小组详情
     */
    public void requestTeamDetail() {
        // The dialog is shown first and dismissed by the callback on success or network failure.
        showLoadingDialog();
        try {
            JSONObject params = new JSONObject();
            params.put("userId", UserAccount.userId);
            params.put("groupId", groupId);
            // Request code 0 is passed because this callback handles only this one request.
            HttpRequest.create(callback).postWithData(0, Constants.HELP_STU_GROUP_DETAIL, "HelpStuGroupVO", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String originData) {
            dismissLoadingDialog();
            try {
                JSONObject response = new JSONObject(originData);
                String msg = response.optString("msg");

                if (HttpRequest.ResultCode.OK.code.equals(response.optString("code"))) {
                    JSONObject data = response.optJSONObject("data");
                    if (null != data) {
                        // teamInfo is replaced by the parsed result, and every section that shows it
                        // is rebound (the target grid holds a fixed list). A null data object leaves
                        // the page unchanged.
                        teamInfo = teamInfo.fromJson(data);
                        headerView.bindTeam(teamInfo);
                        rankView.setIntro(teamInfo.getGroupDescription());
                        recordView.bindRecords(teamInfo.getHelpRecords(), teamInfo.getOrderNum(), teamInfo.getGroupId());
                        // The footer is shown when the user has not joined (isInOne 0) or when
                        // inFlag is 1. In other cases its visibility stays as the layout set it.
                        // Users who have not joined see the buttons, but tapping them only asks
                        // them to join.
                        if (teamInfo.getIsInOne() == 0) {//未加入小组
                            footLayout.setVisibility(View.VISIBLE);
                        } else if (1 == teamInfo.getInFlag()) {
                            footLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Non-OK codes show the server msg; JSON errors are only printed.
                    showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request httpResponse, Exception e) {
            dismissLoadingDialog();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.invest_friend_tv:
                // Inviting requires membership. Clicking in the invite dialog closes it and opens
                // the share popup anchored at the title view. The share link is GROUP_AUTH_URL
                // followed by groupId, "&shareUserId=" and the current userId, with the group
                // avatar as the image.
                if (teamInfo.getIsInOne() == 0) {
                    showToast("请先加入助学团");
                    return;
                }
                DialogUtil.showInviteDialog(RRHelpStuTeamDetailActivity.this, "", false,
                        new DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.cancel();
                                ShareModel shareModel = new ShareModel("人人助学团邀请你一起助学", "人人助学团邀你一起来助学，快来加入我们吧！",
                                        H5UrlManager.AuthUrls.GROUP_AUTH_URL + groupId + "&shareUserId=" + UserAccount.userId,
                                        teamInfo.getGroupAvatar(), null);
                                BottomPopupManager.getInstance(RRHelpStuTeamDetailActivity.this)
                                        .show(findViewById(R.id.title), shareModel);
                            }
                        });
                break;
            case R.id.my_help_stu_tv://我要助学
                // Same membership check as the invite button. PPSurelyInvestActivity then opens
                // only when the inherited checkAllAuth returns true.
                if (teamInfo.getIsInOne() == 0) {
                    showToast("请先加入助学团");
                    return;
                }
                if (checkAllAuth(RRHelpStuTeamDetailActivity.this)) {

                    Intent intent = new Intent(this,PPSurelyInvestActivity.class);
                    startActivity(intent);
                }
                break;
            // All other ids are passed to BaseActivity's onClick.
            default:
                super.onClick(v);
                break;
        }
    }
}
