/*
 * Starts payments for several order types and routes each server reply to a client flow: a WeChat
 * PayReq, a worker-thread call into the Alipay SDK, or SecurePayer. Each public pay method stores
 * the calling activity, shows its loading dialog, builds a JSON body and posts it with payCallback
 * under a request code, chosen from payType except in payLian. payCallback dispatches on that
 * code, SDK results return through payHandler, and outcomes end in resultListener. The activity
 * and orderNum fields are shared: every call replaces activity, and replies set or clear orderNum,
 * which payWithOrderNum and cancelOrder send.
 */
package com.cyvotia.android.util;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pay.util.JsonHelper;
import com.pay.util.PayResult;
import com.pay.util.SecurePayer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.activity.PayPasswordInputNewActivity;
import com.cyvotia.android.activity.TestActivity;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.callback.PayResultListener;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    private static final String LOG_TAG = "PayBaseActivity";
    /**
     * Must be set before any reply arrives, because payCallback and payHandler call it directly.
     */
    private PayResultListener resultListener;
    /**
     * Replaced by each public call; the callbacks use the activity stored by the most recent call.
     */
    private BaseActivity activity;

    public static final String PAY_TYPE_1 = "1"; //余额支付
    public static final String PAY_TYPE_2 = "2"; //支付宝支付
    public static final String PAY_TYPE_3 = "3"; //微信支付

    public static final String CODE_4 = "4";
    public static final String CODE_5 = "5";

    public static final String ALIPAY_SUCCESS_CODE = "9000"; //支付宝支付成功返回码
    public static final String WECHAT_SUCCESS_CODE = "0000"; //连连支付成功返回码
    public static final String STATUS_CODE_2008 = "2008"; //连连支付处理中
    public static final String STATUS_CODE_1006 = "1006"; //连连支付处理中
    public static final String STATUS_PROCESSING = "PROCESSING";

    /**
     * Handler message codes: the first carries the Map from the alipay worker thread, the second
     * the SecurePayer result string.
     */
    private static final int MSG_ALIPAY_RESULT = 1;
    private static final int MSG_QUERY_RESULT = 2;

    /**
     * Request codes that payCallback switches on: 101 leads to the WeChat launch, 100 to the
     * alipay thread, 56 to SecurePayer and 102 to clearing orderNum; 103 has no case and is
     * handled only when "data" is not an object.
     */
    private static final int REQ_PRODUCT_PAY = 100;
    private static final int REQ_ACCOUNT_PAY = 101;
    private static final int REQ_CANCEL_ORDER = 102;
    private static final int REQ_BALANCE_PAY = 103;
    private static final int REQ_LIAN_PAY = 56;

    //返回的订单号，会在交易取消时用到
    public String orderNum;

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Opens the password screen for a result under requestCode and passes the amount as "money";
     * the outcome returns to the caller's onActivityResult.
     */
    public void startPasswordInput(BaseActivity activity, String amount, String tradeTypeText, int requestCode) {
        Intent intent = new Intent(activity, PayPasswordInputNewActivity.class);
        intent.putExtra("money", amount);
        // tradeTypeText is attached only when it is non-empty; otherwise the extra is absent.
        if (!CommonUtil.isEmptyString(tradeTypeText)) {
            intent.putExtra("tradeTypeText", tradeTypeText);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.zoomAnimation();
    }

    /**
     * @param activity  调用接口的活动
     * @param payType   付款方式
     * @param payPwd    支付密码
     * @param userId    用户id
     * @param amount    金额
     * @param orderName 订单名称
     * @param source    来源
     * @param productId 产品id
     */
    public void payProduct(BaseActivity activity, String payType, String payPwd, String userId, String amount, String orderName, String source, String productId) {
        // Stored first, because payCallback dismisses the loading dialog on this activity.
        this.activity = activity;

        activity.showLoadingDialog();

        JSONObject params = new JSONObject();
        try {
            params.put("payType", payType); //1:预存款消费，2:支付宝，3:微信
            params.put("userId", userId);
            params.put("money", amount);
            params.put("payPwd", payPwd);
            params.put("type", source);
            params.put("productId", productId);
            params.put("subject", orderName);
            params.put("remoteAddr", CommonUtil.getIpAddress(activity));
        } catch (JSONException e) {
            // A JSONException here is only printed, and the request is still posted with the
            // fields added so far.
            e.printStackTrace();
        }
        // payType "3" posts under REQ_ACCOUNT_PAY (WeChat launch), "2" under REQ_PRODUCT_PAY
        // (alipay thread) and "1" under REQ_BALANCE_PAY; any other value posts nothing.
        if (PAY_TYPE_3.equals(payType)) {
            HttpRequest.create(payCallback).postWithData(REQ_ACCOUNT_PAY, Constants.PRODUCT_PAY, "ProductAndAccountInfoVO", params);
        } else if (PAY_TYPE_2.equals(payType)) {
            HttpRequest.create(payCallback).postWithData(REQ_PRODUCT_PAY, Constants.PRODUCT_PAY, "ProductAndAccountInfoVO", params);
        } else if (PAY_TYPE_1.equals(payType)) {
            HttpRequest.create(payCallback).postWithData(REQ_BALANCE_PAY, Constants.PRODUCT_PAY, "ProductAndAccountInfoVO", params);
        }
    }

    /**
     * 理财产品
     *
     * @param activity  调用接口的活动
     * @param payType   付款方式
     * @param payPwd    支付密码
     * @param userId    用户id
     * @param amount    金额
     * @param orderName 订单名称
     * @param period    理财期限
     * @param yieldRate 收益利率
     */
    public void payYieldProduct(BaseActivity activity, String payType, String payPwd, String userId, String amount, String orderName, String period, String yieldRate) {
        this.activity = activity;

        activity.showLoadingDialog();

        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId); // 用户id
            params.put("money", amount); // 金额
            params.put("payType", payType); //1:预存款消费，2:支付宝，3:微信
            params.put("period", period); // 理财期限
            params.put("yieldRate", yieldRate); // 收益利率
            params.put("payPwd", payPwd); // 支付密码
            params.put("subject", orderName);
            params.put("remoteAddr", CommonUtil.getIpAddress(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same routing as payProduct, only against Constants.YIELD_PRODUCT_PAY, with period and
        // yieldRate instead of type and productId.
        if (PAY_TYPE_3.equals(payType)) {
            HttpRequest.create(payCallback).postWithData(REQ_ACCOUNT_PAY, Constants.YIELD_PRODUCT_PAY, "ProductAndAccountInfoVO", params);
        } else if (PAY_TYPE_2.equals(payType)) {
            HttpRequest.create(payCallback).postWithData(REQ_PRODUCT_PAY, Constants.YIELD_PRODUCT_PAY, "ProductAndAccountInfoVO", params);
        } else if (PAY_TYPE_1.equals(payType)) {
            HttpRequest.create(payCallback).postWithData(REQ_BALANCE_PAY, Constants.YIELD_PRODUCT_PAY, "ProductAndAccountInfoVO", params);
        }
    }

    /**
     * 连连支付
     *
     * @param activity   调用接口的活动
     * @param moneyOrder 支付金额
     * @param cardNo     卡号
     * @param source     来源
     * @param productId  产品id
     */
    public void payLian(BaseActivity activity, String moneyOrder, String cardNo, String source, String productId) {
        this.activity = activity;

        activity.showLoadingDialog();

        try {
            JSONObject data = new JSONObject();
            // The user id comes from the static UserAccount.userId, not from a parameter.
            data.put("user_id", UserAccount.userId);
            data.put("money_order", moneyOrder);
            data.put("type", source);
            data.put("card_no", cardNo);
            data.put("payId", productId);

            // Posted inside the try, so a JSONException while building data sends nothing; a good
            // reply goes to SecurePayer, with "no_order" stored as orderNum.
            HttpRequest.create(payCallback).postWithData(REQ_LIAN_PAY, Constants.LIAN_PAY, "LianPayVO", data);//连连支付
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every pay request, and the outcome depends on requestCode and on the shape of
     * "data". For example, with an OK code, REQ_BALANCE_PAY and "data":"", the object lookup gives
     * null, so onPaySuccess fires; if "data" is absent altogether, every request code ends in
     * onPayFailure.
     */
    ApiCallBack payCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            activity.dismissLoadingDialog();
            try {
                JSONObject jb = new JSONObject(response);
                String retCode = jb.optString("code");
                String retMsg = jb.optString("msg");
                if (HttpRequest.ResultCode.OK.code.equals(retCode)) {
                    if (jb.has("data")) {
                        JSONObject data = jb.optJSONObject("data");
                        if (data != null) {
                            // REQ_BALANCE_PAY has no case here, so a balance reply whose data is
                            // an object calls no listener method.
                            switch (requestCode) {
                                case REQ_LIAN_PAY:
                                    orderNum = data.optString("no_order"); //商户订单号
                                    // The whole data object is passed as a string, not just its
                                    // order number.
                                    launchAlipayPayment(activity, data.toString()); // 启动连连支付
                                    break;
                                case REQ_PRODUCT_PAY:
                                    launchAlipayOrder(data);
                                    break;
                                case REQ_ACCOUNT_PAY:
                                    launchWeChatPay(data);
                                    break;
                                case REQ_CANCEL_ORDER:
                                    orderNum = "";
                                    AppLog.error(LOG_TAG, "取消订单成功");
                                    break;
                            }
                        } else {
                            // Reached when "data" exists but is not an object: the SecurePayer
                            // flow shows msg in a dialog, balance pay counts as success, and the
                            // others count as failure.
                            if (REQ_LIAN_PAY == requestCode) {
                                activity.showSingleButtonDialog(retMsg, false, "知道了", new DialogClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        dialog.cancel();
                                    }
                                });
                            } else if (REQ_BALANCE_PAY == requestCode) {
                                resultListener.onPaySuccess();
                            } else {
                                resultListener.onPayFailure();
                            }
                        }
                    } else {
                        resultListener.onPayFailure();
                    }
                } else {
                    // A non-OK code only shows msg; resultListener is not called, so the caller
                    // hears of neither success nor failure.
                    activity.showToast(retMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An unparseable reply counts as a failed payment.
                resultListener.onPayFailure();
            }
        }

        @Override
        public void onFailure(int requestCode, okhttp3.Request errorResponse, Exception e) {
            activity.dismissLoadingDialog();
            resultListener.onPayFailure();
        }
    };

    /**
     * 启动连连支付
     *
     * @param activity 上下文
     * @param payInfo  服务端返回的订单信息
     */
    private void launchAlipayPayment(BaseActivity activity, String payInfo) {
        AppLog.error(LOG_TAG, "payInfo == " + payInfo);

        // Hands the server's order JSON to SecurePayer, whose result string is expected back at
        // payHandler as MSG_QUERY_RESULT; the boolean that pay returns is only logged.
        SecurePayer orderPayer = new SecurePayer();
        boolean result = orderPayer.pay(payInfo, payHandler, MSG_QUERY_RESULT, activity, false);
        Log.i(TestActivity.class.getSimpleName(), String.valueOf(result));
    }


    /**
     * @param activity 调用接口的活动
     * @param userId   用户id
     * @param payType  付款方式
     * @param amount   金额
     * @param orderId  订单名称
     * @param listId   来源
     * @param payId    产品id
     */
    public void payWithAmount(BaseActivity activity, String userId, String payType, String amount, String orderId, String listId, String payId) {
        this.activity = activity;

        activity.showLoadingDialog();

        JSONObject data = new JSONObject();
        try {
            data.put("userId", userId);
            data.put("amount", amount);
            // listId is sent as "type" and orderId as "subject".
            data.put("type", listId);
            data.put("subject", orderId);
            data.put("remoteAddr", CommonUtil.getIpAddress(activity));
            data.put("payId", payId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only "3" and "2" are handled, each with its own endpoint and the "PayVO" wrapper; "1" or
        // any other value posts nothing.
        if (PAY_TYPE_3.equals(payType)) {
            HttpRequest.create(payCallback).postWithData(REQ_ACCOUNT_PAY, Constants.AMOUNT_WECHAT_PAY, "PayVO", data);
        } else if (PAY_TYPE_2.equals(payType)) {
            HttpRequest.create(payCallback).postWithData(REQ_PRODUCT_PAY, Constants.AMOUNT_ALIPAY, "PayVO", data);
        }
    }


    /**
     * @param activity 调用接口的活动
     * @param userId   用户id
     * @param payType  付款方式
     * @param amount   金额
     * @param subject  订单名称
     * @param productId     产品id
     * @param couponId 优惠券id
     */
    public void payWithOrderNum(BaseActivity activity, String userId, String payType, String amount, String subject, String productId, String couponId) {
        this.activity = activity;

        activity.showLoadingDialog();

        JSONObject params = new JSONObject();
        try {
            params.put("productId", productId);
            params.put("payType", payType); //1:预存款消费，2:支付宝，3:微信
            params.put("userId", userId);
            params.put("money", amount);
            // Password, bank, trade and verify-code fields are sent as empty strings on this path.
            params.put("payPwd", "");
            // Sends the orderNum left by an earlier reply; while it is null the key is left out
            // entirely, because org.json's put with a null value removes the mapping, and the same
            // holds for a null couponId.
            params.put("orderNum", orderNum);
            params.put("bankId", "");
            params.put("tradeId", "");
            params.put("verifyCode", "");
            params.put("couponId", couponId);
            params.put("subject", subject);
            params.put("remoteAddr", CommonUtil.getIpAddress(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (PAY_TYPE_3.equals(payType)) {
            HttpRequest.create(payCallback).postWithData(REQ_ACCOUNT_PAY, Constants.ORDER_PAY, "ProductAndAccountInfoVO", params);
        } else if (PAY_TYPE_2.equals(payType)) {
            HttpRequest.create(payCallback).postWithData(REQ_PRODUCT_PAY, Constants.ORDER_PAY, "ProductAndAccountInfoVO", params);
        }
    }


    public String getOrderNum() {
        return orderNum;
    }

    /**
     * 启动微信支付
     *
     * @param data 服务端返回的订单数据
     */
    private void launchWeChatPay(JSONObject data) {

        // Stored before the launch; cancelOrder and payWithOrderNum send this value.
        orderNum = data.optString("orderNum"); //商户订单号

        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);

        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        // Fields are copied with optString, so any field missing from the reply is sent as an
        // empty string.
        req.partnerId = data.optString("partnerId");
        req.prepayId = data.optString("prepayId"); //预订单和nonceStr
        req.nonceStr = data.optString("nonceStr"); //预订单和nonceStr
        req.timeStamp = data.optString("timeStamp");
        req.packageValue = data.optString("wxPackage");
        req.sign = data.optString("sign");

        Toast.makeText(activity, "正在调起微信支付", Toast.LENGTH_SHORT).show();
        // This method reports nothing to resultListener, and the return value of sendReq is
        // ignored.
        api.sendReq(req);
    }

    /**
     * 启动支付宝客户端付款
     *
     * @param data 服务端返回的订单数据
     */
    private void launchAlipayOrder(JSONObject data) {
        // Without "signature" there is no order string to hand over, so the payment fails at once.
        if (data.has("signature")) {
            orderNum = data.optString("orderNum"); //商户订单号
            final String orderInfo = data.optString("signature");

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the new thread started below; its Map result is posted to
                    // payHandler, so resultListener is called on the handler's thread and not on
                    // this worker.
                    com.alipay.sdk.app.c_2 alipay = new com.alipay.sdk.app.c_2(activity);
                    Map<String, String> result = alipay.b(orderInfo, true);

                    AppLog.info("msp", result.toString());

                    Message msg = new Message();
                    msg.what = MSG_ALIPAY_RESULT;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };

            new Thread(payRunnable).start(); //开启线程调起支付宝，获取结果
        } else {
            resultListener.onPayFailure();
        }
    }

    /**
     * 支付结果的消息处理
     */
    private Handler payHandler = new Handler() {
        // Built with the no-argument Handler constructor, so it is bound to the Looper of the
        // thread that creates this PayManager, and that thread must have one.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_RESULT:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    AppLog.error(LOG_TAG, payResult.toString());

                    payResult.getResult();

                    // Only resultStatus "9000" counts as success; any other status, including an
                    // empty one, goes to onPayFailure.
                    if (TextUtils.equals(payResult.getResultStatus(), ALIPAY_SUCCESS_CODE)) {
                        resultListener.onPaySuccess();
                    } else {
                        resultListener.onPayFailure();
                    }
                    break;
                case MSG_QUERY_RESULT:
                    String resultInfo = (String) msg.obj;
                    JSONObject jb = JsonHelper.stringToJson(resultInfo);
                    String retCode = jb.optString("ret_code"); //交易状态结果码
                    String retMsg = jb.optString("ret_msg");

                    AppLog.error(LOG_TAG, retMsg + "，交易状态码:" + retCode + " 返回报文:" + resultInfo);

                    // "0000" means success; "2008" and "1006" leave the listener uncalled, and
                    // every other code counts as a failure.
                    if (WECHAT_SUCCESS_CODE.equals(retCode)) {
                        resultListener.onPaySuccess();
                    } else if (STATUS_CODE_2008.equals(retCode) || STATUS_CODE_1006.equals(retCode)) {
                        //支付处理中
                    } else {
                        resultListener.onPayFailure();
                    }
                    break;
            }
        }
    };

    /**
     * Reply handler for cancelOrder: an OK code clears orderNum to "", any other code only shows
     * msg, and a transport failure just closes the dialog.
     */
    ApiCallBack cancelCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            activity.dismissLoadingDialog();
            try {
                JSONObject jb = new JSONObject(response);
                String retCode = jb.optString("code");
                String retMsg = jb.optString("msg");
                if (HttpRequest.ResultCode.OK.code.equals(retCode)) {
                    orderNum = "";
                    AppLog.error(LOG_TAG, "取消订单成功");
                } else {
                    activity.showToast(retMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, okhttp3.Request errorResponse, Exception e) {
            activity.dismissLoadingDialog();
        }
    };

    /**
     * 取消一个订单
     */
    public void cancelOrder(BaseActivity activity) {
        this.activity = activity;
        // Sends the bare orderNum as the body without first showing a loading dialog; if no reply
        // has set it, the value is null.
        HttpRequest.create(cancelCallback).postWithString(REQ_CANCEL_ORDER, Constants.CANCEL_ORDER, "String", orderNum);
    }
}
