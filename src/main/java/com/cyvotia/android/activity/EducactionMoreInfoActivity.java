/*
 * Shows four course texts, passed in as intent extras, in their own text views under a fixed title
 * with a back button.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvotia.android.R;

/**
 * 课程详情: the longer texts of a course from EducationCreditDetailActivity (learning target,
 * course content, class-opening rule, course features).
 */
public class EducactionMoreInfoActivity extends BaseActivity {

	/**
	 * Builds the launching intent. Its four extra keys must match the keys initView reads back.
	 */
	public static Intent newIntent(Context context, String learnTarget, String courseContent,
			String openRule, String courseFeatures) {
		return new Intent(context, EducactionMoreInfoActivity.class)
				.putExtra("learnTarget", learnTarget)
				.putExtra("courseContent", courseContent)
				.putExtra("openRule", openRule)
				.putExtra("courseFeatures", courseFeatures);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_educaction_more_info);
		initView();
	}

	/**
	 * Reads the extras straight into the views each time the activity is created. Nothing is kept
	 * in fields.
	 */
	@Override
	public void initView() {
		setTitleText("课程详情");
		setLeftClickListener();
		((TextView) findViewById(R.id.learn_target_tv)).setText(getIntent().getStringExtra("learnTarget"));
		((TextView) findViewById(R.id.course_content_tv)).setText(getIntent().getStringExtra("courseContent"));
		((TextView) findViewById(R.id.open_rule_tv)).setText(getIntent().getStringExtra("openRule"));
		((TextView) findViewById(R.id.course_features_tv)).setText(getIntent().getStringExtra("courseFeatures"));
	}
}
