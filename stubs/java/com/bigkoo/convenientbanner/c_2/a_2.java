/* Stand-in for ConvenientBanner's holder.Holder<T> under the obfuscated name com.bigkoo.convenientbanner.c_2.a_2:
 * a(Context) = createView, a(Context, int, T) = UpdateUI. */
package com.bigkoo.convenientbanner.c_2;

import android.content.Context;
import android.view.View;

public interface a_2<T> {
	View a(Context context);

	void a(Context context, int position, T data);
}
