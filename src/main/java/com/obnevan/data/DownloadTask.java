/*
 * Adds download progress and a state code to ProductInfo and maps download-oriented names onto its
 * existing fields: the URL is written as the store path, and the state and status accessors read
 * and write one shared field.
 */
package com.obnevan.data;

/**
 * 应用下载任务。appUrl 即商品的 storePath（下载地址）；state 与 status 是同一个值：
 * 0 已下载待安装，1 下载中，2 已暂停，3 已安装。appName、pkgName、mainName 分别是
 * name、packageName、packageEnter。
 */
public class DownloadTask extends ProductInfo {
	private int curBytes;
	private int totalBytes;
	private int state;

	public void setAppUrl(String appUrl) {
		setStorePath(appUrl);
	}
	public void setCurBytes(int curBytes) {
		this.curBytes = curBytes;
	}
	public int getCurBytes() {
		return curBytes;
	}
	public void setTotalBytes(int totalBytes) {
		this.totalBytes = totalBytes;
	}
	public int getTotalBytes() {
		return totalBytes;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
	public void setStatus(int status) {
		this.state = status;
	}
	public int getStatus() {
		return state;
	}
	public String getAppName() {
		return getName();
	}
	public String getPkgName() {
		return getPackageName();
	}
	public String getMainName() {
		return getPackageEnter();
	}
	//下载保存的文件名
	public String getFileName() {
		// The name comes straight from the package name, e.g. package a.b.c gives a.b.c.apk; a
		// null package name gives null.apk by string concatenation.
		return getPkgName() + ".apk";
	}
}
