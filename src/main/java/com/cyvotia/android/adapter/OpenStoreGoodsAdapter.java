/*
 * Builds grid cells for Shop entries, each a square logo above a name and a money line. getView
 * inflates a new cell on every call instead of recycling convertView. Every logo is sized with one
 * layout-params object that all cells share.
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
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.List;

public class OpenStoreGoodsAdapter extends BaseListAdapter<Shop> {
    private static final String TAG = "OpenStoreGoodsAdapter";
    private LayoutInflater inflater;

    /**
     * Half the screen width after subtracting 30, fixed when the adapter is built. A 1080-wide
     * screen gives (1080 - 30) / 2 = 525, and integer division drops any remainder.
     */
    private int itemSize = (MyApplication.getInstance().screenWidth - 30) / 2;
    /**
     * This single instance is set on every icon, so a change to it affects all of them.
     */
    private RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);

    public OpenStoreGoodsAdapter(Context context, List<Shop> list) {
        super(list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.gold_lays_grid_item, null);
        ImageView icon = (ImageView) rootView.findViewById(R.id.imageView_icon);
        TextView nameText = (TextView) rootView.findViewById(R.id.shop_title_tv);
        TextView earnMoneyText = (TextView) rootView.findViewById(R.id.shop_return_money_tv);
        icon.setLayoutParams(itemLayoutParams);

        Shop bean = dataList.get(position);

        // The logo loads with rounded display options, and the white mipmap serves as its default
        // image.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(bean.getLogo(), icon, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
        nameText.setText(bean.getName());
        earnMoneyText.setText("￥" + bean.getLongitude() + "返￥" + bean.getPhone());
        return rootView;
    }
}
