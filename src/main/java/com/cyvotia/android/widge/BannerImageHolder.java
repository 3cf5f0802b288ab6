/*
 * Builds and fills one banner page: createView makes a single stretched ImageView and keeps it in
 * a field. UpdateUI then sets a drawable resource id on that view and a click toast showing the
 * page position.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 轮播图片加载器
 */
public class BannerImageHolder implements com.bigkoo.convenientbanner.CBPageAdapter.Holder<Integer> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // UpdateUI reads this field, so it must run after createView on the same holder or
        // imageView is null.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, final int position, Integer data) {
        imageView.setImageResource(data);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(v.getContext(), "点击了第" + position + "个", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
