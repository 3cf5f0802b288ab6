package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 我的投资 detail of one 助学体验 order: the same screen as MyPPSurelyDetailActivity, for order type 2.
 */
public class MyNewHandsPPSurelyDetailActivity extends MyPPSurelyDetailActivity {

	public static Intent start(Context context, String orderId, String typeName) {
		return createIntent(context, MyNewHandsPPSurelyDetailActivity.class, orderId, typeName, "2");
	}
}
