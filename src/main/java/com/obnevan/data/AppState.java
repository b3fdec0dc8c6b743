/*
 * Keeps one process-wide, lazily created instance holding the values of a game reply: name,
 * chance, control, first-play flag, from and to values, an instruction text, an idb number, a list
 * of string items and three parallel four-slot arrays of names, bitmaps and values. Callers fill
 * it with the setters and read it back later through getInstance(), so all of them share the same
 * object and its state.
 */
package com.obnevan.data;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared holder for the prize game: the fields of the play reply, string items and four
 * indexed name, bitmap and value slots.
 */
public class AppState {

	private static AppState instance = null;
	
	private String gameName;
	
	private int chance;
	private int control;
	private int firstPlay;
	private int fromValue;
	private String gameInstruction;
	private String names[] = new String[4];
	private Bitmap bitmaps[] = new Bitmap[4];
	private int values[] = new int[4];
	
	private int toValue;
	private int idb;
	private List items = new ArrayList();
	
	/**
	 * 获取单件实例
	 */
	public static synchronized AppState getInstance() {
		
		// The check and the creation both run under the class lock, so concurrent first calls
		// still get one instance.
		if (instance == null)
			instance = new AppState();
		
		return instance;
	}
	
	public void setGameName(String sv) {
		gameName = sv;
	}
	
	public void setChance(int value) {
		chance  = value;
	}
	
	public int getChance() {
		return chance;
	}

	public void setControl(int value) {
		control = value;
	}
	
	public int getControl() {
		return control;
	}

	public void setFirstPlay(int value) {
		firstPlay = value;
	}
	
	public int getFirstPlay() {
		return firstPlay;
	}
	
	public void setFromValue(int value) {
		fromValue = value;
	}
	
	public int getFromValue() {
		return fromValue;
	}
	
	public void setGameInstruction(String sv) {
		gameInstruction = sv;
	}
	
	public String getGameInstruction() {
		return gameInstruction;
	}
	
	public void setName(int index, String sv) {
		// Slots 0 to 3 exist; an index of 4 or more is ignored here, and the matching getters
		// return null or 0 for it.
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
	
	public void setToValue(int value) {
		toValue = value;
	}
	
	public int getToValue() {
		return toValue;
	}
	
	public void setIdb(int value) {
		idb = value;
	}
	
	public int getIdb() {
		return idb;
	}
	
	public void addItem(String item) {
		items.add(item);
	}
	
	/**
	 * Returns the held list itself, so a change made by one caller is seen by every other user of
	 * the instance.
	 */
	public List getItems() {
		return items;
	}
	
	public void clearItems() {
		items.clear();
	}
	
	
}
