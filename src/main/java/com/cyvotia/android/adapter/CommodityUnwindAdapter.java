/*
 * Lists crowdfunding items from the list passed in, inflating a new item_commodity_unwind row on
 * every getView call instead of reusing convertView. Each row gets a rounded picture loaded by
 * Universal Image Loader, a name, a price line and an endorsement count. The last row switches
 * which of its two divider views is shown.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.CommodityUnwind;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.widge.RoundImageView;

import java.util.ArrayList;

/**
 * 众筹Adapter
 */
public class CommodityUnwindAdapter extends BaseListAdapter<CommodityUnwind> {
    private static final String TAG = CommodityUnwindAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<CommodityUnwind> items;
    private LayoutInflater inflater;
    
	public CommodityUnwindAdapter(Context context,ArrayList<CommodityUnwind> items) {
		super(items);
		this.items=items;
		this.context=context;
		this.inflater=LayoutInflater.from(context);
	}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView=inflater.inflate(R.layout.item_commodity_unwind,null);
        RoundImageView pictureImageView_picture=(RoundImageView)convertView.findViewById(R.id.imageview_picture);
        TextView textView_commodity_name=(TextView)convertView.findViewById(R.id.textview_commodity_name);
        TextView textView_need_money=(TextView)convertView.findViewById(R.id.textview_need_money);
        TextView textView_represent_number=(TextView)convertView.findViewById(R.id.textview_represent_number);
        View view1=convertView.findViewById(R.id.view1);
        View view2=convertView.findViewById(R.id.view2);
        CommodityUnwind item=items.get(position);
		// The getCommodityName value is used as the image URI, and the getCommodityId value is
		// shown as the name text.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getCommodityName(),pictureImageView_picture,
				DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
		textView_commodity_name.setText(item.getCommodityId());
		// An unwind amount of 100 and unwind time of 20 give "￥100返￥20". The next line wraps
		// getUnwindReason the same way, for example "已有5人代言".
		textView_need_money.setText("￥"+item.getUnwindAmount()+"返￥"+item.getUnwindTime());
		textView_represent_number.setText("已有" + item.getUnwindReason() + "人代言");
		// Only the last row needs changing. Every row is freshly inflated, so the others already
		// have the layout's default visibilities and no else branch is needed.
		if(position==items.size()-1){
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		}
        return convertView;
    }

}
