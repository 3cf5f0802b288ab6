/*
 * Fills the header of a fundraising detail screen from a LoanModel. initViews looks up the child
 * views inside rootView, and bindData then writes the title, status badge, progress, money amounts
 * and highlighted summary lines into them. bindData uses those fields, so it must run after
 * initViews. getStatusText returns the badge label and also restyles the badge as a side effect,
 * through setStatusStyle. hideProgressAndHelp can hide the progress bar and the helper-count block
 * when a screen does not need them.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.LoanModel;

public class RaiseFundsDetailHeadView extends BaseInflateView{

    private static final String TAG = "RaiseFundsDetailHeadView";
    private TextView refundStatusText;
    private TextView refundTypeText;
    private TextView refundMoneyHintText;
    private TextView refundMoneyText;
    private TextView helpNumText;
    private TextView targetMoneyText;
    private TextView yieldText;     //收益
    private ProgressBar progressBar;
    private RelativeLayout studyInfoLayout;


    public RaiseFundsDetailHeadView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.raise_funds_head_layout;
    }

    /**
     * Reads every child from rootView, which comes from the base class, so it needs that view
     * inflated first; super.initViews() runs before the lookups.
     */
    @Override
    protected void initViews() {
        super.initViews();
        refundTypeText = (TextView) rootView.findViewById(R.id.refund_type_tv);
        refundStatusText = (TextView) rootView.findViewById(R.id.refund_status_tv);
        refundMoneyText = (TextView) rootView.findViewById(R.id.refund_money_tv);
        refundMoneyHintText = (TextView) rootView.findViewById(R.id.refund_money_hint_tv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pp_credit_pb);
        studyInfoLayout = (RelativeLayout) rootView.findViewById(R.id.help_study_info_rl);
        helpNumText = (TextView) rootView.findViewById(R.id.help_pop_num_tv);
        targetMoneyText = (TextView) rootView.findViewById(R.id.target_money_tv);
        yieldText = (TextView) rootView.findViewById(R.id.refund_yield_tv);
    }

    /**
     * 隐藏进度条和已有多少人助学
     */
    public void hideProgressAndHelp(){
        progressBar.setVisibility(View.GONE);
        studyInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Every numeric field is concatenated as text, so the model's own string form appears on
     * screen unchanged.
     */
    public void bindData(LoanModel model){

        refundTypeText.setText(model.getTitle());
        refundStatusText.setText(getStatusText(model.getStatus()));

        // The schedule string is taken as a fraction of 1 and scaled to whole percent for the bar:
        // "0.35" gives 35. A non-numeric string makes parseFloat throw.
        progressBar.setProgress((int) (Float.parseFloat(model.getSchedule()) * 100));
        // Statuses 4 and 5 show the loan's target amount. Every other status shows the amount
        // raised so far.
        if (4 == model.getStatus() || 5 == model.getStatus()) {     //显示目标金额
            refundMoneyHintText.setText("目标金额");
            refundMoneyText.setText("￥" + model.getLoanMoney());
        } else {                                            //显示已筹金额
            refundMoneyHintText.setText("已筹金额");
            refundMoneyText.setText("￥" + model.getRaiseMoney());
        }

        SpannableString help = new SpannableString("有" + model.getPeopleNum() + "人助学");
        // The span runs from index 1 to 2 plus the digit count. For 12 people the text is
        // "有12人助学", and indexes 1 to 3 ("12人") get the darker colour.
        help.setSpan(new ForegroundColorSpan(getColor(R.color.filter_text_color_333)), 1, 2 + String.valueOf(model.getPeopleNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpNumText.setText(help);

        SpannableString yield = new SpannableString("期限" + model.getPeriod() + "个月");
        // Index 2 skips the two-character "期限" prefix, so the period and the "个月" suffix get the
        // colour.
        yield.setSpan(new ForegroundColorSpan(getColor(R.color.filter_text_color_333)), 2, yield.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yieldText.setText(yield);

        SpannableString target = new SpannableString("目标金额￥" + model.getLoanMoney());
        // The prefix "目标金额￥" is five characters. Starting at 4 colours the "￥" together with the
        // amount.
        target.setSpan(new ForegroundColorSpan(getColor(R.color.filter_text_color_333)), 4, target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetMoneyText.setText(target);
    }

    /**
     * Statuses 1 to 5 map to labels, and any other value gives an empty label. Status 3 sets no
     * style, so the badge keeps whatever background and colour it had before, either from the
     * layout or from an earlier bind.
     */
    private String getStatusText(int status) {
        String statusText = "";
        switch (status) {
            case 1:
                statusText = "筹款中";
                setStatusStyle(R.drawable.green_empty_tuoyuan_bg, R.color.green_22cccc);
                break;
            case 2:
                statusText = "筹款结束";
                setStatusStyle(R.drawable.green_empty_tuoyuan_bg, R.color.green_22cccc);
                break;
            case 3:
                statusText = "筹款完成";
                break;
            case 4:
                statusText = "筹款异常";
                setStatusStyle(R.drawable.button_bg_red_empty, R.color.red_ff5544);
                break;
            case 5:
                statusText = "筹款审核中";
                setStatusStyle(R.drawable.gray_empty_tuoyuan_bg, R.color.gray_898989);
                break;
            default:
                break;

        }
        return statusText;
    }

    /**
     * Takes resource ids, not resolved values, and looks both up through the context field
     * inherited from the base class.
     */
    private void setStatusStyle(int bg, int color) {
        refundStatusText.setBackgroundDrawable(context.getResources().getDrawable(bg));
        refundStatusText.setTextColor(context.getResources().getColor(color));
    }

    private int getColor(int color) {
        return context.getResources().getColor(color);
    }
}
