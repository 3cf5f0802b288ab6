/*
 * Inflates a help list section and fills its ListView from a list of MyHelpStuModel entries.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.MyHelpAdapter;
import com.cyvotia.android.model.MyHelpStuModel;
import com.cyvotia.android.util.CommonUtil;

import java.util.List;

public class HelpTeamMyHelpView extends BaseInflateView {

    private static final String TAG = "RRHelpStuTeamMyHelpView";

    private ListView myHelpList;
    private MyHelpAdapter myHelpAdapter;

    public HelpTeamMyHelpView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rr_help_stu_team_my_help_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        myHelpList = (ListView) rootView.findViewById(R.id.help_stu_my_help_lv);
        myHelpList.setFocusable(false);
    }

    public void bindMyHelps(List<MyHelpStuModel> myHelps) {
        // A null list hides the whole section; an empty list still shows the section with no rows.
        if(myHelps == null) {
            rootView.setVisibility(View.GONE);
        } else {
            myHelpAdapter = new MyHelpAdapter(context, myHelps);
            myHelpList.setAdapter(myHelpAdapter);

            // After the adapter is set, the list's height is recomputed from its rows plus 3dp of
            // extra space, converted to pixels for this context.
            CommonUtil.setListViewHeightWithExtra(myHelpList, CommonUtil.dpToPx(3, context));
        }
    }
}
