/*
 * Shows the investor section of a funding project: a pop view of participants and an end-day text.
 * setProject stores the project's user loan id and hands its finance list to the pop view, hiding
 * the pop view when the list is empty. Tapping the pop view opens the help-study list screen for
 * the stored id. The views are looked up in initViews after the base class inflates the layout, so
 * the setters need initViews to have run.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.PPHelpStudyListActivity;
import com.cyvotia.android.model.InvestPopOrTeam;
import com.cyvotia.android.model.LoanModel;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.SpanUtils;

import java.util.List;

/**
 *众筹投资者
 */

public class RaiseFundsInvestView extends BaseInflateView {
    private static final String TAG = "InvestPopView";
    private PPInvestPopView investPopView;
    private TextView endDayView;
    /**
     * Holds getUserLoanId from the last setProject; it stays null until then, and a tap sends
     * whatever it holds.
     */
    private String helpTitle;
    public RaiseFundsInvestView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.raise_funds_detail_invest_layout;
    }
    public void hidePopView(){
        investPopView.setVisibility(View.GONE);
    }
    @Override
    protected void initViews() {
        super.initViews();
        investPopView = (PPInvestPopView) rootView.findViewById(R.id.invest_pop_view);
        // The view itself is the listener, so taps on the pop view reach onClick below.
        investPopView.setOnClickListener(this);
        endDayView= (TextView) rootView.findViewById(R.id.end_day_tv);
    }


    public void setProject(LoanModel model) {
        this.helpTitle=model.getUserLoanId();
        setInvestData(model.getLoanFinanceList());
    }

    private void setInvestData(List<InvestPopOrTeam> list) {
        // Null and empty lists both hide the pop view. A non-empty list only sets data, so a view
        // hidden by an earlier call stays hidden.
        if ( list==null || list.size()==0) {
            investPopView.setVisibility(View.GONE);
        } else {
            investPopView.setData(list);
        }
    }

    /**
     * 时间还有多久结束
     */
    public void setEndDay(String endDay){
        endDayView.setText(endDay);
    }

    public void setEndDayText(String startText,String endText){
        // Passes the 333 text color and both strings to SpanUtils and shows the span it builds.
        endDayView.setText(SpanUtils.getColoredSpan(CommonUtil.getColorById(R.color.filter_text_color_333),startText,endText));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.invest_pop_view:
                // The stored id goes out with "参投人士" as the screen title.
                context.startActivity(PPHelpStudyListActivity.createIntent(context,helpTitle,"参投人士"));
                break;
            default:
                break;
        }
    }
}
