/*
 * Lists ProductFeature entries, and each row shows a label, a value and an icon chosen from the
 * entry's detail code. It extends BaseAdapter directly, so getCount, getItem and getItemId are
 * supplied here, all backed by the items list kept from the constructor. getView recycles rows
 * through a ProductFeatureViewHolder stored in the tag and leaves the icon choice to
 * setFeatureIcon.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.ProductFeature;

import java.util.ArrayList;

public class ProductFeatureAdapter extends BaseAdapter {

    private static final String TAG = "ProductFeatureAdapter";
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ProductFeature> items;

    public ProductFeatureAdapter(Context context, ArrayList<ProductFeature> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null items list makes this throw, and an empty one shows no rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the same entry as getFeature, typed as Object for the adapter contract.
        return getFeature(position);
    }

    public ProductFeature getFeature(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes when items are inserted or removed ahead of
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductFeatureViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_product_feature, null);
            viewHolder = new ProductFeatureViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductFeatureViewHolder) convertView.getTag();
        }

        ProductFeature feature = getFeature(position);

        viewHolder.titleText.setText(feature.getLabel());
        viewHolder.infoText.setText(feature.getValue());
        // The string that setFeatureIcon returns is not used here.
        setFeatureIcon(feature.getDetail(), viewHolder.iconImage);

        return convertView;
    }

    /**
     * Only the three codes below set an image. Any other code clears the ImageView. A null code
     * throws.
     */
    public String setFeatureIcon(String code, ImageView image) {
        String text = "";
        // Codes are compared exactly and with case, so "Stable_Value" falls through to the last
        // branch.
        if (code.equals("public_welfare")) {
            image.setImageResource(R.mipmap.product_public_welfare);
        } else if (code.equals("safe_and_reliable")) {
            image.setImageResource(R.mipmap.product_safe_and_reliable);
        } else if (code.equals("stable_value")) {
            image.setImageResource(R.mipmap.product_stable_value);
        } else {
            // Clearing the image matters for recycled rows, which would otherwise keep the
            // previous entry's icon.
            image.setImageDrawable(null);
        }
        // text is never reassigned, so every caller gets back its initial value.
        return text;
    }

    /**
     * The fields are final and are set once per inflated row, and rootView keeps the row itself.
     */
    public class ProductFeatureViewHolder {
        public final View rootView;
        public final TextView titleText;
        public final TextView infoText;
        public final ImageView iconImage;

        public ProductFeatureViewHolder(View rootView) {
            this.titleText = (TextView) rootView.findViewById(R.id.textView_title);
            this.infoText = (TextView) rootView.findViewById(R.id.textView_info);
            this.iconImage = (ImageView) rootView.findViewById(R.id.imageView_icon);
            this.rootView = rootView;
        }
    }
}
