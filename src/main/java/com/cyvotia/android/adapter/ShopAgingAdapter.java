/*
 * Lays out Shop items as product tiles in shop_aging_item rows, inflating a new row on every call.
 * The image is half the screen wide and 195dp high; that size is computed once in the constructor
 * and applied to each row's image.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.model.Shop;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.List;

public class ShopAgingAdapter extends BaseListAdapter<Shop> {
    private static final String TAG = "ShopAgingAdapter";
    private LayoutInflater inflater;
    private final RelativeLayout.LayoutParams imageParams;

    public ShopAgingAdapter(List data, Context context) {
        super(data);
        inflater = LayoutInflater.from(context);
        int screenWidth = MyApplication.getInstance().screenWidth;
        // Example: a 1080-pixel-wide screen gives 540-pixel-wide images. One LayoutParams object
        // is shared by every row's image view.
        imageParams = new RelativeLayout.LayoutParams(screenWidth / 2, CommonUtil.dpToPx(195.0F, context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.shop_aging_item, null);
        Shop shop = data.get(position);
        TextView  modelView = (TextView) view.findViewById(R.id.model_tv);
        TextView  moneyView = (TextView) view.findViewById(R.id.money_tv);
        TextView  dateView = (TextView) view.findViewById(R.id.date_tv);
        ImageView imageView = (ImageView) view.findViewById(R.id.shop_pic_iv);

		/* 设置图片平分宽度 */
        imageView.setLayoutParams(imageParams);

        modelView.setText(shop.getName());
        // The price text comes from getLongitude and the instalment count from getLatitude; a
        // latitude of 12 gives x12期.
        moneyView.setText("￥"+shop.getLongitude());
        dateView.setText("x"+shop.getLatitude()+"期");
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(shop.getLogo(), imageView, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
        return view;

    }
}
