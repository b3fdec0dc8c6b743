/*
 * Parses a JSON product list into one shared static list ordered by carrier and province
 * closeness, and reports through a handler the caller passes in. Each element of the "data" array
 * becomes an ExchangeItem with a carrier drawable and, for two carriers, an icon key. Only entries
 * with isExchange 1 and direction 1 are kept. They are split into local, same-carrier and other
 * groups against Config, each group is sorted, and the groups are joined in that order. Message 20
 * reports each failure, and message 19 always ends the call.
 */
package com.obnevan.data;

import android.content.Context;
import android.os.Handler;

import com.obnevan.R;
import com.obnevan.Config;
import com.obnevan.utility.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginProductParser extends ExchangeItem{	
	private static String logTag = "LoginProductExchange";
	/**
	 * Replaced by each parse call. It must not be null, since every path sends at least message 19
	 * on it.
	 */
	private static Handler handler = null;
	
	/**
	 * getLoginProducts returns this list itself, so its content changes with each parse.
	 */
	private static List products = new ArrayList();	
	private static List localProducts = new ArrayList();
	private static List sameCarrierProducts = new ArrayList();
	private static List otherProducts = new ArrayList();
	
	public static List<ExchangeItem> getLoginProducts(Context context){
		return products;
	}
	public static synchronized void parseLoginProducts( Context context, String data, Handler uiHandler){
		handler = uiHandler;
		
		// All four lists are emptied first, so entries from an earlier call never mix in.
		products.clear();
		localProducts.clear();
		sameCarrierProducts.clear();
		otherProducts.clear();		
		
		JSONObject jo = null;		
		try {
			jo  = new JSONObject( data);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(logTag, "analyseJSON1 解析JSON数据异常：" + e.getMessage());
			// No return follows: jo stays null, the array lookup below throws, a second 20 is sent
			// and then 19.
			handler.sendMessage(handler.obtainMessage(20, "数据解析异常"));	
		}
        
		try{
            JSONArray ja = jo.getJSONArray( "data");
            
            for( int i=0; i<ja.length(); i++){
            	try {
	            	ExchangeItem chb;
	            	JSONObject ji = (JSONObject)ja.opt(i);
	            	
	            	int type = ji.getInt("type");
	            	String teleCode = ji.getString("teleCode");
	            	String productName = ji.getString("productName");
	            	String description = ji.getString("description");
	            	String detail = ji.getString("preferentialDescription");
	            	int method = ji.getInt("orderMethod");
	            	int price = ji.getInt("price");
	            	String productCode = ji.getString("teleProductCode");
	            	int isExchange = ji.getInt("isExchange");
	            	int range = ji.getInt("useRange");
	            	int id = ji.getInt("id");
	            	int orderId = ji.getInt("orderId");
	            	int flow = ji.getInt("flow");
	            	int direction = ji.getInt("direction");
	            	String provinceCode = ji.getString( "provinceCode");
	            	
					chb = new ExchangeItem();
					chb.setType(type);
					chb.setTeleCode(teleCode);
					chb.setProductName(productName);
					chb.setPreferentialDescription(detail);
					chb.setDescription(description);
					chb.setOrderMethod(method);
					chb.setPrice(price);
					chb.setTeleProductCode(productCode);
					chb.setUseRange(range);				
					chb.setId(id);
					chb.setOrderId(orderId);
					chb.setFlow(flow);
					chb.setDirection(direction);
					chb.setProvinceCode(provinceCode);
					
					DebugLog.log(logTag, "teleCode = " + teleCode);
					
					String icon = null;
					// A teleCode that is not an integer throws here, which drops the element with
					// message 20.
					switch( Integer.valueOf(teleCode)){
					case 10000:
						chb.setIcon(context.getResources().getDrawable(R.drawable.china_telecom));
						if( direction == 1){//電信固定圖標；
							icon = "telecom_hx";
						}else{//各省圖標。
							// A province code absent from Config.provinceCodes yields a null icon
							// key.
							icon = (String) Config.provinceCodes.get(provinceCode);
						}
						chb.setIconKey(icon);
						break;
					case 10010:
						chb.setIcon(context.getResources().getDrawable(R.drawable.china_unicom));
						if( direction == 1){
							icon = "unicom_hx";//電信和聯通都相同。
						}else{
							icon = "unicom_qx";
						}
						chb.setIconKey(icon);					
						break;
					// This carrier gets a drawable but no icon key.
					case 10086:					
						chb.setIcon(context.getResources().getDrawable(R.drawable.china_mobile));
						break;
					}
					
					// Elements that fail this test are parsed and then discarded.
					if( isExchange == 1 && direction == 1){

						// Local means the province code equals Config.provinceId and the teleCode
						// equals Config.carrierServiceNumber, both compared ignoring case.
						if( Config.provinceId.equalsIgnoreCase(provinceCode) && Config.carrierServiceNumber.equalsIgnoreCase(teleCode)){
							localProducts.add(chb);//本地本網的排在前面，列表中的第一種類型。
						}else if( Config.carrierServiceNumber.equalsIgnoreCase(teleCode)){
							sameCarrierProducts.add(chb);//同網的排在中間，列表中的第二種類型。
						}else{
							otherProducts.add(chb);//非本網的排在後面，列表中的第三種類型。
						}						
					}
            	} catch (Exception e) {
            		e.printStackTrace();
        			DebugLog.log(logTag, "analyseJSON mark2解析异常！");
            		handler.sendMessage(handler.obtainMessage(20, "数据解析异常"));	
        		}
            }
			// Each group is sorted on its own with ExchangeItem's natural order, so sorting never
			// moves an item across groups.
			Collections.sort(localProducts);
			Collections.sort(sameCarrierProducts);
			Collections.sort(otherProducts);
			products.addAll(localProducts);
			products.addAll(sameCarrierProducts);
			products.addAll(otherProducts);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(logTag, "analyseJSON 解析JSON数据异常：" + e.getMessage());
			handler.sendMessage(handler.obtainMessage(20, "数据解析异常"));	
		}
		
		handler.sendMessage(handler.obtainMessage(19, "获取数据完毕"));
	}	
}
