/*
 * Shows an advertising image above a grid of shops, and opens a shop's address in a web view when
 * its grid cell is tapped. getView inflates the layout on first use. setData fills the image and
 * replaces the shop list. shopItems is one list shared by the adapter and the click listener, so
 * grid positions always index the entries shown.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.adapter.ShopAgingAdapter;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.model.Shop;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopAgingView extends BaseView {
    private static final String TAG = "ShopAging";
    private Context context;
    private View rootView;
    private LayoutInflater inflater;
    //广告图
    private ImageView agingImage;

    private GridView shopGrid;
    private ShopAgingAdapter adapter;
    private List<Shop> shopItems;

    public ShopAgingView(Context context, ScrollView scrollView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initItems();
    }

    @Override
    public View getView() {
        // Views are inflated on first request. setData uses shopGrid and agingImage, so it must
        // follow getView.
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }

    /**
     * Creates the list once. setData later refills it in place and never swaps it, so the adapter
     * and the click handler keep referring to the same list.
     */
    private void initItems() {
        shopItems = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        rootView = inflater.inflate(R.layout.shop_aging_layout, null);

        agingImage = (ImageView) rootView.findViewById(R.id.shop_aging_iv);

        shopGrid = (GridView) rootView.findViewById(R.id.shop_rv);
        shopGrid.setFocusable(false);
        shopGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // The position maps straight into shopItems, which is the list backing the
                // adapter.
                intent.putExtra("url", shopItems.get(position).getAddress());
                context.startActivity(intent);
            }
        });
    }

    /**
     * shopList must not be null: it is logged and then copied. ad may be null, and then the image
     * is left as it was.
     */
    public void setData(AdModel ad, List<Shop> shopList) {
        AppLog.error(TAG, Arrays.toString(shopList.toArray()).toString());
        if (ad != null) {
            // ad.getTitle() is passed to the loader as the image address.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ad.getTitle(), agingImage, DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
        }
        if (shopItems != null && shopItems.size() != 0) {
            shopItems.clear();
        }
        shopItems.addAll(shopList);
        // The adapter is created on the first call only. Later calls just tell it that the shared
        // list changed.
        if (adapter == null) {
            adapter = new ShopAgingAdapter(shopItems, context);
            shopGrid.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }
}
