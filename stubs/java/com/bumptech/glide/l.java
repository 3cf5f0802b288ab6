/* Stand-in for Glide's entry (Glide.with) under the obfuscated name com.bumptech.glide.l, with the
   request chain the code calls on it under obfuscated names: hands on to
   com.github.bumptech.glide:glide 3.7.0 (RequestManager, DrawableTypeRequest, GenericRequestBuilder). */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public final class l {

    private l() {
    }

    public static Request c(Context context) {
        return new Request(Glide.with(context));
    }

    public static Request a(Activity activity) {
        return new Request(Glide.with(activity));
    }

    public static Request a(android.support.v4.app.Fragment fragment) {
        return new Request(Glide.with(fragment));
    }

    /** The RequestManager, then the builder its load() returns, under the names the code calls. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Request {
        private final RequestManager manager;
        private GenericRequestBuilder builder;

        Request(RequestManager manager) {
            this.manager = manager;
        }

        /** load(url) */
        public Request a(String url) {
            builder = manager.load(url);
            return this;
        }

        /** dontAnimate() (the targets are mostly CircleImageViews) */
        public Request j() {
            builder = builder.dontAnimate();
            return this;
        }

        /** placeholder(resId) */
        public Request b(int resId) {
            builder = builder.placeholder(resId);
            return this;
        }

        /** error(resId) */
        public Request d(int resId) {
            builder = builder.error(resId);
            return this;
        }

        /** asGif() */
        public Request p() {
            builder = ((DrawableTypeRequest) builder).asGif();
            return this;
        }

        /** diskCacheStrategy(strategy) */
        public Request a(com.bumptech.glide.load.b.c_2 strategy) {
            builder = builder.diskCacheStrategy(strategy.real);
            return this;
        }

        /** into(view) */
        public void a(ImageView view) {
            builder.into(view);
        }
    }
}
