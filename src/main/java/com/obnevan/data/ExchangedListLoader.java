/*
 * Turns a JSON reply of past exchanges into a shared static list of ExchangeItem records for
 * ExchangeListActivity. Each element of the "data" array supplies codes, names, descriptions, ids,
 * flow cost, account, mobile and two epoch-millisecond times. The times become date strings, and
 * the teleCode picks a carrier icon drawable. Results and failures reach the activity only through
 * its static handler.
 */
package com.obnevan.data;

import android.content.Context;

import com.obnevan.R;
import com.obnevan.activity.ExchangeListActivity;
import com.obnevan.utility.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangedListLoader extends ExchangeItem{	
	private static String logTag = "ExchangedList";
	private static List exchangedList = new ArrayList();
	
	/**
	 * Returns the list field itself, not a copy, and ignores the context.
	 */
	public static List getExchangedList(Context context){
		return exchangedList;
	}
	/**
	 * Rebuilds the shared static list under the class lock. It ends with message 41 to
	 * ExchangeListActivity.handler, or 48 when the text or its data array could not be read.
	 */
	public static synchronized void parseExchangedList( Context context, String data){
		// Clearing first means a failed parse leaves only the items this call added.
		exchangedList.clear();
		JSONObject jo = null;
		
		try {
			jo  = new JSONObject( data);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(logTag, "analyseJSON1 解析JSON数据异常：" + e.getMessage());	
		}
        
		// When the text could not be read, jo is still null, so this lookup throws into the catch
		// that sends 48.
		try{
            JSONArray ja = jo.getJSONArray( "data");
            
            for( int i=0; i<ja.length(); i++){
            	// A failing element is logged and dropped without a handler message, and the loop
            	// goes on, so 41 can follow with fewer items than the array holds.
            	try {
	            	ExchangeItem item;
	            	JSONObject ji = (JSONObject)ja.opt(i);
	            	
	            	String teleCode = ji.getString("teleCode");
	            	String productName = ji.getString("productName");
	            	String description = ji.getString("description");
	            	String preferentialDescription = ji.getString("preferentialDescription");
	            	int id = ji.getInt("id");
	            	// productId is stored through setOrderId, costFlow through setFlow and
	            	// useMobile through setToUser.
	            	int orderId = ji.getInt("productId");
	            	int hasGive = ji.getInt("hasGive");
	            	int flow = ji.getInt("costFlow");
	            	String account = ji.getString("account");
	            	String useMobile = ji.getString("useMobile");
	            	
	            	long exchangeTime = ji.getLong("exchangeTime");
	            	long updateTime = ji.getLong("updateTime");
	            	
	            	item = new ExchangeItem();
	            	item.setTeleCode(teleCode);
	            	item.setProductName(productName);
	            	item.setPreferentialDescription(preferentialDescription);
	            	item.setDescription(description);
					item.setId(id);
					item.setOrderId(orderId);
					item.setHasGive(hasGive);
					item.setFlow(flow);
					item.setAccount(account);
					item.setToUser(useMobile);
					
					Date date = new Date( exchangeTime );
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String dateStr = sdf.format(date);
					// Both dates are yyyy-MM-dd in the default time zone; the give date is the
					// entry's updateTime.
					item.setExchangeDate(dateStr);
					
					date = new Date( updateTime );
					dateStr = sdf.format(date);
					item.setGiveDate(dateStr);
					
					DebugLog.log(logTag, "teleCode = " + teleCode);
					
					// A teleCode that is not an integer throws and drops the element. 10000, 10010
					// and 10086 each pick an icon, and any other number leaves it unset.
					switch( Integer.valueOf(teleCode)){
					case 10000:
						item.setIcon(context.getResources().getDrawable(R.drawable.china_telecom));
						break;
					case 10010:
						item.setIcon(context.getResources().getDrawable(R.drawable.china_unicom));
						break;
					case 10086:
						item.setIcon(context.getResources().getDrawable(R.drawable.china_mobile));
						break;
					}
					
	            	exchangedList.add(item);
            	} catch (Exception e) {
        			DebugLog.log(logTag, "analyseJSON mark2解析异常！");
        		}
            }
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(logTag, "analyseJSON 解析JSON数据异常：" + e.getMessage());
			ExchangeListActivity.handler.sendMessage(ExchangeListActivity.handler.obtainMessage(48, "数据解析异常"));
			return;
		}
		ExchangeListActivity.handler.sendMessage(ExchangeListActivity.handler.obtainMessage(41, "获取数据完毕"));
	}	
}
