package com.obnevan.data;

/**
 * <b>功能描述：</b><br>可兑换流量包数据类<br>
 */
public class ExchangeProduct extends ProductInfo{

}
