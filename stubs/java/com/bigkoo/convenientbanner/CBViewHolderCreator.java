/* Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner): createHolder() gives a new CBPageAdapter.Holder per page. */
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator {
	Object createHolder();
}
