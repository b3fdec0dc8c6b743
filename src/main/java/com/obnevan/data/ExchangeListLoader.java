/*
 * Turns the server's JSON list of exchangeable traffic products into one ordered list for the
 * exchange screen and reports the outcome to that screen's handler. loadExchanges empties every
 * static list, parses each entry of the data array into an ExchangeItem with an icon, files it
 * into one of five group lists, sorts each group by flow and concatenates the groups into
 * allExchanges; getExchanges then hands out that same list. The lists are static and the load is
 * synchronized on the class, so readers see one list cleared and refilled in place on each load.
 */
package com.obnevan.data;

import android.content.Context;

import com.obnevan.Config;
import com.obnevan.R;
import com.obnevan.activity.ExchangeListActivity;
import com.obnevan.utility.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangeListLoader extends ExchangeItem{
	
	private static String TAG = "ProductExchange";
	
	/**
	 * Result list read by the screen; the five lists below are scratch groups rebuilt on every
	 * load.
	 */
	private static List allExchanges = new ArrayList();
	private static List localExchanges = new ArrayList();
	private static List provincialExchanges = new ArrayList();
	
	private static List pendingProvincialExchanges = new ArrayList();
	
	private static List mobileExchanges = new ArrayList();
	private static List unicomExchanges = new ArrayList();
	private static List telecomExchanges = new ArrayList();

	public static List getExchanges(Context context) {
		return allExchanges;
	}
	
	/**
	 * 解析可兑换产品，依次按本省、本网、电信、联通、移动合并到总列表。
	 */
	public static synchronized void loadExchanges(Context context, String json){
		
	    JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		int len = 0;
		
		// Clearing first means a load that fails at the top level leaves allExchanges empty rather
		// than holding items from an earlier load.
		allExchanges.clear();
		localExchanges.clear();
		provincialExchanges.clear();
		pendingProvincialExchanges.clear();	
		mobileExchanges.clear();			
		unicomExchanges.clear();
		telecomExchanges.clear();
		
		try{
			jsonObject = new JSONObject(json);//将其转化为JSONBbject
		}catch(Exception jsone){
			jsone.printStackTrace();
			DebugLog.log(TAG, "analyseJSON1 解析JSON数据异常：" + jsone.getMessage());
			
			// Message 48 carries the error text; the method returns without sending the completion
			// message 41.
			ExchangeListActivity.handler.sendMessage(ExchangeListActivity.handler.obtainMessage( 48,"数据解析异常"));
			return;
		}
		
		try{
			jsonArray = jsonObject.getJSONArray("data");			
			len = jsonArray.length();
		}catch(Exception e){
			e.printStackTrace();
			DebugLog.log(TAG, "analyseJSON 解析JSON数据异常：" + e.getMessage());
			
			// A reply without a data array ends the same way, with nothing loaded.
			ExchangeListActivity.handler.sendMessage(ExchangeListActivity.handler.obtainMessage( 48,"数据解析异常"));
			return;
		}
		
		for(int i = 0; i < len; i++) {
        	JSONObject jsonObj;
        	try {
        		// A non-object element fails the cast, and a missing key or a non-numeric teleCode
        		// throws; each such entry is caught below, reported with message 48 and skipped
        		// while the loop goes on.
        		jsonObj = (JSONObject)jsonArray.opt(i);	
        		
        		int type = jsonObj.getInt("type");
        		String teleCode = jsonObj.getString("teleCode");
        		String productName = jsonObj.getString("productName");
        		String description = jsonObj.getString("description");
        		String preferentialDescription = jsonObj.getString("preferentialDescription");
        		int orderMethod = jsonObj.getInt("orderMethod");
        		int price = jsonObj.getInt("price");
        		String teleProductCode = jsonObj.getString("teleProductCode");
        		int isExchange = jsonObj.getInt("isExchange");
        		int useRange = jsonObj.getInt("useRange");
        		int id = jsonObj.getInt("id");
        		int orderId = jsonObj.getInt("orderId");
        		int flow = jsonObj.getInt("flow");
        		int direction = jsonObj.getInt("direction");
        		String provinceCode = jsonObj.getString("provinceCode");
        		
        		ExchangeItem product = new ExchangeItem();
        		
        		product.setType(type);
        		product.setTeleCode(teleCode);
        		product.setProductName(productName);
        		product.setPreferentialDescription(preferentialDescription);
        		product.setDescription(description);
        		product.setOrderMethod(orderMethod);
        		product.setPrice(price);
        		product.setTeleProductCode(teleProductCode);
        		product.setUseRange(useRange);
        		product.setId(id);
        		product.setOrderId(orderId);
        		product.setFlow(flow);
        		product.setDirection(direction);
        		product.setProvinceCode(provinceCode);
        		
        		DebugLog.log(TAG, "teleCode = " + teleCode);
        		
        		// Icons are chosen before the listing filter, so skipped entries still load a
        		// drawable; code 10086 gets an icon but no icon key here, and a telecom entry with
        		// another direction takes its key from Config.provinceCodes by province code.
        		switch (Integer.valueOf(teleCode)) {
				case 10000:
					product.setIcon(context.getResources().getDrawable(R.drawable.china_telecom));
					if(direction == 1) {
						product.setIconKey("telecom_hx");
					}else {
						product.setIconKey((String) Config.provinceCodes.get(provinceCode));
					}
					break;
				case 10010:
					product.setIcon(context.getResources().getDrawable(R.drawable.china_unicom));
					if(direction == 1) {
						product.setIconKey("unicom_hx");
					}else {
						product.setIconKey("unicom_qx");
					}
					break;
				case 10086:
					product.setIcon(context.getResources().getDrawable(R.drawable.china_mobile));
					break;
				default:
					break;
				}
        		
		        // Only entries with isExchange 1 and direction 1 are listed. Matching both
		        // Config.provinceId and the carrier goes to local. Same carrier in another province
		        // goes to provincial. Otherwise the entry goes to its carrier's list, and unknown
		        // codes are dropped.
		        if(isExchange == 1) {
					if(direction == 1) {
						if(Config.provinceId.equalsIgnoreCase(provinceCode)
								&& Config.carrierServiceNumber.equalsIgnoreCase(teleCode))
							localExchanges.add(product);
						else if(Config.carrierServiceNumber.equalsIgnoreCase(teleCode))
							provincialExchanges.add(product);
						else {
							switch (Integer.valueOf(teleCode)) {
							case 10000:
								telecomExchanges.add(product);
								break;
							case 10010:
								unicomExchanges.add(product);
								break;
							case 10086:
								mobileExchanges.add(product);
								break;
							default:
								break;
							}
						}
					}else
						continue;
				} else{
					continue;
				}
        	}catch(Exception e) {
        		e.printStackTrace();
        		DebugLog.log(TAG, "analyseJSON mark2解析异常！");
        		
    			// One message 48 goes out per bad entry, yet the completion message 41 below is
    			// still sent with whatever did load.
    			ExchangeListActivity.handler.sendMessage(ExchangeListActivity.handler.obtainMessage( 48,"数据解析异常"));
        	}
        }
		
		// Each group is sorted by flow on its own before joining, so flow order holds only within
		// a group; a local item with flow 500 still comes before a provincial item with flow 10.
		Collections.sort(localExchanges);
		Collections.sort(provincialExchanges);
		Collections.sort(telecomExchanges);
		Collections.sort(unicomExchanges);
		Collections.sort(mobileExchanges);
		
		allExchanges.addAll(localExchanges);//本省
		allExchanges.addAll(provincialExchanges);//本网
		allExchanges.addAll(telecomExchanges);//电信
		allExchanges.addAll(unicomExchanges);//联通
		allExchanges.addAll(mobileExchanges);//移动
		
		ExchangeListActivity.handler.sendMessage(ExchangeListActivity.handler.obtainMessage(41,"获取数据完毕"));
	}

}
