// Stand-in for Baidu LBS's com.baidu.location.LocationClientOption: the locating options (kept, not acted on:
// the stand-in LocationClient answers from a setting).
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private String coorType;
	private int scanSpan;
	private boolean needAddress;
	private String prodName;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
