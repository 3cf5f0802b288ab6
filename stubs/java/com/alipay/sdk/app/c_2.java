/* Stand-in for Alipay's PayTask under the obfuscated name com.alipay.sdk.app.c_2 (not rebuilt). No Alipay is
   reached and nothing is paid: b(...) (payV2) answers resultStatus "6001" (cancelled by the user),
   unless a test has called answerPaid(true); then it answers "9000". */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
	private static volatile boolean paid;

	/** A test's own switch: whether the next payments are answered as paid. */
	public static void answerPaid(boolean paid) {
		c_2.paid = paid;
	}

	public c_2(Activity activity) {
	}

	/** payV2 */
	public Map<String, String> b(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", paid ? "9000" : "6001");
		result.put("memo", paid ? "" : "用户取消");
		result.put("result", "");
		return result;
	}
}
