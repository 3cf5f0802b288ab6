/* Stand-in for LianLian's MobileSecurePayer under the name com.pay.util.SecurePayer (not rebuilt). No
   LianLian is reached and nothing is paid: pay(...) returns true and then posts the result message
   (what, obj = the JSON result text) with ret_code "9999" (this stand-in's own "not paid" code), unless
   a test has called answerPaid(true); then ret_code is "0000" (success). */
package com.pay.util;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurePayer {
	private static volatile boolean paid;

	/** A test's own switch: whether the next payments are answered as paid. */
	public static void answerPaid(boolean paid) {
		SecurePayer.paid = paid;
	}

	public boolean pay(String payInfo, Handler handler, int what, Activity activity, boolean isPayAuth) {
		JSONObject result = new JSONObject();
		try {
			result.put("ret_code", paid ? "0000" : "9999");
			result.put("ret_msg", paid ? "交易成功" : "未支付");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.sendMessage(handler.obtainMessage(what, result.toString()));
		return true;
	}
}
