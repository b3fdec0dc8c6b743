/*
 * Parses the server's order-product reply into three static lists by product type and notifies the
 * order screen through its handler. loadOrders clears the lists, builds an ExchangeItem with an
 * icon and icon key for each data entry, files it by type and sends 37 at the end; getList picks a
 * list by a screen type code. The lists keep input order, are handed out as the live objects, and
 * both methods lock on the class.
 */
package com.obnevan.data;

import android.content.Context;

import com.obnevan.Config;
import com.obnevan.R;
import com.obnevan.activity.OrderActivity;
import com.obnevan.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListLoader extends ExchangeItem{

private static String TAG = "OrderBusiness";
	
	private static List firstTypeOrders = new ArrayList();
	private static List secondTypeOrders = new ArrayList();
	private static List thirdTypeOrders = new ArrayList();
	
	public static synchronized List getList(Context context, int type) {
		
		DebugLog.log(TAG, "getList type = " + type);
		
		// 48, 49 and 50 select the type 1, 2 and 3 lists; any other code also returns the type 3
		// list.
		switch(type){
		   case 48:
			   return firstTypeOrders;
		   case 49:
			   return secondTypeOrders;
		   case 50:
			   return thirdTypeOrders;
		   default:
			   return thirdTypeOrders;
		}
	}
	
	public static synchronized void loadOrders(Context context, String json){
		
	    JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		int len = 0;
		
		firstTypeOrders.clear();
		secondTypeOrders.clear();
		thirdTypeOrders.clear();
		
		// A parse failure is only logged here; jsonObject stays null, so the next block throws,
		// sends 38 and leaves len at 0, and the method still ends with message 37 and empty lists.
		try{
			jsonObject = new JSONObject(json);//将其转化为JSONBbject
		}catch(Exception jsone){
			jsone.printStackTrace();
			DebugLog.log(TAG, "analyseJSON1 解析JSON数据异常：" + jsone.getMessage());
		}
		
		try{
			jsonArray = jsonObject.getJSONArray("data");			
			len = jsonArray.length();
		}catch(Exception e){
			e.printStackTrace();
			DebugLog.log(TAG, "analyseJSON 解析JSON数据异常：" + e.getMessage());
			
			OrderActivity.handler.sendMessage(OrderActivity.handler.obtainMessage( 38,"数据解析异常"));
		}
		
		for(int i = 0; i < len; i++) {
        	JSONObject jsonObj;
        	try {
        		// A non-object element, a missing key or a non-numeric teleCode throws; the entry
        		// is skipped with message 38 and the loop goes on.
        		jsonObj = (JSONObject)jsonArray.opt(i);		
        		
        		int type = jsonObj.getInt("type");
        		String teleCode = jsonObj.getString("teleCode");
        		String productName = jsonObj.getString("productName");
        		String description = jsonObj.getString("description");
        		String preferentialDescription = jsonObj.getString("preferentialDescription");
        		int orderMethod = jsonObj.getInt("orderMethod");
        		int price = jsonObj.getInt("price");
        		String teleProductCode = jsonObj.getString("teleProductCode");
        		String orderTriggerContent = jsonObj.getString("orderTriggerContent");
        		String port = jsonObj.getString("port");
        		int direction = jsonObj.getInt("direction");
        		String provinceCode = jsonObj.getString("provinceCode");
        		String cityCode = jsonObj.getString("cityCode");
        		
        		ExchangeItem product = new ExchangeItem();
        		
        		product.setType(type);
        		product.setTeleCode(teleCode);
        		product.setProductName(productName);
        		product.setPreferentialDescription(preferentialDescription);
        		product.setDescription(description);
        		product.setOrderMethod(orderMethod);
        		product.setPrice(price);
        		product.setTeleProductCode(teleProductCode);
        		product.setOrderTriggerContent(orderTriggerContent);
        		product.setPort(port);
        		product.setDirection(direction);
        		product.setProvinceCode(provinceCode);
        		product.setCityCode(cityCode);
        		
        		DebugLog.log(TAG, "teleCode = " + teleCode);
        		// Config.debug is rewritten for each entry that gets this far, so after the loop
        		// it reflects the last such entry: orderMethods 1 then 2 leave it true.
        		if(orderMethod != 1)
					Config.debug = true;
				else
					Config.debug = false;

        		// Each known code gets a drawable and a key chosen by direction; a telecom entry
        		// with another direction looks its key up in Config.provinceCodes.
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
					if(direction == 1) {
						product.setIconKey("mobile_hx");
					}else {
						product.setIconKey("mobile_qx");
					}
					break;
				default:
					break;
				}
        		
		        // Types 1 and 3 are kept whatever their direction or city.
		        switch(type){
			        case 1:
			        	firstTypeOrders.add(product);
			         	break;
			        case 2:
			        	// Type 2 entries are kept only with direction 0 and a cityCode that is
			        	// blank or equal, ignoring case, to the user's city code. Types other than 1
			        	// to 3 are dropped.
			        	if(direction == 0) {
							if(cityCode.trim().length() == 0)//城市代码为空时
					        	secondTypeOrders.add(product);
							else if(cityCode.trim().equalsIgnoreCase(UserAccount.getInstance().getCityCode()))
								secondTypeOrders.add(product);
						}
			         	break;
			        case 3:
			        	thirdTypeOrders.add(product);
			         	break;
		        }

        	}catch(Exception e) {
        		e.printStackTrace();
        		DebugLog.log(TAG, "analyseJSON mark2解析异常！");
        		
    			OrderActivity.handler.sendMessage(OrderActivity.handler.obtainMessage( 38,"数据解析异常"));
        	}
        }
		
		// Sent after the loop even when entries or the whole reply failed, so 37 may follow one or
		// more 38 messages.
		OrderActivity.handler.sendMessage(OrderActivity.handler.obtainMessage( 37,"获取数据完毕"));
	}
	
}
