/*
 * Stores one product's descriptive, pricing, download, ranking and package fields behind setters
 * and getters, plus an in-memory icon Bitmap. compareTo casts its argument and hands it to
 * compareWith, which subtracts ranks and, on a tie, download counts.
 */
package com.obnevan.data;

import android.graphics.Bitmap;

/**
 * A mall app or game, its fields named after the mall JSON keys. Its natural order puts higher
 * rank first, then more downloads, so Collections.sort needs no comparator.
 */
public class ProductInfo implements Comparable {
	/**
	 * Fields start at zero or null. Nothing here checks or derives them, so each holds exactly
	 * what its setter last received.
	 */
	private String iconPath;
	private int cpPrice;
	private String author;
	private String description;
	private int id;
	private int hotType;
	
	private String storePath;//下载地址
	private int os;
	private int size;
	private String activePrompt;
	private int rank;
	private int exchangeFlow;
	private int resourceId;
	private int resourceTypeId;
	private String version;
	private String name;
	private String packageName;
	private int downCount;
	private int earningsType;
	private String date;
	private String packageEnter;
	/**
	 * Set only through setIcon, and no other code here fills it.
	 */
	private Bitmap icon;
	
	//sort items by rank, then by download count (both descending)
	public int compareWith(ProductInfo another){
		// With this rank 5 and the other rank 3, j is 3 - 5 = -2, so this item sorts first. With
		// equal ranks, counts of 100 here and 250 there give 150, so this item sorts after. The
		// subtractions assume each difference fits in an int.
		int j = another.getRank() - getRank();
		// The download count only decides between equal ranks, the larger first.
		return j == 0 ? (another.getDownCount() - getDownCount()) : j; 
	}	
    public Bitmap getIcon() {
		return icon;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIcon( Bitmap icon){
		this.icon = icon;
	}
	public void setIconPath( String iconPath){
		this.iconPath = iconPath;
	}
	public String getIconPath(){
		return iconPath;
	}
	public void setCpPrice( int cpPrice){
		this.cpPrice = cpPrice;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
	public String getDescription(){
		return description;
	}
	public void setDownCount( int downCount){
		this.downCount = downCount;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * A non-ProductInfo argument throws ClassCastException, and null throws NullPointerException
	 * once compareWith reads it.
	 */
	@Override
	public int compareTo(Object arg0) {
		return compareWith((ProductInfo)arg0);
	}
	/**
	 * downCount breaks ties in compareWith, so changing it while a sorted list is in use leaves
	 * that list out of order until it is sorted again.
	 */
	public int getDownCount() {
		return downCount;
	}
	public void setEarningsType(int earningsType) {
		this.earningsType = earningsType;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public int getEarningsType() {
		return earningsType;
	}
	public void setExchangeFlow(int exchangeFlow) {
		this.exchangeFlow = exchangeFlow;
	}
	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}
	public int getExchangeFlow() {
		return exchangeFlow;
	}
	public void setHotType( int hotType){
		this.hotType = hotType;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getName() {
		return name;
	}	
	
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getResourceId() {
		return resourceId;
	}
	public void setOs(int os) {
		this.os = os;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setPackageEnter(String packageEnter) {
		this.packageEnter = packageEnter;
	}
	public String getStorePath() {
		return storePath;
	}
	public void setResourceTypeId(int resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}
	public void setActivePrompt(String activePrompt) {
		this.activePrompt = activePrompt;
	}
	public String getDate() {
		return date;
	}
	/**
	 * Rank is the primary sort key, and like downCount, changing it does not re-sort any existing
	 * list.
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getVersion() {
		return version;
	}
	public String getPackageName() {
		return packageName;
	}
	public int getRank() {
		return rank;
	}
	public String getPackageEnter() {
		return packageEnter;
	}
	public String getActivePrompt() {
		return activePrompt;
	}	

}
