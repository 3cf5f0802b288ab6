/*
 * Loads the current user's credit level from the server and shows the score and level name. It
 * also picks a header background from the level's first letter and fills a list through
 * CreditPromoteAdapter. A tap on the hint row opens or closes an explanatory panel and flips its
 * arrow. The promote label opens UPriceNewActivity.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.CreditPromoteAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.CreditLevel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditPromoteActivity extends BaseActivity {

    private TextView creditLevelTextView;
    private TextView creditNumTextView;
    private ImageView arrowImage;
    private ListView levelListView;
    private TextView promoteTextView;
    private CreditLevel creditModel;
    private RelativeLayout promoteHeadLayout;
    private RelativeLayout openCreditHintLayout;
    private LinearLayout creditHintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_promote);
        // initView goes first because the request callback writes to the views it looks up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("信用提升");
        setLeftClickListener();

        creditLevelTextView = (TextView) findViewById(R.id.credit_level_tv);
        creditNumTextView = (TextView) findViewById(R.id.credit_num_tv);
        arrowImage = (ImageView) findViewById(R.id.arrow_iv);
        levelListView = (ListView) findViewById(R.id.credit_level_lv);
        promoteTextView = (TextView) findViewById(R.id.credit_promote_tv);
        promoteHeadLayout = (RelativeLayout) findViewById(R.id.credit_promote_head_rl);
        promoteTextView.setOnClickListener(this);
        openCreditHintLayout = (RelativeLayout) findViewById(R.id.open_credit_hint_rl);
        openCreditHintLayout.setOnClickListener(this);
        creditHintLayout = (LinearLayout) findViewById(R.id.credit_hint_ll);
    }

    @Override
    public void initData() {
        // creditModel serves only as the parser that turns the reply's credit array into the
        // adapter's list.
        creditModel = new CreditLevel();
        loadCredit();
    }

    private void loadCredit() {
        showLoadingDialog();
        // Posts the user id as a plain string under request code 0; the reply arrives in
        // requestCallback.
        HttpRequest.create(requestCallback).postWithString(0, Constants.API_CREDIT_LEVEL, "String", UserAccount.userId);
    }

    ApiCallBack requestCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject jsonData = new JSONObject(response);
                jsonData.optString("msg");
                if (HttpRequest.ResultCode.OK.code.equals(jsonData.optString("code"))) {
                    // An OK reply carries creditScore, levelName and the credit array inside its
                    // data object.
                    JSONObject data = jsonData.optJSONObject("data");
                    String creditScore = data.optString("creditScore");
                    String levelName = data.optString("levelName");
                    showCreditLevel(creditScore, levelName);
                    levelListView.setAdapter(new CreditPromoteAdapter(CreditPromoteActivity.this, creditModel.parseArray(data.optJSONArray("credit"))));
                    CommonUtil.setListViewHeightBasedOnChildren(levelListView);
                } else {
                    showToast(jsonData.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request httpResponse, Exception exception) {
            // On failure only the dialog is closed; the views keep their layout defaults and no
            // message appears.
            dismissLoadingDialog();
        }
    };

    /**
     * Picks the header background from the first letter of levelName regardless of case: "b+"
     * becomes "B+" and gets the B image. Any other start uses the C image and replaces the level
     * text with a low-credit warning, and that includes the empty string optString returns for a
     * missing field.
     */
    private void showCreditLevel(String creditNum, String levelName) {
        creditLevelTextView.setText("当前信用 " + levelName);
        creditNumTextView.setText(creditNum);
        String imageLevel = levelName.toUpperCase();
        if (imageLevel.startsWith("A")) {
            promoteHeadLayout.setBackgroundResource(R.mipmap.credit_bg_a);
        } else if (imageLevel.startsWith("B")) {
            promoteHeadLayout.setBackgroundResource(R.mipmap.credit_bg_b);
        } else if (imageLevel.startsWith("C")) {
            promoteHeadLayout.setBackgroundResource(R.mipmap.credit_bg_c);
        } else {
            promoteHeadLayout.setBackgroundResource(R.mipmap.credit_bg_c);
            creditLevelTextView.setText("当前信用极低，将影响征信");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.credit_promote_tv:
                // Opens UPriceNewActivity without waiting for a result.
                Intent intent = new Intent(this, UPriceNewActivity.class);
                startActivity(intent);
                break;
            case R.id.open_credit_hint_rl:
                // Toggles the hint panel and flips the arrow to match: up while the panel shows,
                // down while it is hidden.
                if (creditHintLayout.getVisibility() == View.VISIBLE) {
                    creditHintLayout.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.mipmap.refund_down_arrow);
                } else {
                    creditHintLayout.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.mipmap.refund_up_arrow);
                }
                break;
            default:super.onClick(view);

        }
    }
}
