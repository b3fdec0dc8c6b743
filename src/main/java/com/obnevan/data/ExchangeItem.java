/*
 * Holds one carrier traffic product as a plain bean: the loaders fill its fields from a server
 * entry, attach a carrier icon and then sort lists of these items. Ordering comes from compareTo,
 * which compares flow values only, so a sorted list runs from the smallest flow to the largest.
 * Items with equal flow keep their input order, since Collections.sort is stable.
 */
package com.obnevan.data;

import android.graphics.drawable.Drawable;

public class ExchangeItem implements Comparable{
	
	private int id;
	private int orderId;
	private int type;
	private int direction;
	private int orderMethod;//订购方式
	private int flow;//流量
	/**
	 * The loaders pass this to Integer.valueOf, so a non-numeric code makes them drop the entry.
	 */
	private String teleCode;//运营商号码
	
	private int useRange;
	private int price;
	/**
	 * Starts at 0 until setHasGive is called; the other int fields rely on the Java default of 0.
	 */
	private int hasGive = 0;
	
	private String productName;//产品名
	private String telProductCode;	
	private String province;
	private String desc;

	private String provinceKey;
	/**
	 * Drawable chosen by telephone code in the loaders; iconKey holds a separate string key picked
	 * alongside it.
	 */
	private Drawable icon;
	
	private String iconKey;
	private String orderTriggerContent;
	private String port;
	private String provinceCode;
	private String cityCode;
	private String preferentialDescription;
	private String account;
	private String toUser;
	private String exchangeDate;//兑换日期
	private String giveDate;//赠送日期
	
	/**
	 * Returns a negative, zero or positive difference; for flows 30 and 100 it gives -70, so the
	 * 30 item sorts first.
	 */
	public int compareByFlow(ExchangeItem other) {
		return getFlow() - other.getFlow();
	}

	//-----------------------------------------------------------------------------
	public void setId(int iv) {
		id = iv;
	}

	public int getId() {
		return id;
	}

	public void setOrderId(int iv) {
		orderId = iv;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setType(int iv) {
		type = iv;
	}

	public int getType() {
		return type;
	}
	
	public void setTeleCode(String iv) {
		teleCode = iv;
	}

	public String getTeleCode() {
		return teleCode;
	}
	
	public void setProductName(String sv) {
		productName = sv;
	}

	public String getProductName() {
		return productName;
	}
	
	public void setDescription(String sv) {
		desc = sv;
	}
	
	public String getDescription() {
		return desc;
	}

	public void setOrderMethod(int iv) {
		orderMethod = iv;
	}

	public int getOrderMethod() {
        return orderMethod;
    }
	
	public void setFlow(int iv) {
		flow = iv;
	}

	public int getFlow() {
		return flow;
	}
	
	public void setPrice(int iv) {
		price = iv;
	}
	
	public int getPrice() {
		return price;
	}
	
	public void setTeleProductCode(String iv) {
		telProductCode = iv;
	}
	
	public String getTeleProductCode() {
		return telProductCode;
	}
	
	public void setUseRange(int iv) {
		useRange = iv;
	}

	public int getUseRange() {
		return useRange;
	}
	
	public void setHasGive(int iv) {
		hasGive = iv;
	}

	public int getHasGive() {
		return hasGive;
	}	
	
	public void setOrderTriggerContent(String sv) {
		orderTriggerContent = sv;
	}

	public String getOrderTriggerContent() {
		return orderTriggerContent;
	}

	public void setIcon(Drawable drawable) {
		this.icon = drawable;
	}

	public Drawable getIcon() {
		return icon;
	}
	
	/**
	 * Lets Collections.sort order raw lists of these items; the argument is cast, so a list that
	 * mixes in another type fails with ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		return compareByFlow((ExchangeItem) another);
	}
	
	public void setIconKey(String sv) {
		this.iconKey = sv;
	}
	
	public String getIconKey() {
		return iconKey;
	}
	
	public void setDirection(int iv) {
		direction = iv;
	}

	public int getDirection() {
		return direction;
	}
	
	public void setPort(String sv) {
		port = sv;
	}

	public String getPort() {
		return port;
	}
	
	public void setAccount(String sv) {
		account = sv;
	}

	public String getAccount() {
		return account;
	}
	
	public void setToUser(String sv) {
		toUser = sv;
	}

	public String getToUser() {
		return toUser;
	}
	
	public void setPreferentialDescription(String sv) {
		preferentialDescription = sv;
	}

	public String getPreferentialDescription() {
		return preferentialDescription;
	}
	
	public void setProvinceCode(String sv) {
		provinceCode = sv;
	}

	public String getProvinceCode() {
		return provinceCode;
	}
	
	public void setCityCode(String sv) {
		cityCode = sv;
	}
	
	public void setExchangeDate(String sv) {
		exchangeDate = sv;
	}

	public String getExchangeDate() {
		return exchangeDate;
	}
	
	public void setGiveDate(String sv) {
		giveDate = sv;
	}

	public String getGiveDate() {
		return giveDate;
	}
	
	public void setProvince(String sv) {
		province = sv;
	}

	public String getProvince() {
		return province;
	}
	
	public void setProvinceKey(String sv) {
		provinceKey = sv;
	}

	public String getProvinceKey() {
		return provinceKey;
	}
}
