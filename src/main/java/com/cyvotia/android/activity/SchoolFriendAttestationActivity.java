/*
 * Runs the school-friend attestation screen through three phases: not opened, waiting for friends'
 * support, and completed. initData reads status and the raised-price texts from the intent extras,
 * and updateStatusView draws the matching layout. When status is 1, onRetry also asks the server
 * for current progress. The single button's onClick branches on status: 0 opens the site after a
 * confirm dialog, 100 claims the attestation, and any other value shows a share popup. Each
 * request's response reaches the shared callback, whose request code decides how views, status and
 * resultCode change; the back key and the left title button both finish with resultCode.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.SchoolFriendYesZhanTaiAdapter;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.ApproveInfo;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.model.SchoolFriendModel;
import com.cyvotia.android.model.ShareModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.BottomPopupManager;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.SharePopupWindow;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolFriendAttestationActivity extends AttestationBaseActivity {
    private static final String TAG = "PhoneAttestationActivity";
    /**
     * These are request codes handed to HttpRequest and matched in callback's switch. They are not
     * values of status, which this class compares with 0, 1, 2 and 100.
     */
    private static final int STATUS_NOT_OPEN = 10, STATUS_OPENED = 11, STATUS_DONE = 12;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.subject_tv)
    TextView subjectTv;
    @BindView(R.id.no_open_ll)
    LinearLayout noOpenLl;
    @BindView(R.id.btn_tv)
    TextView btnTv;
    @BindView(R.id.no_data_ll)
    LinearLayout noDataLl;
    @BindView(R.id.friend_lv)
    ListView friendLv;
    @BindView(R.id.friend_ll)
    LinearLayout friendLl;
    @BindView(R.id.attestation_root)
    LinearLayout attestationRoot;
    @BindView(R.id.ll_price_up)
    LinearLayout llPriceUp;
    @BindView(R.id.zhantai_info_tv)
    TextView zhantaiInfoTv;
    /**
     * Used only as a parser for the users array. It is created in initData only when status is 1,
     * which is also the only path that sends the STATUS_OPENED request whose response calls
     * parseArray on it.
     */
    private SchoolFriendModel currentUser;
    private List<SchoolFriendModel> users;
    private SchoolFriendYesZhanTaiAdapter friendAdapter;
    private SharePopupWindow loadingDialog;
    /**
     * Filled from the intent extras (empty if absent) and read only when status is 2, to fill the
     * completed ApproveInfo.
     */
    protected String raisedPrice2 = "";
    protected String raisedContent2 = "";

    /**
     * Handed to finishWithResult on back or title-left. It stays 120 unless the site is opened or
     * the attestation claimed successfully, both of which set it to 129.
     */
    private int resultCode = 120;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_friend_attestation);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitleText("校友认证");
        setLeftClickListener();
    }

    @Override
    public void initData() {
        if (getIntent() == null) {
            finish();
            return;
        }
        // status must be set before updateStatusView, which chooses the layout from it.
        status = getIntent().getExtras().getInt("status");
        AppLog.error(TAG, "status == " + status);
        raisedPrice2 = getIntent().getExtras().getString("raisedPrice", "");
        raisedContent2 = getIntent().getExtras().getString("raisedContent", "");
        updateStatusView();
        // Only the waiting phase needs live progress; currentUser is created before the request so
        // the response branch has something to call parseArray on.
        if (1 == status) {
            currentUser = new SchoolFriendModel();
            onRetry();
        }
    }

    private void onRetry() {
        showLoadingDialog();
        // Posts userId tagged STATUS_OPENED, so the reply lands in the branch that draws progress
        // and the friend list.
        HttpRequest.create(callback).postWithString(STATUS_OPENED, Constants.SCHOOL_FRIEND_INFO_URL,
                "String", UserAccount.userId);
    }


    @OnClick(R.id.btn_tv)
    public void onClick() {
        // Only the dialog's confirm button calls openFriendSite; the cancel button just closes the
        // dialog.
        if (status == 0) {
            showTitledDialog("您将出现在校友列表里，等待校友来认证，就可加信用啦", false,
                    "开启校友站台",
                    "取消", "确定", new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.cancel();
                        }
                    }, new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.cancel();
                            openFriendSite();
                        }
                    });
        } else if (100 == status) {
            showLoadingDialog();
            HttpRequest.create(callback).postWithString(STATUS_DONE, Constants.RECEIVE_SCHOOL_FRIEND_AUTH_URL,
                    "String", UserAccount.userId);
        } else {
            ShareModel model = new ShareModel(UserAccount.nickName + "邀请你为TA站台！",
                    "作为朋友这点忙还是能帮的，动动手指，为我站台",
                    H5UrlManager.AuthUrls.SUPPORT_HIM_AUTH_URL + UserAccount.userId,
                    UserAccount.headUrl, null);
            BottomPopupManager.getInstance(this).show(findViewById(R.id
                    .title), model);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                // Returns resultCode rather than a fixed value so the caller learns whether the
                // site was opened or claimed here.
                finishWithResult(resultCode);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Status 1 only relabels the button because the STATUS_OPENED response fills the rest. Status
     * 2 shows the completed card from the extras. Values other than 0, 1 and 2, including 100,
     * leave the layout untouched.
     */
    private void updateStatusView() {
        if (status == 0) {
            noOpenLl.setVisibility(View.VISIBLE);
            btnTv.setText("开启校友站台");
            titleTv.setText("校友越多，底气越足");
            subjectTv.setText("赶紧开启校友站台吧");
        } else if (1 == status) {
            btnTv.setText("请微信里的校友帮忙站台");
        } else if (2 == status) {
            ApproveInfo approveInfo = new ApproveInfo();
            approveInfo.setName("校友认证");
            approveInfo.setCreateTime(raisedPrice2);
            approveInfo.setSubText(raisedContent2);
            approveInfo.setMessage("恭喜您，完成校友认证");
            approveInfo.setIconRes(R.mipmap.u_school_friend);
            showApprove(approveInfo);
        }

    }

    public void openFriendSite() {
        // Builds the body {"openStatus":"1","userId":...}. If a put throws, the trace is printed
        // and the object is still sent as built so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openStatus", "1");
            jsonObject.put("userId", UserAccount.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(STATUS_NOT_OPEN, Constants.OPEN_SCHOOL_FRIEND_URL, "UserAuthVO",
                jsonObject);

    }

    /**
     * Both outcomes dismiss the loading dialog first. A code other than OK shows the server msg,
     * and a body that fails to parse is only printed, leaving the views as they were.
     */
    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String jsonString) {
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String msg = jsonObject.optString("msg");
                if (HttpRequest.ResultCode.OK.code.equals(jsonObject.optString("code"))) {
                    switch (requestCode) {
                        case STATUS_NOT_OPEN:
                            // 开启校友站台
                            noOpenLl.setVisibility(View.GONE);
                            noDataLl.setVisibility(View.VISIBLE);
                            titleTv.setText("等待校友站台中");
                            subjectTv.setText("别忘了邀请微信里的校友~");
                            btnTv.setText("请微信里的校友帮忙站台");
                            // From now on the button's else branch shares the invite instead of
                            // reopening the site.
                            status = 1;
                            resultCode = 129;
                            break;
                        case STATUS_OPENED:
                            // 查询当前校友认证的情况
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                // optInt yields 0 when a key is missing, so an absent stuNum shows
                                // the waiting state.
                                int stuNum = data.optInt("stuNum");
                                int leftNum = data.optInt("leftNum");

                                if (stuNum == 0) {
                                    //没有校友为你站台
                                    noDataLl.setVisibility(View.VISIBLE);
                                    titleTv.setText("等待校友站台中");
                                    subjectTv.setText("别忘了邀请微信里的校友~");
                                } else {
                                    // 有校友为你站台刷新列表
                                    friendLl.setVisibility(View.VISIBLE);
                                    // For example, leftNum 2 gives "还差2位校友认证哦". leftNum 0 switches
                                    // the button to the claim text and sets status to 100 so the
                                    // next tap claims.
                                    titleTv.setText("还差" + leftNum + "位校友认证哦");
                                    if (leftNum == 0) {
                                        btnTv.setText("领取校友认证成就");
                                        subjectTv.setText("马上就能领取认证成就了~");
                                        status = 100;
                                    } else {
                                        subjectTv.setText("别忘了邀请微信里的校友~");
                                    }
                                    zhantaiInfoTv.setText("已有" + data.optInt("stuNum") + "位校友为我站台");
                                    if (data.has("users")) {
                                        // The list and its adapter are rebuilt only when users is
                                        // present and non-empty; otherwise any earlier list stays
                                        // on screen.
                                        users = currentUser.parseArray(data.optJSONArray("users"));
                                        if (users != null && users.size() > 0) {
                                            friendAdapter = new SchoolFriendYesZhanTaiAdapter
                                                    (SchoolFriendAttestationActivity.this, users);
                                            friendLv.setAdapter(friendAdapter);
                                            CommonUtil.setListViewHeightBasedOnChildren(friendLv);
                                        }
                                    }
                                }
                            } else {
                                // An OK code with no data object still shows msg.
                                showToast(msg);
                            }
                            break;
                        case STATUS_DONE:
                            JSONObject donedata = jsonObject.optJSONObject("data");
                            if (donedata != null) {
                                // The approval card takes its price and text from the server's
                                // addBodyPrice and addBodyPricecontent. Both result fields become
                                // 129; if data is missing, nothing on screen or in the results
                                // changes.
                                ApproveInfo approveInfo = new ApproveInfo();
                                approveInfo.setName("校友认证");
                                approveInfo.setCreateTime(donedata.optString("addBodyPrice"));
                                approveInfo.setSubText(donedata.optString("addBodyPricecontent"));
                                approveInfo.setMessage("恭喜您，完成校友认证");
                                approveInfo.setIconRes(R.mipmap.u_school_friend);
                                showApprove(approveInfo);
                                resultCode = 129;
                                backResultCode = 129;
                            }
                            break;

                    }
                } else {
                    showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            // A failed request only clears the loading dialog; nothing retries and the current
            // views stay.
            dismissLoadingDialog();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) finishes with resultCode and consumes the
        // event; held-key repeats and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()
                == 0) {
            finishWithResult(resultCode);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
