/* Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not rebuilt). No WeChat is
   reached and nothing is paid: a PayReq is answered as WeChat would, by starting the app's
   .wxapi.WXPayEntryActivity, whose handleIntent hands its handler a pay response (type 5) with the
   user's cancel (errCode -2), or with errCode 0 once a test has called answerPaid(true). */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final int TYPE_PAY = 5;
	private static final int ERR_USER_CANCEL = -2;
	private static volatile boolean paid;

	/** A test's own switch: whether the next pay requests are answered as paid. */
	public static void answerPaid(boolean paid) {
		WXAPIFactory.paid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_TYPE, TYPE_PAY).putExtra(EXTRA_ERR_CODE, paid ? 0 : ERR_USER_CANCEL);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
