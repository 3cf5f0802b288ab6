/*
 * Shows a list of award records under a divider header, seeded in initData with fixed entries. The
 * add button opens AddAwardActivity for a result. The returned AwardsInfo is inserted at the top,
 * and the adapter is notified. The adapter is built on the same awardRecords list, so changing
 * that list and calling notifyDataSetChanged refreshes the screen.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.AwardsRecordAdapter;
import com.cyvotia.android.model.AwardsInfo;
import com.cyvotia.android.widge.RRTextView;

import java.util.ArrayList;

/**
 * 获奖记录页面
 */
public class AwardsRecordActivity extends BaseActivity {
    private static final String TAG = "AwardsRecordActivity";
    /**
     * Request code for AddAwardActivity, checked in onActivityResult.
     */
    private static final int REQUEST_ADD_AWARD = 100;
    private ListView recordListView;
    private RRTextView addButton;
    /**
     * Shared with recordAdapter; changes here appear after notifyDataSetChanged.
     */
    private ArrayList<AwardsInfo> awardRecords;
    private AwardsRecordAdapter recordAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awards_record);
        initTitle();
        initData();
    }

    @Override
    public void initTitle() {
        setTitleText("获奖记录");
        findViewById(R.id.title_left).setOnClickListener(this);
        recordListView = (ListView) findViewById(R.id.listView_record);
        addButton = (RRTextView) findViewById(R.id.button_add);
        addButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Twelve fixed entries, which are three distinct records repeated four times.
        awardRecords = new ArrayList<>();
        awardRecords.add(new AwardsInfo("", "国家励志奖学金", "2014-2015年度，获得清华大学经济学院，国家励志奖学金。"));
        awardRecords.add(new AwardsInfo("", "优秀学生干部", "2014-2015年度，任北京大学外联部部长。"));
        awardRecords.add(new AwardsInfo("", "doubi奖学金", "2014-2015年度，获得加里蹲大学，doubi励志奖学金。"));
        awardRecords.add(new AwardsInfo("", "国家励志奖学金", "2014-2015年度，获得清华大学经济学院，国家励志奖学金。"));
        awardRecords.add(new AwardsInfo("", "优秀学生干部", "2014-2015年度，任北京大学外联部部长。"));
        awardRecords.add(new AwardsInfo("", "doubi奖学金", "2014-2015年度，获得加里蹲大学，doubi励志奖学金。"));
        awardRecords.add(new AwardsInfo("", "国家励志奖学金", "2014-2015年度，获得清华大学经济学院，国家励志奖学金。"));
        awardRecords.add(new AwardsInfo("", "优秀学生干部", "2014-2015年度，任北京大学外联部部长。"));
        awardRecords.add(new AwardsInfo("", "doubi奖学金", "2014-2015年度，获得加里蹲大学，doubi励志奖学金。"));
        awardRecords.add(new AwardsInfo("", "国家励志奖学金", "2014-2015年度，获得清华大学经济学院，国家励志奖学金。"));
        awardRecords.add(new AwardsInfo("", "优秀学生干部", "2014-2015年度，任北京大学外联部部长。"));
        awardRecords.add(new AwardsInfo("", "doubi奖学金", "2014-2015年度，获得加里蹲大学，doubi励志奖学金。"));
        // The header is added before setAdapter, because older ListView versions reject headers
        // added after an adapter is set.
        recordListView.addHeaderView(View.inflate(this, R.layout.item_divider_header, null));
        recordAdapter = new AwardsRecordAdapter(this, awardRecords);
        recordListView.setAdapter(recordAdapter);

    }

    @Override
    public void onClick(View v) {
        // The base handler runs for every click, including title_left, which initTitle registers.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_add:
                Intent intent = new Intent(this, AddAwardActivity.class);
                startActivityForResult(intent, REQUEST_ADD_AWARD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present. Index 0 puts the new record
        // first, just below the header row.
        if (requestCode == REQUEST_ADD_AWARD && data != null) {
            AwardsInfo awardsInfo = (AwardsInfo) data.getExtras().get("awardsInfo");
            awardRecords.add(0,awardsInfo);
            recordAdapter.notifyDataSetChanged();

        }

    }
}
