package com.obnevan.data;

import android.graphics.Bitmap;

/**
 * Base record for product lists. Its natural order puts higher rank first, then higher flow, so
 * Collections.sort needs no comparator.
 */
public class ProductInfo implements Comparable {
	private String title;
	private int price;
	private String subtitle;
	private String description;
	private int position;
	private int hasGift;
	
	private String account;//账号
	private int orderMethod;
	private int type;
	private String remark;//产品备注
	private int rank;
	private int validDays;
	private int useRange;
	private int isExchange;
	private String productName;
	private String detail;
	private String teleCode;
	private int flow;
	private int costFlow;
	private String preferentialDescription;
	private String mobile;
	private Bitmap icon;
	
	//sort items by rank, then by flow (both descending)
	public int compareWith(ProductInfo another){
		// Subtracting this from the other gives descending order. For example, rank 5 against rank
		// 3 yields 3 - 5 = -2, so the rank-5 item sorts first. Values must stay small enough that
		// the difference cannot overflow an int.
		int j = another.getRank() - getRank();
		// Flow only decides between equal ranks, with the larger flow first.
		return j == 0 ? (another.getFlow() - getFlow()) : j; 
	}	
    public Bitmap getIcon() {
		return icon;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setIcon( Bitmap icon){
		this.icon = icon;
	}
	public void setTitle( String title){
		this.title = title;
	}
	public String getTitle(){
		return title;
	}
	public void setPrice( int price){
		this.price = price;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getDescription(){
		return description;
	}
	public void setFlow( int flow){
		this.flow = flow;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public int compareTo(Object arg0) {
		// An argument that is not a ProductInfo throws ClassCastException, and null throws
		// NullPointerException.
		return compareWith((ProductInfo)arg0);
	}
	public int getFlow() {
		return flow;
	}
	public void setCostFlow(int costFlow) {
		this.costFlow = costFlow;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	public int getCostFlow() {
		return costFlow;
	}
	public void setValidDays(int validDays) {
		this.validDays = validDays;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public int getValidDays() {
		return validDays;
	}
	public void setHasGift( int gift){
		hasGift = gift;
	}
	public void setPreferentialDescription(String preferentialDescription) {
		this.preferentialDescription = preferentialDescription;
	}
	public String getDetail() {
		return detail;
	}	
	
	public void setUseRange(int useRange) {
		this.useRange = useRange;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getUseRange() {
		return useRange;
	}
	public void setOrderMethod(int orderMethod) {
		this.orderMethod = orderMethod;
	}
	public void setTeleCode(String teleCode) {
		this.teleCode = teleCode;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAccount() {
		return account;
	}
	public void setIsExchange(int isExchange) {
		this.isExchange = isExchange;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPreferentialDescription() {
		return preferentialDescription;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getProductName() {
		return productName;
	}
	public String getTeleCode() {
		return teleCode;
	}
	public int getRank() {
		return rank;
	}
	public String getMobile() {
		return mobile;
	}
	public String getRemark() {
		return remark;
	}	

}
