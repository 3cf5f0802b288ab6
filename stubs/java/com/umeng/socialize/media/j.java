/* Stand-in for Umeng's media base class (BaseMediaObject) under the obfuscated name
   com.umeng.socialize.media.j (not rebuilt): a plain base for UMImage. */
package com.umeng.socialize.media;

public abstract class j {
}
