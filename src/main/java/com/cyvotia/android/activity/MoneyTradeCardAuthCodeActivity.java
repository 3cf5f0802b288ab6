/*
 * Runs a two-request recharge. The send-code button posts the card, amount and phone to get a
 * trade id, and the confirm button posts that id with the typed SMS code to pay. Both requests
 * build one JSON body in onClick and share one callback, which tells them apart by request code.
 * The trade id stored from the first reply must exist before the second request is sent, so
 * confirming first only shows a toast. A successful payment opens the recharge success screen and
 * closes this one.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SMS-code step of a recharge from a bound card. 获取验证码 asks for a trade id (the server
 * texts the code to the card's phone); 确认充值 pays it with the code, then the recharge success
 * screen opens. Extras: bankId, money, phone, refundType.
 */
public class MoneyTradeCardAuthCodeActivity extends BaseActivity {

    private static final String TAG = "MoneyTradeCardAuthCodeActivity";
    /**
     * Request codes handed to HttpRequest and given back to onSuccess, so the callback knows
     * whether a reply carries a trade id or a payment result.
     */
    private static final int REQUEST_TRADE_ID = 0;
    private static final int REQUEST_PAY = 1;
    private EditText authCodeEt;
    private Button sendCodeBtn;
    private String bankId;
    private String money;
    private String phone;
    /**
     * Starts empty, so next_step refuses to pay until a REQUEST_TRADE_ID reply sets it. A reply
     * with no data object sets it back to empty.
     */
    private String tradeId = "";

    /**
     * Sixty-second cooldown that ticks each second; 42,300 ms left shows "(42s)" by integer
     * division. onFinish re-enables the button that the send click disabled. The ticks touch
     * sendCodeBtn, so initView must find it before the timer starts.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeBtn.setText("重新获取 (" + (millisUntilFinished / 1000) + "s)");
        }

        @Override
        public void onFinish() {
            sendCodeBtn.setText("重新获取");
            sendCodeBtn.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_auth_code);
        initView();
    }

    @Override
    public void initView() {
        setTitleText("充值");
        setLeftClickListener();
        bankId = getIntent().getStringExtra("bankId");
        money = getIntent().getStringExtra("money");
        phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.money_tv)).setText("充值金额：" + money + "元");
        ((TextView) findViewById(R.id.phone_tv)).setText("验证码将发送至银行预留手机 " + phone);
        authCodeEt = (EditText) findViewById(R.id.auth_code_tv);
        sendCodeBtn = (Button) findViewById(R.id.auth_code_send_btn);
        sendCodeBtn.setOnClickListener(this);
        findViewById(R.id.next_step).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that no tick touches the button after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Keys common to both requests go in first; each branch then adds its own keys to this
        // same object.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", UserAccount.userId);
            json.put("bankId", bankId);
            json.put("rechargeMoney", money);
            switch (v.getId()) {
                case R.id.auth_code_send_btn:
                    // Disabled and the timer started before the request, so a second tap within
                    // the minute cannot send another code request.
                    sendCodeBtn.setEnabled(false);
                    countDownTimer.start();
                    json.put("phone", phone);
                    // bankCardNum is sent empty; the card is named by bankId.
                    json.put("bankCardNum", "");
                    showLoadingDialog();
                    HttpRequest.create(callback).postWithData(REQUEST_TRADE_ID, Constants.TRADE_ID, "PayRequestVO", json);
                    break;
                case R.id.next_step:
                    String code = authCodeEt.getText().toString().trim();
                    // The trade id is checked before the code, so a user who has not requested a
                    // code is told to do that first.
                    if (CommonUtil.isEmptyString(tradeId)) {
                        showToast("请先获取验证码");
                    } else if (CommonUtil.isEmptyString(code)) {
                        showToast("验证码不能为空");
                    } else {
                        json.put("payType", "yinlian");
                        json.put("tradeId", tradeId);
                        json.put("tradeCode", code);
                        // refundType is passed on unchanged from the launching intent, and is null
                        // if the extra is absent.
                        json.put("refundType", getIntent().getStringExtra("refundType"));
                        showLoadingDialog();
                        HttpRequest.create(callback).postWithData(REQUEST_PAY, Constants.BANK_PAY, "PayRequestVO", json);
                    }
                    break;
                default:
                    // Other views, such as the title bar's back button, go to the base class.
                    super.onClick(v);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(response);
                // A non-OK code shows the server message for either request and leaves tradeId as
                // it was.
                if (!HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    showToast(json.optString("msg"));
                } else if (requestCode == REQUEST_TRADE_ID) {
                    JSONObject data = json.optJSONObject("data");
                    tradeId = data == null ? "" : data.optString("trade_id");
                } else {
                    // sourceCode is set to 0 before launch, as LianLianPayBankCardActivity does
                    // for a recharge.
                    TiXianSuccessActivity.sourceCode = 0;
                    startActivity(new Intent(MoneyTradeCardAuthCodeActivity.this, TiXianSuccessActivity.class).putExtra("money", money));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            // Only hides the dialog; the cooldown keeps running.
            dismissLoadingDialog();
        }
    };
}
