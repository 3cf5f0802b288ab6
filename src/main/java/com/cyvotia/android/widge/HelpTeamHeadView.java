/*
 * Shows the header card of a help team and lets the user join it. bindTeam copies a
 * HelpStuTeamDetail into the avatar, name, creator line, member and help counts and money total.
 * It also switches the join button to its joined state when inFlag is 1. Tapping join opens a
 * confirmation dialog through the hosting BaseActivity, and confirming posts a join request. On an
 * OK response with data, requestCallback marks the team model and the button as joined and offers
 * the granted product in a dialog.
 */
package com.cyvotia.android.widge;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.activity.NewHandsPPSurelyDetailActivity;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.HelpStuTeamDetail;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.DialogUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.HttpRequest.ResultCode;
import com.cyvotia.android.util.SpanUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpTeamHeadView extends BaseInflateView{

    private static final String TAG = "RRHelpStuTeamHeadView";

    private CircleImageView avatarImage;
    private TextView teamNameText, headerText, addTeamText, memberCountText, helpCountText, totalMoneyText;
    /**
     * Taken from the bound team and sent as groupId in the join request; null until bindTeam runs.
     */
    private String groupId;

    /**
     * Kept so that a successful join can set its in-flags on the same model object.
     */
    private HelpStuTeamDetail team;

    public HelpTeamHeadView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rr_help_stu_team_head_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        avatarImage = (CircleImageView) rootView.findViewById(R.id.team_civ);
        teamNameText = (TextView) rootView.findViewById(R.id.team_name_tv);
        headerText = (TextView) rootView.findViewById(R.id.team_header_tv);
        addTeamText = (TextView) rootView.findViewById(R.id.add_team_tv);
        addTeamText.setOnClickListener(this);
        memberCountText = (TextView) rootView.findViewById(R.id.yes_add_pop_num_tv);
        helpCountText = (TextView) rootView.findViewById(R.id.total_help_pop_num_tv);
        totalMoneyText = (TextView) rootView.findViewById(R.id.total_help_money_tv);
    }

    public void bindTeam(HelpStuTeamDetail team) {
        this.team = team;
        this.groupId = team.getGroupId();
        com.bumptech.glide.Glide.with(context).load(team.getGroupAvatar()).dontAnimate().placeholder(R.mipmap.default_gray).into(avatarImage);
        teamNameText.setText(team.getGroupName());
        headerText.setText(SpanUtils.highlightText(CommonUtil.getColorById(R.color.gray_999), "发起人 " + team.getCreateUser(), "发起人"));
        memberCountText.setText("" + team.getUserNum());
        helpCountText.setText("" + team.getHelpNum());
        // getMoney must hold a numeric string, because formatMoney parses it with
        // Double.parseDouble.
        totalMoneyText.setText(formatMoney(team.getMoney()));

        // Only an inFlag of 1 changes the button; any other value leaves it as inflated.
        if(1 == team.getInFlag())
            markJoined();
    }

    /**
     * Disabling the view stops further join taps. setBackground exists only from API 16 (Jelly
     * Bean), so older devices use setBackgroundDrawable.
     */
    private void markJoined() {
        addTeamText.setText("已加入");
        addTeamText.setTextColor(CommonUtil.getColorById(R.color.gray_898989));
        addTeamText.setEnabled(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            addTeamText.setBackground(context.getResources().getDrawable(R.drawable.gray_empty_tuoyuan_bg));
        }else {
            addTeamText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_empty_tuoyuan_bg));
        }
    }

    /**
     * Amounts of 10000 or more are divided by 10000 and shown with pattern 0.0 and 万, so "25000"
     * becomes 2.5 and "2.5万". Smaller amounts use pattern 0 and are shown as whole numbers. A null
     * string throws NullPointerException, and non-numeric text throws NumberFormatException.
     */
    private String formatMoney(String origin) {
        double money = Double.parseDouble(origin);
        if(money >= 10000) {
            money = money / 10000;
            return CommonUtil.formatWithPattern(money, "0.0") + "万";
        } else {
            return CommonUtil.formatWithPattern(money, "0");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_team_tv:
                ((BaseActivity)context).showTwoButtonDialog("每个用户只允许加入一个助学团，您确定加入吗？", false, "取消", "我要加入",
                        new DialogClickListener() {
                            @Override
                            public void onClick(Dialog dlg, View view) {
                                dlg.cancel();
                            }
                        }, new DialogClickListener() {
                            @Override
                            public void onClick(Dialog dlg, View view) {
                                dlg.cancel();
                                joinTeam();
                            }
                        });
                break;
        }
    }

    private void joinTeam() {
        // Loading is shown first and is hidden by requestCallback in both onSuccess and onFailure.
        showLoading();
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userId", UserAccount.userId);
            requestJson.put("groupId", groupId);

            // The JSON body carries the global UserAccount.userId and this team's groupId; request
            // id 0 comes back as the callback's id argument.
            HttpRequest.create(requestCallback).postWithData(0, Constants.JOIN_HELP_GROUP, "HelpStuGroupVO", requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ApiCallBack requestCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int id, String t) {
            // Hidden before parsing, so the indicator goes away even when the response is not
            // valid JSON.
            hideLoading();

            try {
                JSONObject response = new JSONObject(t);
                String msg = response.optString("msg");

                // A code other than OK shows the server's msg as a toast. An OK code without a
                // data object changes nothing, and the team is then not marked as joined.
                if(ResultCode.OK.code.equals(response.optString("code"))) {
                    JSONObject data = response.optJSONObject("data");
                    if(data != null) {
                        final String message = "获得人人助学团赠送的" + data.optString("name");
                        final String sub = data.optString("par");
                        // optLong returns 0 when expireDate is missing; the value is formatted
                        // with the pattern yyyy.MM.dd after the expiry label.
                        final String expired = "有效期至" + DateUtils.formatDate(data.optLong("expireDate"), "yyyy.MM.dd");
                        final String productId = data.optString("productId");
                        final String code = data.optString("code");

                        // Both flags are set on the shared team object, so other holders of that
                        // object see the joined state.
                        team.setIsInOne(1);
                        team.setInFlag(1);

                        DialogUtil.showAddHelpTeamDialog(context, message, sub, expired, false, "", "",
                                new DialogClickListener() {
                                    @Override
                                    public void onClick(Dialog dlg, View view) {
                                        dlg.cancel();
                                    }
                                }, new DialogClickListener() {
                                    @Override
                                    public void onClick(Dialog dlg, View view) {
                                        dlg.cancel();

                                        // The second dialog button opens the granted product's
                                        // detail page with the productId and code from the
                                        // response.
                                        context.startActivity(NewHandsPPSurelyDetailActivity.newIntent(context, productId, code));
                                    }
                                });

                        // Runs after the dialog is shown and switches the join button to its
                        // disabled joined look.
                        markJoined();
                    }
                } else {
                    ((BaseActivity)context).showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int id, okhttp3.Request t, Exception e) {
            hideLoading();
        }
    };
}
