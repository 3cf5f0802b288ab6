/* Stand-in for support-annotations' @CallSuper (28.0.0) under the obfuscated name android.support.annotation.i. */
package android.support.annotation;

import java.lang.annotation.*;

@Documented @Retention(RetentionPolicy.CLASS) @Target(ElementType.METHOD) public @interface i {}
