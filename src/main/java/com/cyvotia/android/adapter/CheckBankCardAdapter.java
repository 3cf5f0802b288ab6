/*
 * Lists bank cards as selectable rows and marks the card whose bank id equals the id given to the
 * constructor. Each getView inflates a fresh check_bank_card_item row and loads the bank logo with
 * Universal Image Loader using rounded options. It then picks the marker icon and shows the bank
 * name and the card number's last four characters. setBankCards swaps the list that getCount and
 * getView read and asks the list to redraw.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.model.BankCard;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.List;

/**
 * 我的银行卡列表适配器
 */
public class CheckBankCardAdapter extends BaseListAdapter<BankCard> {
    private static final String TAG = "MyBankCardListAdapter";
    private Context context = null;
    private List<BankCard> bankCards;
    /**
     * Marker for rows that are not the default card; the other two icons are for the default card,
     * chosen by clientType.
     */
    int unselectedIcon = R.drawable.uxue_refund_click;
    int haveIcon = R.mipmap.uxue_have;
    int selectedIcon = R.mipmap.green_dui_gou_icon;
    /**
     * Compared against each card's bank id in getView to decide which row gets the default marker.
     */
    private String defaultCardId = "";

    public CheckBankCardAdapter(Context context, List<BankCard> bankCards,
            String defaultCardId) {
        super(bankCards);
        this.context = context;
        this.bankCards = bankCards;
        this.defaultCardId = defaultCardId;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 rows, so getView is never asked for a position in that
        // case.
        return (bankCards == null || bankCards.size() == 0) ? 0
                : bankCards.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row is inflated against the parent with attachToRoot false, so it gets the parent's
        // layout params and the ListView does the attaching. convertView is never reused, so every
        // view state below starts from layout defaults.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.check_bank_card_item, parent, false);
        BankCard bankCard = bankCards.get(position);

        ImageView selectBankIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(bankCard.getBankLogo(),selectBankIcon,
                DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.default_gray));

        ImageView defaultCardIV = (ImageView) convertView
                .findViewById(R.id.set_default_card_iv);
        // For the default card, a clientType of 1 shows the green tick and any other value shows
        // the uxue_have icon.
        if (bankCard.getBankId().equals(defaultCardId)) {
            if (1 == MyApplication.getInstance().clientType) {
                defaultCardIV.setImageResource(selectedIcon);
            } else {
                defaultCardIV.setImageResource(haveIcon);
            }
        } else {
            defaultCardIV.setImageResource(unselectedIcon);
        }
        TextView bankNameTV = (TextView) convertView
                .findViewById(R.id.bank_name);
        TextView bankNumTV = (TextView) convertView.findViewById(R.id.bank_num);
        bankNameTV.setText(bankCard.getBankName());
        // The card number must have at least four characters. For example, "6222021234" has length
        // 10, so substring(6, 10) gives "1234" and the row shows "尾号 1234". A shorter string makes
        // the start index negative, and substring throws StringIndexOutOfBoundsException.
        String bankNum = bankCard.getCardNum();
        bankNumTV.setText("尾号 "
                + bankNum.substring(bankNum.length() - 4, bankNum.length()));
        return convertView;
    }

    /**
     * Only the list changes here; defaultCardId keeps its constructor value.
     */
    public void setBankCards(List<BankCard> bankCards) {
        this.bankCards = bankCards;
        notifyDataSetChanged();
    }
}
