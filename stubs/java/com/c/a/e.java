/* Stand-in for NineOldAndroids' ArgbEvaluator under the obfuscated name com.c.a.e: is the framework's
   android.animation.ArgbEvaluator. */
package com.c.a;

import android.animation.ArgbEvaluator;

public class e extends ArgbEvaluator {
}
