/*
 * Draws a fixed row of four sign-in cells for streaks of 3, 7, 14 and 28 days, each with an amount
 * and a quan badge, and highlights the cells already reached. getView builds each cell from
 * scratch and labels it from rewardDays and amounts. It hides the outer line on the first and last
 * cell. It then calls highlightSigned for positions below signedCount and dimUnsigned for the
 * rest. A final pass colors the line segments that join highlighted cells. The constructor picks
 * the highlight color and circle drawable once, from the application's clientType.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.util.CommonUtil;

import java.util.List;

public class SignInGridAdapter extends BaseListAdapter {

    private static final String TAG = "SignInGridAdapter";
    private LayoutInflater inflater;
    /**
     * Positions 0 to signedCount-1 are drawn highlighted. A value of 0 highlights nothing, and any
     * value of 4 or more highlights all four cells. Connector lines are colored only for the
     * values 2, 3 and 4.
     */
    private int signedCount;//已经签到的次数
    /**
     * One day threshold per position; its length matches the fixed count of four cells.
     */
    private int[] rewardDays = {3, 7, 14, 28};
    private Context context;
    /**
     * Read by position, so it needs at least four entries or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] amounts;

    /**
     * Both fields hold resource ids, not resolved values; they are resolved through
     * CommonUtil.getColorById or getDrawable when drawn. A clientType of 1 picks the green pair,
     * and any other value picks the red pair.
     */
    private int highlightColor;//高亮的颜色
    private int highlightDrawable;//高亮的图片

    public SignInGridAdapter(Context context, List items, int signedCount, String[] amounts) {
        super(items);
        inflater = LayoutInflater.from(context);
        this.signedCount = signedCount;
        this.context = context;
        this.amounts = amounts;

        if (MyApplication.getInstance().clientType == 1) {
            highlightColor = R.color.green_22cccc;
        } else {
            highlightColor = R.color.red_ff5544;
        }

        if (MyApplication.getInstance().clientType == 1) {
            highlightDrawable = R.drawable.green_full_tuoyuan_bg;
        } else {
            highlightDrawable = R.drawable.red_full_tuoyuan_bg;
        }

    }

    @Override
    public int getCount() {
        // Always four, whatever list was passed to super, and getView never reads that list.
        return 4;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {


        // A new cell is inflated on every call and the passed-in view is not used, so no style
        // from another position can carry over into this cell.
        View contentView = inflater.inflate(R.layout.sign_in_grid_item_layout, null);
        ViewHolder viewHolder = new ViewHolder(contentView);

        viewHolder.dayNumTv.setText("连续" + rewardDays[position] + "天");
        viewHolder.moneyTv.setText(amounts[position]);

        // The outer ends have no neighbour, so position 0 hides its left line and position 3 its
        // right line. INVISIBLE keeps their space in the layout.
        if (position == 0) {
            viewHolder.leftLineView.setVisibility(View.INVISIBLE);
        }

        if (3 == position) {
            viewHolder.rightLineView.setVisibility(View.INVISIBLE);
        }

        if (position < signedCount) {
            highlightSigned(viewHolder);
        } else {
            dimUnsigned(viewHolder);
        }

        // With two cells reached, only the segment between positions 0 and 1 is colored, through
        // the right line of 0 and the left line of 1.
        if (signedCount == 2) {//已经签到了2天

            if (position == 0) {//最左侧
                viewHolder.rightLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
            }

            if (position == 1) {//第二个
                viewHolder.leftLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
            }
        }

        // For example, with signedCount 3 this colors the right of 0, both sides of 1 and the left
        // of 2. The segment between 2 and 3 keeps its layout color.
        if (signedCount == 3) {

            if (position == 0) {//最左侧
                viewHolder.rightLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
            }

            if (position == 1) {//第二个
                viewHolder.leftLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
                viewHolder.rightLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
            }

            if (position == 2) {//第三个
                viewHolder.leftLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
            }

        }

        // With all four reached, every inner segment is colored. The outer lines stay hidden from
        // the earlier step.
        if (signedCount == 4) {

            if (position == 0) {//最左侧
                viewHolder.rightLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
            }

            if (position == 1) {//第二个
                viewHolder.leftLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
                viewHolder.rightLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
            }

            if (position == 2) {//第三个
                viewHolder.leftLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
                viewHolder.rightLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
            }

            if (position == 3) {//第四个
                viewHolder.leftLineView.setBackgroundColor(CommonUtil.getColorById(highlightColor));
            }

        }

        return contentView;
    }

    /**
     * Styles a reached cell. The day label and circle take the highlight chosen by clientType,
     * while the quan text and badge always use red resources, whatever the clientType.
     */
    private void highlightSigned(ViewHolder viewHolder) {
        viewHolder.dayNumTv.setTextColor(CommonUtil.getColorById(highlightColor));

        viewHolder.quanNameTv.setTextColor(CommonUtil.getColorById(R.color.red_ff5544));

        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable for the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewHolder.circleView.setBackground(context.getResources().getDrawable(highlightDrawable));

            viewHolder.quanLl.setBackground(context.getResources().getDrawable(R.mipmap.quan_red_bg));
        } else {
            viewHolder.circleView.setBackgroundDrawable(context.getResources().getDrawable(highlightDrawable));
            viewHolder.quanLl.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.quan_red_bg));
        }
    }

    /**
     * Styles a cell not yet reached. It sets the same four properties as highlightSigned, using
     * gray resources, so the two methods fully replace each other's styling.
     */
    private void dimUnsigned(ViewHolder viewHolder) {
        viewHolder.dayNumTv.setTextColor(CommonUtil.getColorById(R.color.gary_ccc));

        viewHolder.quanNameTv.setTextColor(CommonUtil.getColorById(R.color.gary_ccc));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewHolder.circleView.setBackground(context.getResources().getDrawable(R.drawable.gray_full_tuoyuan_bg));
            viewHolder.quanLl.setBackground(context.getResources().getDrawable(R.mipmap.quan_gray_bg));
        } else {
            viewHolder.circleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_full_tuoyuan_bg));
            viewHolder.quanLl.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.quan_gray_bg));
        }
    }

    static class ViewHolder {
        @BindView(R.id.day_num_tv)
        TextView dayNumTv;//(+3等)天的显示文本
        @BindView(R.id.left_line_view)
        View leftLineView;//左侧高亮直线
        @BindView(R.id.right_line_view)
        View rightLineView;//右侧高亮直线
        @BindView(R.id.circle_view)
        View circleView;//圆圈底色
        @BindView(R.id.money_tv)
        TextView moneyTv;//金额显示的文本
        @BindView(R.id.quan_name_tv)
        TextView quanNameTv;//抵扣券文本
        @BindView(R.id.quan_ll)
        LinearLayout quanLl;//抵扣券lineaLayout

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
