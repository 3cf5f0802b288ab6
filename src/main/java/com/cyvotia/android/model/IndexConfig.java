/*
 * Holds a root path and three JSON file names as mutable static strings; ROOT_PATH starts empty.
 */
package com.cyvotia.android.model;

public class IndexConfig {
	
	private static final String TAG = "IndexConfig";
	
	public static String ROOT_PATH = "";
	public static String UPRICE_FILE = "uprice.json";
	public static String SHOP_FILE = "shop.json";
	public static String FIND_FILE = "find.json";

}
