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
	
	public static List getExchangedList(Context context){
		return exchangedList;
	}
	/**
	 * Rebuilds the shared static list under the class lock. It ends with message 41 to
	 * ExchangeListActivity.handler, or 48 when the text or its data array could not be read.
	 */
	public static synchronized void parseExchangedList( Context context, String data){
		exchangedList.clear();
		JSONObject jo = null;
		
		try {
			jo  = new JSONObject( data);
		} catch (Exception e) {
			e.printStackTrace();
			// jo stays null here, so the outer try fails at once and the list stays empty.
			DebugLog.log(logTag, "analyseJSON1 解析JSON数据异常：" + e.getMessage());	
		}
        
		try{
            JSONArray ja = jo.getJSONArray( "data");
            
            for( int i=0; i<ja.length(); i++){
            	try {
	            	ExchangeItem chb;
	            	JSONObject ji = (JSONObject)ja.opt(i);
	            	
	            	String logoCode = ji.getString("teleCode");
	            	String productName = ji.getString("productName");
	            	String description = ji.getString("description");
	            	String detail = ji.getString("preferentialDescription");
	            	int id = ji.getInt("id");
	            	int orderId = ji.getInt("productId");
	            	int sentFlag = ji.getInt("hasGive");
	            	int flow = ji.getInt("costFlow");
	            	String displayName = ji.getString("account");
	            	String mobile = ji.getString("useMobile");
	            	
	            	long time = ji.getLong("exchangeTime");
	            	long syncTime = ji.getLong("updateTime");
	            	
	            	chb = new ExchangeItem();
	            	chb.setTeleCode(logoCode);
	            	chb.setProductName(productName);
	            	chb.setPreferentialDescription(detail);
	            	chb.setDescription(description);
					chb.setId(id);
					chb.setOrderId(orderId);
					// hasGive is stored as the extra flag.
					chb.setExtraFlag(sentFlag);
					chb.setFlow(flow);
					// The account goes into remark and useMobile into displayName; readers must
					// look there for them.
					chb.setRemark(displayName);
					chb.setDisplayName(mobile);
					
					Date date = new Date( time );
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String dateStr = sdf.format(date);
					// note holds the exchange date and backupCode the update date, both as
					// yyyy-MM-dd in the default time zone.
					chb.setNote(dateStr);
					
					date = new Date( syncTime );
					dateStr = sdf.format(date);
					chb.setBackupCode(dateStr);
					
					DebugLog.log(logTag, "teleCode = " + logoCode);
					
					// A non-numeric teleCode throws before the add, dropping the entry. Codes
					// other than these three leave the icon unset.
					switch( Integer.valueOf(logoCode)){
					case 10000:
						chb.setIcon(context.getResources().getDrawable(R.drawable.china_telecom));
						break;
					case 10010:
						chb.setIcon(context.getResources().getDrawable(R.drawable.china_unicom));
						break;
					case 10086:
						chb.setIcon(context.getResources().getDrawable(R.drawable.china_mobile));
						break;
					}
					
	            	exchangedList.add(chb);
            	} catch (Exception e) {
        			// Bad entries are skipped with only a log line.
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
