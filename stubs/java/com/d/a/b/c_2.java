/* Stand-in for Universal Image Loader's DisplayImageOptions (and its Builder, a_2) under the obfuscated
   name com.d.a.b.c_2: wraps the real (final) DisplayImageOptions of universal-image-loader 1.9.5. */
package com.d.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class c_2 {

    private final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** The real options, for ImageLoader.displayImage. */
    public DisplayImageOptions options() {
        return options;
    }

    /** DisplayImageOptions.Builder */
    public static final class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** showImageOnLoading(resId) */
        public a_2 b(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        /** showImageForEmptyUri(resId) */
        public a_2 c(int resId) {
            builder.showImageForEmptyUri(resId);
            return this;
        }

        /** showImageOnFail(resId) */
        public a_2 d(int resId) {
            builder.showImageOnFail(resId);
            return this;
        }

        /** delayBeforeLoading(millis) */
        public a_2 e(int millis) {
            builder.delayBeforeLoading(millis);
            return this;
        }

        /** resetViewBeforeLoading(reset) */
        public a_2 a(boolean reset) {
            builder.resetViewBeforeLoading(reset);
            return this;
        }

        /** cacheInMemory(cache) */
        public a_2 b(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        /** cacheOnDisc(cache), the older name of cacheOnDisk */
        public a_2 c(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        /** cacheOnDisk(cache) */
        public a_2 d(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        /** considerExifParams(consider) */
        public a_2 e(boolean consider) {
            builder.considerExifParams(consider);
            return this;
        }

        /** imageScaleType(type) */
        public a_2 a(com.d.a.b.a.d_2 type) {
            builder.imageScaleType(type.real);
            return this;
        }

        /** bitmapConfig(config) */
        public a_2 a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        /** displayer(displayer) */
        public a_2 a(com.d.a.b.c.b_2 displayer) {
            builder.displayer(displayer);
            return this;
        }

        /** build() */
        public c_2 d() {
            return new c_2(builder.build());
        }
    }
}
