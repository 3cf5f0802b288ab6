/* Stand-in for Universal Image Loader's ImageLoader under the obfuscated name com.d.a.b.d_2: hands on to
   com.nostra13.universalimageloader:universal-image-loader 1.9.5 (ImageLoader.getInstance()). */
package com.d.a.b;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    d_2() {
    }

    /** getInstance() */
    public static d_2 a() {
        return INSTANCE;
    }

    /** Initialises the real loader with the default configuration unless it already is. */
    public static void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /** displayImage(uri, view) */
    public void a(String uri, ImageView view) {
        ImageLoader.getInstance().displayImage(uri, view);
    }

    /** displayImage(uri, view, options) */
    public void a(String uri, ImageView view, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, view, options.options());
    }

    /** clearMemoryCache() */
    public void d() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /** clearDiskCache() */
    public void h() {
        ImageLoader.getInstance().clearDiskCache();
    }
}
