/*
 * Stand-in for the Baidu location SDK's options; the stand-in device ignores them.
 */
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;
	private String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
