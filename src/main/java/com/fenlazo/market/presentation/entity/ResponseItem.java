/*
 * Holds one app's details, namely name, package, version, size, type, install date, icon bytes and
 * remote path entries, for passing between components or through Java serialization.
 */
package com.fenlazo.market.presentation.entity;

import java.io.Serializable;

public class ResponseItem implements Serializable{
	/**
	 * A fixed serialization version, so adding a field does not by itself break loading of older
	 * serialized items.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields are protected, so subclasses can read and write them directly without going through
	 * these setters.
	 */
	protected long appInstallDate;
	protected String appName;
	protected long appSize;
	protected int appType;
	/**
	 * The icon array is stored and returned by reference, so writing into the array from
	 * getIconData alters this item's icon. The same is true of packageRemotePath.
	 */
	protected byte[] iconData;
	/**
	 * isGame is an int rather than a boolean, so any nonzero value is possible and callers must
	 * decide how to read it.
	 */
	protected int isGame;
	protected String packageName;
	protected String[] packageRemotePath; // 包名和远程地址对
	protected int verCode;
	protected String verName;

	public long getAppInstallDate() {
		return appInstallDate;
	}

	public String getAppName() {
		return appName;
	}

	public long getAppSize() {
		return appSize;
	}

	public int getAppType() {
		return appType;
	}

	public byte[] getIconData() {
		return iconData;
	}

	public int getIsGame() {
		return isGame;
	}

	public String getPackageName() {
		return packageName;
	}

	public String[] getPackageRemotePath() {
		return packageRemotePath;
	}

	public int getVerCode() {
		return verCode;
	}

	public String getVerName() {
		return verName;
	}

	public void setAppInstallDate(long appInstallDate) {
		this.appInstallDate = appInstallDate;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setIconData(byte[] iconData) {
		this.iconData = iconData;
	}

	public void setIsGame(int isGame) {
		this.isGame = isGame;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPackageRemotePath(String[] packageRemotePath) {
		this.packageRemotePath = packageRemotePath;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

}
