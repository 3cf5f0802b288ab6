/*
 * Builds a shop card view with a header showing an avatar and the shop name, and a row of up to
 * three product images. The constructor inflates the layout at once, bindShop fills it from a
 * RecommendShopModel, and loadProducts adds the images. Tapping the header opens the shop's web
 * page and tapping an image opens that product's address. Both open in WebViewWithShareActivity
 * with the user query appended.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.H5UrlManager;
import com.cyvotia.android.model.RecommendShopModel;
import com.cyvotia.android.model.Shop;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.ArrayList;

public class ShopStoreView extends BaseView{
    private static final String TAG = "OpenStoreFragmentShop" ;
    private LinearLayout indicatorLayout, goodsLayout;
    private ViewPager goodsPager;
    private LayoutInflater inflater;
    private RecommendShopModel shop;
    private CircleImageView headImage;
    private TextView shopNameText;
    private RelativeLayout titleLayout;

    private ArrayList<View> goodsViews;
    private ArrayList<ImageView> indicatorViews;
    private Context context;
    /**
     * Assigned by initViews; getView inflates again only when this is null.
     */
    private View rootView;

    public ShopStoreView(Context context) {
        this.context = context;
        initViews();
    }

    @Override
    public View getView() {
        if(rootView == null) {
            initViews();
        }

        return rootView;
    }

    /**
     * Each call inflates a fresh layout and replaces every view field, so views from an earlier
     * call are no longer updated.
     */
    @Override
    protected void initViews() {
        inflater = LayoutInflater.from(context);

        rootView = inflater.inflate(R.layout.open_store_fragment_view_shop, null);

        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_indicator);
        goodsPager = (ViewPager) rootView.findViewById(R.id.viewPager_goods);
        goodsLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_goods);
        headImage = (CircleImageView) rootView.findViewById(R.id.imageView_head);
        shopNameText = (TextView) rootView.findViewById(R.id.textView_shop);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_shop_title);

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewWithShareActivity.class);
                // shop must have been bound first. The URL joins Constants.BASE, the home page
                // path with the shop's address as its id, and then the user query.
                intent.putExtra("url", H5UrlManager.appendQuery(Constants.BASE + "/wap/home.php?id=" + shop.getShopAddress(), H5UrlManager.getUserQuery()));
                context.startActivity(intent);
            }
        });

        goodsViews = new ArrayList<View>();
    }

    public void bindShop(RecommendShopModel shop) {
        this.shop = shop;
        // goodsViews and goodsLayout are both cleared, so each bindShop call starts from an
        // empty row.
        goodsViews.clear();
        goodsLayout.removeAllViews();
        // The avatar image is loaded from shop.getShopPhone() with the default display options.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(shop.getShopPhone(), headImage, DisplayImageOptionsUtil.createDefaultDisplayOptions());
        shopNameText.setText(shop.getShopName());
        loadProducts();
    }

    private void loadProducts() {
        ArrayList<Shop> partList = shop.getShops();
        // This builds up to three images, one for each item the shop carries.
        for(int i = 0; i < 3 && i < partList.size(); i++) {
            RoundImageView goodImage = new RoundImageView(context);
            goodImage.setType(1);
            goodImage.setBorderRadius(CommonUtil.dpToPx(2.5f, context));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dpToPx(17, context));
            // Each image is a square one third of the screen width after four 5dp gaps. On a
            // 1080px screen at 3x density that is (1080 − 4 × 15) / 3 = 340px. The 17dp height
            // given in the constructor above is overwritten.
            params.height = (MyApplication.getInstance().screenWidth - CommonUtil.dpToPx(5, context) * 4) / 3;
            params.width = (MyApplication.getInstance().screenWidth - CommonUtil.dpToPx(5, context) * 4) / 3;
            params.setMargins(CommonUtil.dpToPx(5, context), 0, 0, 0);
            goodsLayout.addView(goodImage, params);
            // The tag carries the index so that the shared click code can find its product.
            goodImage.setTag(i);
            goodImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    AppLog.error(TAG, position + "");
                    Intent intent = new Intent(context, WebViewWithShareActivity.class);
                    // The product is looked up in shop.getShops() at tap time, so after a later
                    // bindShop the index refers to the new shop's list.
                    intent.putExtra("url", H5UrlManager.appendQuery(shop.getShops().get(position).getAddress(), H5UrlManager.getUserQuery()));
                    context.startActivity(intent);
                }
            });
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(partList.get(i).getLogo(), goodImage, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
        }
    }
}
