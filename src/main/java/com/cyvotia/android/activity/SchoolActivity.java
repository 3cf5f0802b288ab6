/*
 * Shows the current user's school details, copied from static UserAccount fields into six
 * TextViews. The values are read once in initView during onCreate, so later changes to UserAccount
 * appear only after the activity is recreated.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.UserAccount;

public class SchoolActivity extends BaseActivity {
    private static final String TAG = "SchoolActivity";
    private TextView studentPassView;
    private TextView schoolView;
    private TextView enterYearView;
    private TextView collegeView;
    private TextView majorView;
    private TextView studentNumView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        initView();

    }

    @Override
    public void initView() {
        setTitleText("学校信息");
        setLeftClickListener();
        schoolView = (TextView) findViewById(R.id.school_tv);
        schoolView.setText(UserAccount.university);
        enterYearView = (TextView) findViewById(R.id.enter_year_tv);
        enterYearView.setText(UserAccount.startSchoolYear);
        collegeView = (TextView) findViewById(R.id.college_tv);
        collegeView.setText(UserAccount.academy);
        majorView = (TextView) findViewById(R.id.major_tv);
        majorView.setText(UserAccount.professional);
        studentNumView = (TextView) findViewById(R.id.student_num_tv);
        studentNumView.setText(UserAccount.studentNum);
        studentPassView = (TextView) findViewById(R.id.student_pass_tv);
        studentPassView.setText(UserAccount.studentCard);
    }

    @Override
    public void initData() {

    }

}
