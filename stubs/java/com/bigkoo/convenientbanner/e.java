/* Stand-in for ConvenientBanner's CBViewHolderCreator under the obfuscated name com.bigkoo.convenientbanner.e: a() = createHolder(), a new c_2.a_2 holder per page. */
package com.bigkoo.convenientbanner;

public interface e {
	Object a();
}
