/*
 * A horizontal row of shop cards built from a Shop list. Each card shows the name, "返佣￥" with
 * getPhone, getBusinessHours with "人代言", and the logo. Only the first card gets the hot badge.
 * Tapping a card opens WebViewWithShareActivity with the shop's address as the url and no query
 * added. getView inflates once, and bindShops rebuilds every card on each call.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.model.Shop;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeShopView extends BaseView {
    private static final String TAG = "HomeShop";
    private View rootView;
    private final LayoutInflater inflater;
    private List<String> labels;
    private LinearLayout container;
    /**
     * One params object is shared by all cards, so every card gets the same 10 px left margin.
     */
    private final LinearLayout.LayoutParams itemParams;
    private Context context;

    public HomeShopView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        populateLabels();
    }

    /**
     * Fills labels with ten strings, "手机:0" to "手机:9".
     */
    private void populateLabels() {
        labels = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            labels.add("手机:" + i);
        }
    }

    @Override
    public View getView() {
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        rootView = inflater.inflate(R.layout.home_shop_layout, null);
        container = (LinearLayout) rootView.findViewById(R.id.id_gallery);
    }

    public void bindShops(final List<Shop> items) {
        // All old cards are removed first, so each call replaces the row.
        container.removeAllViews();
        // An empty list hides the container instead of leaving blank space.
        if (items.size() > 0) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
        for (int i = 0; i < items.size(); i++) {
            // Inflating against the container with attachToRoot false resolves the layout params
            // without adding the card. It is added at the end of the loop.
            View view = inflater.inflate(R.layout.shop_item, container, false);
            itemParams.setMargins(10, 0, 0, 0);
            view.setLayoutParams(itemParams);
            ((TextView) view.findViewById(R.id.name_tv)).setText(items.get(i)
                    .getName());
            ((TextView) view.findViewById(R.id.return_money_tv))
                    .setText("返佣￥" + items.get(i).getPhone());
            ((TextView) view.findViewById(R.id.represent_num_tv)).setText(items
                    .get(i).getBusinessHours() + "人代言");
            ImageView isHot = (ImageView) view.findViewById(R.id.is_hot_iv);
            // Only the first card shows the badge; the others keep the visibility set in the
            // layout.
            if (i == 0) {
                isHot.setVisibility(View.VISIBLE);
            }
            ImageView pic = (ImageView) view.findViewById(R.id.pic_iv);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                    items.get(i).getLogo(),
                    pic,
                    DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));
            // A final copy of the index lets each listener read its own shop from the list passed
            // to this call.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            WebViewWithShareActivity.class);
                    intent.putExtra("url", items.get(position).getAddress());
                    context.startActivity(intent);
                }
            });
            container.addView(view);
        }
    }
}
