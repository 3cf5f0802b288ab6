/* Stand-in for Universal Image Loader's RoundedBitmapDisplayer under the obfuscated name
   com.d.a.b.c.b_2: is the real one of universal-image-loader 1.9.5. */
package com.d.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class b_2 extends RoundedBitmapDisplayer {

    public b_2(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
