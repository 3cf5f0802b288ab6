/* Stand-in for Glide 3's DiskCacheStrategy under the obfuscated name com.bumptech.glide.load.b.c_2:
   hands on to com.github.bumptech.glide:glide 3.7.0. */
package com.bumptech.glide.load.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public enum c_2 {
    ALL, NONE, SOURCE, RESULT;

    /** The real strategy of the same name. */
    public final DiskCacheStrategy real = DiskCacheStrategy.valueOf(name());
}
