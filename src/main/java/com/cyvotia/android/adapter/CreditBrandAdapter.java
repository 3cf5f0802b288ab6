/*
 * Adapts a list of CreditBrand models into rows: the constructor keeps the list and an inflater,
 * and getView inflates a fresh row for each call and copies string fields of the model at that
 * position into four text views, plus toggling one icon.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.CreditBrand;

import java.util.List;

/**
 * 描述:manage money credit brand adapter
 */
public class CreditBrandAdapter extends BaseListAdapter {

    private final static String tag = "ManageMoneyCridetBrandAdapter";
    private List<CreditBrand> brands;
    private LayoutInflater inflater;

    public CreditBrandAdapter(List<CreditBrand> dataList, Context context) {
        super(dataList);
        // Holds the same list object passed to the superclass constructor, so rows are read from
        // that list as it stands when getView runs.
        this.brands = dataList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // A new row is inflated on every call and converView is discarded, so no view state
        // carries over from another position; the icon is therefore only ever switched on here.
        converView = inflater.inflate(R.layout.manage_money_cridet_brand_item, null);
        TextView name = (TextView) converView.findViewById(R.id.cridet_brand_name_tv);
        TextView describe = (TextView) converView.findViewById(R.id.cridet_brand_describe_tv);
        TextView yeild = (TextView) converView.findViewById(R.id.cridet_brand_yeild_tv);
        TextView day = (TextView) converView.findViewById(R.id.cridet_brand_day_tv);
        ImageView yiShouQing = (ImageView) converView.findViewById(R.id.yishouqin_iv);
        CreditBrand model = brands.get(position);

        // Text views are filled from differently named getters: name from getBrandLogo, describe
        // from getBrandUrl, yeild from getBrandDesc and day from getBrandTag.
        name.setText(model.getBrandLogo());
        describe.setText(model.getBrandUrl());
        yeild.setText(model.getBrandDesc());
        day.setText(model.getBrandTag());
        // Only a brand id of exactly 1 makes the icon visible; any other id leaves it as the
        // inflated layout defines it.
        if (model.getBrandId() == 1) {
            yiShouQing.setVisibility(View.VISIBLE);
        }
        return converView;
    }
}
