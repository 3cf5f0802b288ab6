/*
 * Pages through the picture URLs passed in the "urls" extra, one Glide-loaded ImageView per page,
 * and keeps a "position/count" label in step with the page shown. Each image's click listener is
 * the activity itself, whose onClick finishes it.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvotia.android.R;

/**
 * Shows pictures full screen, one page each; a tap closes the viewer.
 */
public class ImageShowInViewPagerActivity extends BaseActivity {

    private static final String TAG = "ImageShowInViewPagerActivity";

    private String[] urls;
    private ViewPager viewPager;
    private TextView pageIndexView;

    /**
     * Only returns the intent; the caller has to start it.
     */
    public static Intent start(Context context, String[] urls) {
        Intent intent = new Intent(context, ImageShowInViewPagerActivity.class);
        intent.putExtra("urls", urls);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show_in_view_pager);
        initView();
        initData();
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.image_vp);
        pageIndexView = (TextView) findViewById(R.id.page_index_tv);
    }

    @Override
    public void initData() {
        urls = getIntent().getStringArrayExtra("urls");
        // A missing extra becomes an empty array, so the pager has no pages and the label stays
        // empty.
        if (urls == null) {
            urls = new String[0];
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new ImageView that serves as both the page view and its key
                // object. isViewFromObject matches it by identity, and destroyItem removes it.
                ImageView imageView = new ImageView(ImageShowInViewPagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(ImageShowInViewPagerActivity.this);
                // If a load fails, default_gray is shown in its place.
                Glide.with(ImageShowInViewPagerActivity.this).load(urls[position]).error(R.mipmap.default_gray).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so the third of 5 pages shows "3/5".
                pageIndexView.setText((position + 1) + "/" + urls.length);
            }
        });
        // Set here because the listener reacts only to page changes, not to the first page shown.
        pageIndexView.setText(urls.length == 0 ? "" : "1/" + urls.length);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
