package com.obnevan.data;

/**
 * <b>功能描述：</b><br>商城应用数据类<br>
 */
public class ExchangeProduct extends ProductInfo{

}
