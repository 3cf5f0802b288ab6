/*
 * Inflated panel that shows a fixed grid of six help-target categories. Each category pairs an
 * icon from TARGET_ICONS with the label at the same index in TARGET_LABELS, and the grid's height
 * is set from its content after the adapter is attached.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.widget.GridView;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.GridViewAdapter;
import com.cyvotia.android.model.Grid;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.widge.BaseInflateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 希望帮扶学生的目标范围
 */
public class HelpStuTeamTargetView extends BaseInflateView{

    private GridView targetGrid;
    private GridViewAdapter targetAdapter;
    private static final String TAG = "RRHelpStuTeamTargetView";

    public HelpStuTeamTargetView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rr_help_stu_team_target_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        targetGrid = (GridView)rootView.findViewById(R.id.team_stu_target_gv);
        targetGrid.setFocusable(false);
        targetGrid.setAdapter(new GridViewAdapter(context, buildTargetList()));
        CommonUtil.setAbsListViewHeight(targetGrid);
    }

    private List<Grid> buildTargetList(){
        List<Grid> gridList = new ArrayList<>();
        Grid grid ;
        // The loop bound comes from the icon array, so TARGET_LABELS must hold at least as many
        // entries; both currently hold six.
        int total = TARGET_ICONS.length;
        for (int i=0;i<total;i++){
            grid = new Grid(TARGET_ICONS[i],TARGET_LABELS[i]);
            gridList.add(grid);
        }
        return gridList;
    }

    /**
     * Parallel to TARGET_LABELS, so the icon at index i is shown with the label at index i.
     */
    private static int[] TARGET_ICONS = {R.mipmap.target1,R.mipmap.target2,R.mipmap.target3
            ,R.mipmap.target4,R.mipmap.target5,R.mipmap.target6};
    private static String[] TARGET_LABELS = {"全国范围","本科学历", "优学分650+", "助学贷款"
            ,"教育培训","创业贷款"};

}
