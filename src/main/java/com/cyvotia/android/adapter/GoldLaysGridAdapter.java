/*
 * Lays out Shop items as grid cells whose image is a square sized so that two columns fill the
 * screen width. The constructor computes the side length once and builds a single LayoutParams
 * that every cell's image view receives. getView inflates a new cell each call, loads the shop
 * logo with rounded display options and writes a price line built from two formatted values.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.model.Shop;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.wxapi.RoundedImageView;

import java.util.List;

public class GoldLaysGridAdapter extends BaseListAdapter<Shop> {

    // 日志输出标志
    private final static String tag = GoldLaysGridAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Side length in pixels of each square image, fixed for the life of the adapter.
     */
    private int columnWidth = 0;

    public GoldLaysGridAdapter(Context context, List<Shop> data) {
        super(data);
        inflater = LayoutInflater.from(context);
        //计算imageview的宽度
        columnWidth = (MyApplication.getInstance().screenWidth - CommonUtil.dpToPx(10.0F, context)) / 2;
        // The side is half of the screen width left after subtracting 10 dp; for example on a 1080
        // px screen where 10 dp is 30 px, the side is (1080 - 30) / 2 = 525 px, and integer
        // division drops any half pixel.
        layoutParams = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.gold_lays_grid_item, null);

        RoundedImageView imageView = (RoundedImageView) convertView.findViewById(R.id.imageView_icon);
        TextView title = (TextView) convertView.findViewById(R.id.shop_title_tv);
        TextView returnMoneyTv = (TextView) convertView.findViewById(R.id.shop_return_money_tv);

        // Every cell's image view is given the same LayoutParams object, so all images share one
        // width and height.
        imageView.setLayoutParams(layoutParams);

        Shop shop = items.get(position);

        ImageLoader.getInstance().displayImage(shop.getLogo(),
                imageView,
                DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.default_gray));
        title.setText(shop.getName());
        // Builds text of the form "￥A返￥B", with A from getLongitude and B from getPhone, each
        // passed through CommonUtil.formatToTwoDecimals.
        returnMoneyTv.setText("￥" + CommonUtil.formatToTwoDecimals(shop.getLongitude())
                + "返￥" + CommonUtil.formatToTwoDecimals(shop.getPhone()));

        return convertView;
    }


}
