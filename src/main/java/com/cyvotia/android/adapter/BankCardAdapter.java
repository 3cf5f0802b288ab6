/*
 * Builds one row per bank card, showing its logo, name and last four digits, and reports taps on
 * the row's right part to a listener set by the caller. Rows are inflated anew on every getView
 * call, and setCards swaps the list and redraws.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
public class BankCardAdapter extends BaseAdapter {
	private static final String TAG = "MyBankCardListAdapter";
	private List<BankCard> cards;
	private Context context = null;
	/**
	 * Width in pixels given to each row's item_right layout.
	 */
	private int itemWidth = 0;
	private BankCardClickListener clickListener = null;
	
	public BankCardAdapter(Context context, int itemWidth, List<BankCard> cards) {
		this.context = context;
		this.itemWidth = itemWidth;
		this.cards = cards;
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return (cards != null && cards.size() != 0) ? cards.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the BankCard.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every row; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.bank_card_item, parent, false);
		BankCard bankCard = cards.get(position);
		//设置银行卡图标
		CircleImageView bankIcon = (CircleImageView) view.findViewById(R.id.bank_icon);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(bankCard.getBankLogo(), bankIcon, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.default_gray));
		//默认卡上显示的对咯勾
		ImageView defaultCardIv = (ImageView) view
				.findViewById(R.id.set_default_card_iv);
		// clientType 1 selects the green check icon; any other value uses uxue_have.
		if (1 == MyApplication.getInstance().clientType) {
			defaultCardIv.setImageResource(R.mipmap.green_dui_gou_icon);
		} else {
			defaultCardIv.setImageResource(R.mipmap.uxue_have);
		}
		//设置银行卡名称
		TextView bankNameTv = (TextView) view.findViewById(R.id.bank_name);
		//设置银行卡尾号
		TextView bankNumTv = (TextView) view.findViewById(R.id.bank_num);
		bankNameTv.setText(bankCard.getBankName());
		String cardNum = bankCard.getCardNum();
		// Shows the last four characters, e.g. "6222021234567890" gives "尾号 7890"; a number
		// shorter than four characters throws StringIndexOutOfBoundsException.
		bankNumTv.setText("尾号 " + cardNum.substring(cardNum.length() - 4, cardNum.length()));
		//设置item的点击事件
		RelativeLayout itemRight = (RelativeLayout) view.findViewById(R.id.item_right);
		itemRight.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		itemRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be set after rows are built; with
				// none set, taps do nothing.
				if (clickListener != null) {
					clickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	public void setOnItemClickListener(BankCardClickListener itemClickListener) {
		this.clickListener = itemClickListener;
	}
	
	public void setCards(List<BankCard> list) {
		this.cards = list;
		
		this.notifyDataSetChanged();
	}
	
	public static interface BankCardClickListener {
		public void onItemClick(final View view, final int position);
	}

}
