/*
 * A LinearLayout that inflates home_one_layout into itself and shows an AdModel. The name comes
 * from getStartTime, the content from getEndTime and the image from the URL in getTitle. Tapping
 * the view opens ULoanActivity, built from getImageUrl and getStartTime, when the link URL is
 * empty. Otherwise it opens WebViewActivity on the link with token and userId appended. setData
 * must be called before a tap, since the click handler reads item.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.ULoanActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.model.AdModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

public class ShopItemView2 extends LinearLayout implements OnClickListener {

    private static final String TAG = "ShopItemView";
    private ImageView iconView;
    private Context context;
    private AdModel item;
    private TextView nameView;
    private TextView contentView;
    private TextView extraView;
    private LinearLayout container;
    private final View inflatedView;

    public ShopItemView2(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent and then added as a child, so findViewById on this view
        // reaches its contents.
        inflatedView = LayoutInflater.from(context).inflate(
                R.layout.home_one_layout, null);
        addView(inflatedView);
        // Runs after addView so the lookups find the inflated children.
        initViews();
    }

    private void initViews() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link sends the tap to the native loan screen instead of a web page.
                if (CommonUtil.isEmptyString(item.getLinkUrl())) {
                    Intent intent = ULoanActivity.createIntent(context,
                            item.getImageUrl(), item.getStartTime());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // A link without "?" gets "?": "a/b" becomes "a/b?token=T&userId=U". One that
                    // already has a query gets "&": "a?x=1" becomes "a?x=1&token=T&userId=U".
                    intent.putExtra("url", item.getLinkUrl()
                            + (item.getLinkUrl().contains("?") ? "&" : "?") + "token=" +
                            UserAccount.token + "&userId=" + UserAccount.userId);
                    context.startActivity(intent);
                }
            }
        });
        container = (LinearLayout) findViewById(R.id.home2_ll);
        nameView = (TextView) findViewById(R.id.home2_name_tv);
        contentView = (TextView) findViewById(R.id.home2_content_tv);
        extraView = (TextView) findViewById(R.id.home2_content_tv_plus);
        iconView = (ImageView) findViewById(R.id.home2_iv);
    }

    public void setData(AdModel item) {
        // Kept so that the click handler can read this item later.
        this.item = item;
        nameView.setText(item.getStartTime());
        contentView.setText(item.getEndTime());
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                item.getTitle(),
                iconView,
                DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.white));

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
