/* Stand-in for Universal Image Loader's ImageLoader under the other obfuscated spelling com.d.a.b.d
   (com.d.a.b.d.a() is the same loader as com.d.a.b.d_2.a()): hands on to universal-image-loader 1.9.5
   through d_2. */
package com.d.a.b;

public final class d extends d_2 {

    private d() {
    }
}
