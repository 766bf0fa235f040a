// Stand-in for the Baidu location SDK's location result (com.baidu.location.BDLocation): a plain fix,
// of which the app reads the address.
package com.baidu.location;

public class BDLocation {

	private String addrStr;

	BDLocation(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
