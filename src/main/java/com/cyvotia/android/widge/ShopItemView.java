/*
 * A fixed-size product tile showing a rounded logo, a name and a "price plus rebate" line. Tapping
 * it opens the product's address with the user query appended. The constructor inflates the tile
 * and sizes it to a third of the screen width. setData must run before any click, because onClick
 * reads the stored item.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.model.Shop;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

public class ShopItemView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ShopItemView";
    private final View itemView;
    /**
     * Width for a tile when three sit in a row, after subtracting 40 px from the screen width. A
     * 1080 px screen gives 346 px.
     */
    private int itemSize =(MyApplication.getInstance().screenWidth - 40) / 3;
    private LinearLayout.LayoutParams itemParams;
    private RelativeLayout.LayoutParams iconParams;
    private ImageView iconImage;
    private TextView nameText;
    private TextView moneyText;
    private LinearLayout infoLayout;

    private Context context;
    private Shop item;

    public ShopItemView(Context context) {
        super(context);
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.gold_shop_item, null);
        // The tile is a square icon area with 47 dp added below it for the text, and a 10 px left
        // margin between tiles.
        itemParams = new LinearLayout.LayoutParams(itemSize, itemSize + CommonUtil.dpToPx(47, context));
        iconParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        itemParams.setMargins(10, 0, 0, 0);
        itemView.setLayoutParams(itemParams);
        addView(itemView);
        initViews();
    }

    private void initViews() {
        setOnClickListener(this);
        iconImage = (ImageView) itemView.findViewById(R.id.shop_icon_iv);
        iconImage.setLayoutParams(iconParams);
        nameText = (TextView) itemView.findViewById(R.id.shop_name_tv);
        moneyText = (TextView) itemView.findViewById(R.id.shop_money_tv);
        infoLayout = (LinearLayout) itemView.findViewById(R.id.shop_info_ll);
    }



    /**
     * 绑定商品数据
     * @param shop 商品
     */
    public void setData(Shop shop) {
        this.item = shop;
        nameText.setText(shop.getName());

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(shop.getLogo(), iconImage, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.default_gray));
        String price = shop.getLongitude();
        String rebate = shop.getPhone();
        // Both figures are cut at the first dot, so "12.50" shows as "12". Values without a dot
        // pass through unchanged. The two strings come from getLongitude and getPhone and must be
        // non-null.
        String wholePrice = price.contains(".") ? price.substring(0, price.indexOf(".")) : price;
        String wholeRebate = rebate.contains(".") ? rebate.substring(0, rebate.indexOf(".")) : rebate;
        moneyText.setText("￥" + wholePrice + "返￥" + wholeRebate);
    }

    @Override
    public void onClick(View v) {
        // Items with an empty address do nothing on click. Otherwise the user query is appended to
        // the address before opening the web page.
        if (!CommonUtil.isEmptyString(item.getAddress())) {
            Intent intent = new Intent(context, WebViewWithShareActivity.class);
            intent.putExtra("url", H5UrlManager.appendQuery(item.getAddress(), H5UrlManager.getUserQuery()));
            context.startActivity(intent);
        }
    }
}
