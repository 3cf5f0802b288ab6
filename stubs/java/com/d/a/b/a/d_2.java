/* Stand-in for Universal Image Loader's ImageScaleType under the obfuscated name com.d.a.b.a.d_2:
   hands on to universal-image-loader 1.9.5. */
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum d_2 {
    NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED;

    /** The real scale type of the same name. */
    public final ImageScaleType real = ImageScaleType.valueOf(name());
}
