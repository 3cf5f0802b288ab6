/*
 * Lists bank cards, each row showing a circular bank logo, the bank name, the card number's last
 * four characters and a default-card marker. Every getView inflates a new bank_card_item row. The
 * marker's image depends on the application's clientType, and its visibility depends on the card's
 * bind status. setBankCards swaps the list and requests a redraw.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.model.BankCard;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.widge.CircleImageView;

import java.util.List;

/**
 * 我的银行卡列表适配器
 */
public class MyBankCardListAdapter extends BaseAdapter {
    private static final String TAG = MyBankCardListAdapter.class.getSimpleName();
    private Context context = null;
    private List<BankCard> bankCards;

    public MyBankCardListAdapter(Context context, List<BankCard> bankCards) {
        this.context = context;
        this.bankCards = bankCards;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 rows, so getView never indexes an empty list.
        return (bankCards == null || bankCards.size() == 0) ? 0
                : bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the BankCard, so callers get an
        // index and must look the card up in the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.bank_card_item, parent, false);
        BankCard bankCard = bankCards.get(position);

        CircleImageView bankLogo = (CircleImageView) convertView.findViewById(R.id.bank_icon);
        ImageView defaultCardIV = (ImageView) convertView.findViewById(R.id.set_default_card_iv);

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(bankCard.getBankLogo(),bankLogo, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.default_gray));

        //设置默认银行卡图标
        if (1==MyApplication.getInstance().clientType){
            defaultCardIV.setImageResource(R.mipmap.green_dui_gou_icon);
        } else {
            defaultCardIV.setImageResource(R.mipmap.uxue_have);
        }
        // The marker is visible only when the bind status is 0. Any other value sets GONE, so the
        // marker takes no space in the row.
        if(bankCard.getBindStatus()==0)
            defaultCardIV.setVisibility(View.VISIBLE);
        else
            defaultCardIV.setVisibility(View.GONE);

        TextView bankNameTV = (TextView) convertView.findViewById(R.id.bank_name);
        TextView bankNumTV = (TextView) convertView.findViewById(R.id.bank_num);
        bankNameTV.setText(bankCard.getBankName());
        // The card number needs at least four characters. For example, "6222021234" becomes "尾号
        // 1234", while a shorter string makes substring throw StringIndexOutOfBoundsException.
        String bankNum = bankCard.getCardNum();
        bankNumTV.setText("尾号 " + bankNum.substring(bankNum.length() - 4, bankNum.length()));
        return convertView;
    }

    public void setBankCards(List<BankCard> bankCards) {
        this.bankCards = bankCards;
        notifyDataSetChanged();
    }

}
