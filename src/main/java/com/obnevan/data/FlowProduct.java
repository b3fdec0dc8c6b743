package com.obnevan.data;

/**
 * <b>功能描述：</b><br>流量包数据类<br>
 */
public class FlowProduct extends ProductInfo{

}
