/*
 * Holds the state of one list row: an app summary, the icon bitmap loaded for it, its index in the
 * list and a selection flag that starts false. Nothing here keeps the position in step with any
 * list.
 */
package com.velvatra.android.diyofferwall.model;

import android.graphics.Bitmap;

import e.r.t.os.df.AppSummaryObject;

public class AppItem {
	
	private AppSummaryObject appSummary;
	private Bitmap icon;
	private int position;
	private boolean selected = false;

	public AppSummaryObject getAppSummary() {
		return appSummary;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setAppSummary(AppSummaryObject appSummary) {
		this.appSummary = appSummary;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}

	/**
	 * 获得app的icon图片
	 */
	public Bitmap getIcon() {
		return icon;
	}
	
	/**
	 * 获得当前列表中的位置
	 */
	public int getPosition() {
		return position;
	}
	
	/**
	 * 默认为false
	 */
	public boolean isSelected(){
		return selected;
	}
}
