package com.cyvotia.android.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;

/**
 * The screen shown once a bank card is bound: a success line and the note on the 0.01 yuan the
 * binding deposited; the back arrow closes it.
 */
public class BindingSuccessActivity extends BaseActivity {

	protected LinearLayout depositLayout;
	protected TextView successText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_success);
		initView();
	}

	@Override
	public void initView() {
		setTitleText("绑卡成功");
		setLeftClickListener();
		depositLayout = (LinearLayout) findViewById(R.id.binding_deposit_ll);
		successText = (TextView) findViewById(R.id.binding_success_tv);
	}
}
