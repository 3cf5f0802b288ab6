/*
 * Reuses the awards attestation screen for transcripts, changing its texts and the attestation
 * type it loads.
 */
package com.cyvotia.android.activity;

public class ReportCardAttestationActivity extends AwardsAttestationActivity{
    private static final String TAG = "PhoneAttestationActivity";

    @Override
    public void initTitle() {
        super.initTitle();
        setTitleText("成绩单认证");
        noDataButton.setText("上传成绩单");
        noDataInfoText.setText("暂无任何成绩单认证");
    }

    @Override
    public void initData() {
        // Set before super.initData so that the parent's loading uses type 1.
        attestationType = 1;
        super.initData();
    }

}
