package com.obnevan.data;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared holder for screen metrics, a title, a URL, string items and four indexed name,
 * bitmap and value slots.
 */
public class AppState {

	private static AppState instance = null;
	
	private String title;
	
	private int screenWidth;
	private int screenHeight;
	private int offsetX;
	private int offsetY;
	private String url;
	private String names[] = new String[4];
	private Bitmap bitmaps[] = new Bitmap[4];
	private int values[] = new int[4];
	
	private int itemCount;
	private int currentIndex;
	private List items = new ArrayList();
	
	/**
	 * 获取单件实例
	 */
	public static synchronized AppState getInstance() {
		
		// Created on the first call; every later call returns that same object.
		if (instance == null)
			instance = new AppState();
		
		return instance;
	}
	
	public void setTitle(String sv) {
		title = sv;
	}
	
	public void setScreenWidth(int value) {
		screenWidth  = value;
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenHeight(int value) {
		screenHeight = value;
	}
	
	public int getScreenHeight() {
		return screenHeight;
	}

	public void setOffsetX(int value) {
		offsetX = value;
	}
	
	public int getOffsetX() {
		return offsetX;
	}
	
	public void setOffsetY(int value) {
		offsetY = value;
	}
	
	public int getOffsetY() {
		return offsetY;
	}
	
	public void setUrl(String sv) {
		url = sv;
	}
	
	public String getUrl() {
		return url;
	}
	
	/**
	 * Slots run from 0 to 3. Setters ignore an index of 4 or more, and getters return null or 0
	 * for it. Only the upper bound is checked, so the index must not be negative.
	 */
	public void setName(int index, String sv) {
		if (index >= 4)
			return;
		
		names[index] = sv;
	}
	
	public void setBitmap(int index, Bitmap bv) {
		if (index >= 4)
			return;
		
 		bitmaps[index] = bv;
	}

	public void setValue(int index, int value) {
		if (index >= 4)
			return;
		
		values[index] = value;
	}
	
	public Bitmap getBitmap(int index) {
		if (index >= 4)
			return null;
		
		return bitmaps[index];
	}

	public int getValue(int index) {
		if (index >= 4)
			return 0;
		
		return values[index];
	}
	
	public void setItemCount(int value) {
		itemCount = value;
	}
	
	public int getItemCount() {
		return itemCount;
	}
	
	public void setCurrentIndex(int value) {
		currentIndex = value;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public void addItem(String item) {
		items.add(item);
	}
	
	public List getItems() {
		return items;
	}
	
	public void clearItems() {
		items.clear();
	}
	
	
}
