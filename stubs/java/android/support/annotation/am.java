/* Stand-in for support-annotations' @UiThread (28.0.0) under the obfuscated name android.support.annotation.am. */
package android.support.annotation;

import java.lang.annotation.*;

@Documented @Retention(RetentionPolicy.CLASS) @Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE, ElementType.PARAMETER}) public @interface am {}
