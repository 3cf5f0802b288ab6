/* Stand-in for AMap's com.amap.api.location.AMapLocation (not rebuilt): an android Location with AMap's
   error code (0 = ok), error text, detail and address, under the obfuscated getter names. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private int errorCode;
	private String errorInfo = "";
	private String detail = "";
	private String address = "";

	public AMapLocation(Location location, String address) {
		super(location);
		this.address = address;
	}

	public AMapLocation(int errorCode, String errorInfo, String detail) {
		super("amap");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
		this.detail = detail;
	}

	/** getLocationDetail */
	public String c() {
		return detail;
	}

	/** getErrorCode */
	public int d() {
		return errorCode;
	}

	/** getErrorInfo */
	public String e() {
		return errorInfo;
	}

	/** getAddress */
	public String h() {
		return address;
	}
}
