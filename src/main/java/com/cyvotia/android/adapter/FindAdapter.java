/*
 * Renders Find items as list rows, building a new row view on each getView call. Each row shows a
 * title, a main image and an optional right-hand image loaded through the shared ImageLoader, and
 * three counters that are hidden when their string value is "0". Counts of 100000 or more are
 * shortened into units of ten thousand (万) by cutting off the last four digits of the string.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvotia.android.R;
import com.cyvotia.android.model.Find;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;

import java.util.ArrayList;

public class FindAdapter extends BaseListAdapter {

    private final static String tag = FindAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private ArrayList<Find> items;
    private Context context;

    public FindAdapter(Context context, ArrayList<Find> items) {
        super(items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        // The recycled converView is ignored and a new row is inflated every time, so the
        // visibility changes below never leak into another position.
        converView = inflater.inflate(R.layout.item_find_fragment, null);

        Find find = items.get(position);

        ImageView imageViewImageView = (ImageView) converView.findViewById(R.id.imageview_find_item);
        ImageView imageViewRight = (ImageView) converView.findViewById(R.id.imageview_right);

        TextView textViewGame = (TextView) converView.findViewById(R.id.textview_game);
        TextView textViewBrowse = (TextView) converView.findViewById(R.id.textview_browse);
        TextView textViewNumber = (TextView) converView.findViewById(R.id.textview_number);
        TextView textViewTime = (TextView) converView.findViewById(R.id.textview_time);


        textViewGame.setText(find.getSubTitle());

        // The main image URL comes from getSubCategory and is shown with cropped display options,
        // with R.mipmap.default_gray as the fallback image.
        ImageLoader.getInstance().displayImage(find.getSubCategory(), imageViewImageView, DisplayImageOptionsUtil.createCroppedDisplayOptions(false, 800, 0, R.mipmap.default_gray));

        // When getCreateTime is empty the right-hand image is removed from layout with GONE;
        // otherwise that string is used as the image URL.
        if (CommonUtil.isEmptyString(find.getCreateTime())) {
            imageViewRight.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(find.getCreateTime(), imageViewRight);
        }


        // Both values must be non-null decimal integer strings, since equals is called on them and
        // Integer.parseInt is applied to any value other than "0".
        String descriptionWeb = find.getDescription();
        String priceWeb = find.getPrice();

        //浏览
        if (descriptionWeb.equals("0")) {
            textViewBrowse.setVisibility(View.GONE);
        } else {
            // Below 100000 the raw string is shown, e.g. "5230" gives "5230浏览".
            if (Integer.parseInt(descriptionWeb) < 100000) {
                textViewBrowse.setText(descriptionWeb + "浏览");
            } else {
                // Dropping the last four characters divides by ten thousand and truncates:
                // "123456" gives "12万浏览" and "100000" gives "10万浏览".
                textViewBrowse.setText(descriptionWeb.substring(0, descriptionWeb.length() - 4) + "万浏览");
            }
        }

        //参与人数
        if (priceWeb.equals("0")) {
            textViewNumber.setVisibility(View.GONE);
        } else {
            // Same rule as the browse count: "88000" gives "88000人参与" and "250000" gives "25万参与".
            if (Integer.parseInt(priceWeb) < 100000) {
                textViewNumber.setText(priceWeb + "人参与");
            } else {
                textViewNumber.setText(priceWeb.substring(0, priceWeb.length() - 4) + "万参与");
            }
        }

        //剩余天数
        if (find.getTag().equals("0")) {
            textViewTime.setVisibility(View.GONE);
        } else {
            textViewTime.setText(find.getTag() + "天剩余");
        }


        return converView;
    }


}
