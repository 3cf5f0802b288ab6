/*
 * Binds each investment record to a list row that is reused where possible. The row's child views
 * are looked up once into an InvestmentHolder kept in the view's tag. getView then fills in the
 * type label and colour, the amount, the date, the recipient name and a settlement stamp.
 * setStatusStyle chooses the label and colour strip from the order type, and getColor resolves
 * colour resources through the stored context. Wherever a branch sets nothing, a reused row keeps
 * the values of the row it last showed.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.MyInvestmentModel;
import com.cyvotia.android.util.CommonUtil;

import java.util.List;

/**
 * 我的投资
 */
public class MyInvestmentAdapter extends BaseListAdapter {

    private static final String TAG = "MyInvestmentAdapter";
    private Context context;
    /**
     * Scratch field rebuilt on each getView call whose record has a recipient; only the copy built
     * in that call is shown.
     */
    private SpannableString spannableText;

    public MyInvestmentAdapter(Context context, List data) {
        super(data);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvestmentHolder holder = null;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // holder is attached. Otherwise the holder saved in the tag is reused, which avoids
        // repeating the findViewById lookups.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_listview_my_investment, null);
            holder = new InvestmentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InvestmentHolder) convertView.getTag();
        }

        MyInvestmentModel data = (MyInvestmentModel) getItem(position);
        setStatusStyle(holder, data.getOrderType());
        holder.moneyView.setText(data.getMoney() + "元");
        holder.dateView.setText(data.getCreateTime());
        // Only the name part is coloured. Example: a three-character name gives text of length 3 +
        // 2 + 3 = 8, and the span runs from 8 - 3 = 5 to 8. A missing or empty name clears the
        // text, so a reused row does not show the previous recipient.
        if (!CommonUtil.isEmptyString(data.getAidPerson())) {
            spannableText = new SpannableString("受助人" + "  " + data.getAidPerson());
            spannableText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.filter_text_color_333)),
                    spannableText.length() - data.getAidPerson().length(), spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.helpPopNameView.setText(spannableText);
        } else {
            holder.helpPopNameView.setText("");
        }

        // Statuses 2 and 3 replace the arrow with a stamp image, and each of the two picks its own
        // icon. Every other status shows the arrow and hides the stamp. Both views are set on
        // every path because the row may be reused.
        if (2 == data.getStatus() || 3 == data.getStatus()) {
            holder.arrowView.setVisibility(View.GONE);
            holder.moneyStatusView.setVisibility(View.VISIBLE);
            if (2 == data.getStatus()) {
                holder.moneyStatusView.setImageResource(R.mipmap.yi_dao_zhang_icon);
            } else {
                holder.moneyStatusView.setImageResource(R.mipmap.yi_tui_hui_icon);
            }
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.moneyStatusView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Types 0 to 3 each set the strip colour and the type label. Any other value sets neither, so
     * a reused row keeps the previous row's values.
     */
    private void setStatusStyle(InvestmentHolder holder, int type) {
        switch (type) {
            case 0:// 人人定投
                holder.colorTypeView.setBackgroundColor(getColor(R.color.yellow_ff9b50));
                holder.investTypeNameView.setText("人人定投");
                break;
            case 1:// 人人散标
                holder.colorTypeView.setBackgroundColor(getColor(R.color.red_fc6b68));
                holder.investTypeNameView.setText("人人散标");
                break;
            case 2:// 助学体验
                holder.colorTypeView.setBackgroundColor(getColor(R.color.blue_57cafc));
                holder.investTypeNameView.setText("助学体验");
                break;
            case 3:// 一键投标
                holder.colorTypeView.setBackgroundColor(getColor(R.color.green_4adca5));
                holder.investTypeNameView.setText("一键投标");
                break;
        }
    }

    private int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }

    public class InvestmentHolder {
        public final TextView colorTypeView;
        public final TextView investTypeNameView;
        public final TextView helpPopNameView;
        public final ImageView arrowView;
        public final ImageView moneyStatusView;
        public final TextView moneyView;
        public final TextView dateView;
        public final View rootView;

        public InvestmentHolder(View v) {
            colorTypeView = (TextView) v.findViewById(R.id.color_type_tv);
            investTypeNameView = (TextView) v.findViewById(R.id.invest_type_name_tv);
            helpPopNameView = (TextView) v.findViewById(R.id.invest_help_pop_name_tv);
            arrowView = (ImageView) v.findViewById(R.id.arrow_iv);
            moneyStatusView = (ImageView) v.findViewById(R.id.invest_money_status_iv);
            moneyView = (TextView) v.findViewById(R.id.invest_money_tv);
            dateView = (TextView) v.findViewById(R.id.invest_date_tv);
            rootView = v;

        }
    }
}
