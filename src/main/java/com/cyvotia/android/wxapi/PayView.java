/*
 * Compound LinearLayout that inflates a payment-option row with a name label, a hint label and an
 * icon. The constructors chain to the three-argument one, which inflates the layout and then
 * stores the context. Setters then fill the row, and the icon comes either from a drawable
 * resource or from a URL loaded through Glide.
 */
package com.cyvotia.android.wxapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvotia.android.R;

/**
 * 选择支付方式
 */

public class PayView extends LinearLayout {

    private static final String TAG = "PayView";
    private Context context;

    private TextView payNameView;
    private TextView payHintView;
    private ImageView payIconView;

    public PayView(Context context) {
        this(context, null);
    }

    public PayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        // Stored after inflation; only the URL icon setter reads it, to start the Glide load.
        this.context = context;
    }

    private void initViews(Context context) {
        // Passing this as root attaches the inflated layout to this view and returns it, so the
        // lookups below search its children.
        View payWayLayout = LayoutInflater.from(context).inflate(R.layout.pay_way_layout, this);
        payNameView = (TextView) payWayLayout.findViewById(R.id.pay_name_tv);
        payHintView = (TextView) payWayLayout.findViewById(R.id.pay_hint_tv);
        payIconView = (ImageView) payWayLayout.findViewById(R.id.pay_iv);
    }

    public void setPayInfoByResId(String name, String hint, int resId) {
        setPayName(name);
        setPayHint(hint);
        setPayIv(resId);
    }

    public void setPayInfoByUrl(String name, String hint, String iconUrl) {
        setPayName(name);
        setPayHint(hint);
        setPayIv(iconUrl);
    }

    public void setPayName(String name) {
        payNameView.setText(name);
    }

    public void setPayHint(String hint) {
        payHintView.setText(hint);
    }

    public void setPayIv(int resId) {
        payIconView.setImageResource(resId);
    }

    public void setPayIv(String iconUrl) {
        // Shows the gray default image until the download finishes, and skips Glide's fade-in.
        Glide.with(context).load(iconUrl).dontAnimate().placeholder(R.mipmap.default_gray).into(payIconView);
    }
}
