/*
 * Lets the user pick one or more job types from a grid before moving on to set work times. The
 * type list comes from the job_type string array through FilterInfoBuilder, and the grid adapter
 * reports each change of selection. The next button is enabled only while at least one type is
 * selected, and tapping it passes the adapter's selected values to JobTimeWorkTimeActivity.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrinex.widge.view.ListFilter.FilterBean;
import com.cyvotia.android.R;
import com.cyvotia.android.adapter.JobTimeTypeGridAdapter;
import com.cyvotia.android.util.FilterInfoBuilder;

import java.util.List;
import java.util.Set;

public class JobSignedTypeActivity extends BaseActivity {

    private static final String TAG = "JobSignedTypeActivity";
    @BindView(R.id.title_left)
    LinearLayout titleLeft;
    @BindView(R.id.job_type_gv)
    GridView jobTypeGv;
    @BindView(R.id.add_job_info_tv)
    TextView addJobInfoTv;
    private JobTimeTypeGridAdapter jobTypeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_signed_type);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitleText("兼职签约");
        // Starts disabled because nothing is selected yet. The listener set in initData enables it
        // once the selection is non-empty.
        addJobInfoTv.setEnabled(false);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, JobSignedTypeActivity.class);
        return intent;
    }

    @Override
    public void initData() {
        //类型
        List<FilterBean> list = FilterInfoBuilder.getInstance(this).buildFilters(
                getResources().getStringArray(R.array.job_type), null, this, "");
        jobTypeAdapter =
                new JobTimeTypeGridAdapter(JobSignedTypeActivity.this, list);
        jobTypeAdapter
                .setOnSelectionChangedListener(new JobTimeTypeGridAdapter.OnSelectionChangedListener() {
                    @Override
                    public void onSelectionChanged(Set<FilterBean> selectedBeans) {
                        // An empty set disables the button and any other size enables it, so the
                        // next step never opens with no type chosen.
                        if (selectedBeans.size() == 0) {
                            addJobInfoTv.setEnabled(false);
                        } else {
                            addJobInfoTv.setEnabled(true);
                        }
                    }
                });
        jobTypeGv.setAdapter(jobTypeAdapter);
    }

    @Override
    @OnClick({R.id.title_left, R.id.add_job_info_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.add_job_info_tv:
                // The selected values are read at click time, so they match the set that last
                // enabled the button.
                startActivity(JobTimeWorkTimeActivity.newIntent(JobSignedTypeActivity.this,
                        jobTypeAdapter.getSelectedValues()));
                break;

        }
    }
}
