package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.util.CommonUtil;

/**
 * 上传证书: a picture of the certificate a loan asks for, uploaded against that loan. Extras (from
 * HomeTwoView2): loanId, title, uploaded (1 when one was uploaded before) and href (a page with
 * the details, opened from the details link when present).
 */
public class CertificateUploadActivity extends UploadImageBaseActivity {

	private TextView submitView;
	private String href;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate_upload);
		initView();
		initData();
	}

	@Override
	public void initView() {
		super.initView();
		setLeftClickListener();
		photoImageView = (ImageView) findViewById(R.id.photo_iv);
		photoImageView.setOnClickListener(this);
		submitView = (TextView) findViewById(R.id.submit_tv);
		submitView.setOnClickListener(this);
		submitView.setEnabled(false);
		findViewById(R.id.details_click_tv).setOnClickListener(this);
	}

	@Override
	public void initData() {
		uploadType = "3"; // 证书
		loanId = getIntent().getStringExtra("loanId");
		href = getIntent().getStringExtra("href");
		String title = getIntent().getStringExtra("title");
		setTitleText(CommonUtil.isEmptyString(title) ? "上传证书" : title);
		if (getIntent().getIntExtra("uploaded", 0) == 1) {
			((TextView) findViewById(R.id.hint_tv)).setText("证书已上传，可重新上传");
		}
		findViewById(R.id.details_click_tv).setVisibility(CommonUtil.isEmptyString(href) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onImageLoaded() {
		submitView.setEnabled(true);
	}

	@Override
	public void onUploadSuccess() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_tv:
				onRetry();
				break;
			case R.id.details_click_tv:
				startActivity(new Intent(this, WebViewActivity.class).putExtra("url", href));
				break;
			default:
				super.onClick(v);
				break;
		}
	}
}
