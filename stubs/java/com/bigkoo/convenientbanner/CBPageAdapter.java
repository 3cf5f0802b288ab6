/* Stand-in for ConvenientBanner's CBPageAdapter (com.bigkoo.convenientbanner), for its nested Holder<T> only: a page's
 * view, built by createView(Context) and filled by UpdateUI(Context, int, T). The banner's pager adapter itself is in
 * ConvenientBanner. */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;

public class CBPageAdapter {
	public interface Holder<T> {
		View createView(Context context);

		void UpdateUI(Context context, int position, T data);
	}
}
