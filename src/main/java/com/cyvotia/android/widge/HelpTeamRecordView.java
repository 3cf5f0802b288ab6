/*
 * Shows a team's help records in a ListView under a count header, and opens the full record list
 * for the team when check-all is tapped. bindRecords supplies the records, the count and the team
 * id that the click handler uses later.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.HelpRecordDetailListActivity;
import com.cyvotia.android.adapter.RRHelpStuTeamRecordAdapter;
import com.cyvotia.android.model.TeamRecordModel;
import com.cyvotia.android.util.CommonUtil;

import java.util.List;

public class HelpTeamRecordView extends BaseInflateView{

    private static final String TAG = "RRHelpStuTeamRecordView";

    private ListView recordList;
    private RRHelpStuTeamRecordAdapter recordAdapter;
    private TextView popNumText, checkAllText;

    private String teamId;

    public HelpTeamRecordView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rr_help_stu_team_record_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recordList = (ListView) rootView.findViewById(R.id.help_stu_record_lv);
        recordList.setFocusable(false);
        popNumText = (TextView) rootView.findViewById(R.id.pop_num_tv);
        checkAllText = (TextView) rootView.findViewById(R.id.check_all_tv);
        checkAllText.setOnClickListener(this);
    }

    public void bindRecords(List<TeamRecordModel> records, String popNum, String teamId) {
        // Null records hide the whole section, but the count text and teamId below are still set.
        if(records == null) {
            rootView.setVisibility(View.GONE);
        } else {
            recordAdapter = new RRHelpStuTeamRecordAdapter(context, records);
            recordList.setAdapter(recordAdapter);
            // The ListView height is computed from its children after the adapter is attached.
            CommonUtil.setListViewHeightBasedOnChildren(recordList);
        }

        // A popNum of "12" is shown as "（12人次）", with full-width brackets.
        popNumText.setText("（" + popNum + "人次）");
        this.teamId = teamId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_all_tv:
                // teamId is null until bindRecords has run.
                context.startActivity(HelpRecordDetailListActivity.createIntent(context, teamId));
                break;
        }
    }
}
