/*
 * Base money-transfer screen built on the activity_remaining_balance layout. It refreshes the
 * displayed balance from UserAccount on every resume and, only for users whose bankAuthentication
 * is 2, loads the default bank card from the server. Tapping the bank row opens
 * BankCardListActivity, and the card picked there replaces the loaded one. The chosen bank id,
 * name, card number and phone are kept in protected fields for subclasses, while the confirm
 * button is found here but left without a listener.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvotia.android.R;
import com.cyvotia.android.abstracts.MoneyFormatWatcher;
import com.cyvotia.android.model.BankCard;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.widge.CircleImageView;
import com.cyvotia.android.widge.RRTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTradeBaseActivity extends BaseActivity {

    private static final String TAG = "MoneyTradeBaseActivity";

    protected LinearLayout balanceLayout;
    protected RelativeLayout bankLayout;
    protected TextView balanceTv;
    protected CircleImageView bankIconIv;
    protected TextView bankNameTv;
    protected TextView cardNumTv;
    protected EditText amountEt;
    protected RRTextView confirmBtn;
    /**
     * Set by loadDefaultBank or by onActivityResult, whichever ran last.
     */
    protected String bankId;
    protected String bankName;
    protected String cardNum;
    protected String bankAlias;
    /**
     * Set only by loadDefaultBank, and falls back to UserAccount.mobile when the response has no
     * "phone" key.
     */
    protected String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaining_balance);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the label matches UserAccount after the user returns from
        // another screen.
        balanceTv.setText(UserAccount.accountBalance);
    }

    @Override
    public void initViews() {
        setLeftClickListener();
        balanceLayout = (LinearLayout)findViewById(R.id.ll_usable_money);
        bankLayout = (RelativeLayout)findViewById(R.id.rl_bank);
        bankLayout.setOnClickListener(this);
        balanceTv = (TextView)findViewById(R.id.textView_money);
        setCheckedTextColor(balanceTv);
        bankIconIv = (CircleImageView)findViewById(R.id.circleImageView_bank_icon);
        bankNameTv = (TextView)findViewById(R.id.textView_bank_name);
        cardNumTv = (TextView)findViewById(R.id.textView_bink_card_num);
        amountEt = (EditText)findViewById(R.id.editText_money);
        amountEt.addTextChangedListener(new MoneyFormatWatcher(amountEt));
        confirmBtn = (RRTextView)findViewById(R.id.button_confirm);
    }

    @Override
    public void initData() {
        // Only status 2, the value bindCallback in BindBankCardBaseActivity assigns after a bind,
        // triggers the request; for any other value the card views keep their layout defaults.
        if (UserAccount.bankAuthentication == 2){
            showLoadingDialog();
            // Posts the user id as a plain string body with request code 0, which is the only code
            // balanceCallback acts on.
            HttpRequest.create(balanceCallback).postWithString(
                    0, Constants.DEFAULT_BANK,"String",UserAccount.userId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_bank:
                // Request code 200 is the one onActivityResult matches, together with result code
                // 100.
                startActivityForResult(new Intent(this, BankCardListActivity.class), 200);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores every other request or result code and any empty result, so the current card
        // stays selected. The extra key "bankModle" must match what the card list puts.
        if (requestCode == 200 && resultCode == 100 && null != data) {
            BankCard bankCard = (BankCard) data.getSerializableExtra("bankModle");
            AppLog.error(TAG, bankCard.toString());
            bankName = bankCard.getBankName();
            bankNameTv.setText(bankCard.getBankName());
            cardNum = bankCard.getCardNum();
            bankId = bankCard.getBankId();
            // Here the card number is shown in full after "尾号 ", while RemainingBalanceActivity
            // shows only the last four digits.
            cardNumTv.setText("尾号 " + cardNum);
            ImageLoader.getInstance().displayImage(bankCard.getBankLogo(), bankIconIv,
                    DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.default_gray));
        }
    }

    ApiCallBack balanceCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int responseCode, String responseString) {
            dismissLoadingDialog();
            // Responses with any request code other than 0 only dismiss the loading dialog.
            switch (responseCode){
                case 0:
                    loadDefaultBank(responseString);
                    break;
            }
        }

        @Override
        public void onFailure(int errorNo, Request errorResponse, Exception e) {
            dismissLoadingDialog();
        }
    };

    private void loadDefaultBank(String str){
        try {
            JSONObject response = new JSONObject(str);
            String code = response.optString("code");
            String msg = response.optString("msg");
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                JSONObject data = response.optJSONObject("data");
                bankId = data.optString("defaultBankId");
                bankNameTv.setText(data.optString("defaultBankName"));
                cardNum = data.optString("defaultBankCardNum");
                bankName = data.optString("defaultBankName");
                // Unlike the other fields, phone has a fallback when the key is missing.
                phone = data.optString("phone", UserAccount.mobile);
                cardNumTv.setText("尾号 " + cardNum);
                ImageLoader.getInstance().displayImage(data.optString("iconUrl"), bankIconIv,
                        DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.default_gray));
            }else{
                // For a non-OK code, the server message is shown and the previously chosen card
                // fields stay unchanged.
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
