/* Stand-in for support-annotations' @Nullable (28.0.0) under the obfuscated name android.support.annotation.aa. */
package android.support.annotation;

import java.lang.annotation.*;

@Documented @Retention(RetentionPolicy.CLASS) @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.ANNOTATION_TYPE, ElementType.PACKAGE}) public @interface aa {}
