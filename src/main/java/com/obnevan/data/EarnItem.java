/*
 * Turns a JSON reply into a shared static list of earn records and reports through
 * EarnListActivity.handler. parseEarnList reads appName, createTime, flow and appIcon from each
 * element of the "data" array into a new EarnItem. Failures post message 2 with an error text, and
 * a finished pass posts message 1. Parsing stores only the icon URL, not the Bitmap.
 */
package com.obnevan.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.obnevan.activity.EarnListActivity;
import com.obnevan.utility.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EarnItem {
	private static String logTag = "EarnItem";
	
	/**奖励图标*/
	private Bitmap icon;
	/**奖励图标URL*/
	private String iconUrl;
	
	/**
	 * getEarnList returns this list itself, so callers see each later clear and refill.
	 */
	private static List earnList = new ArrayList();

	public static List getEarnList() {
		return earnList;
	}	
	public static void parseEarnList(Context context, String earnedInfo){
		// Old entries go first, so after any failure the list holds only what this call added.
		earnList.clear();;
		JSONObject jo;
		
		try {
			jo  = new JSONObject( earnedInfo);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(logTag, "analyseJSON1 解析JSON数据异常：" + e.getMessage());
			EarnListActivity.handler.sendMessage(EarnListActivity.handler.obtainMessage(2, "数据解析异常"));
			// An unreadable top-level text ends here with message 2 alone, and message 1 is not
			// sent.
			return;
		}
        
		try{
            JSONArray data = jo.getJSONArray( "data");
            int count = data.length();
            
            for( int i=0; i<count; i++){
            	// A bad element posts message 2 and is skipped while the loop goes on, so several
            	// 2 messages can come before the final 1.
            	try {
	            	EarnItem item;
	            	JSONObject ji = (JSONObject)data.opt(i);
	            	String name = ji.getString("appName");
	            	String timeStr = ji.getString("createTime");
	            	int flow = ji.getInt("flow");
	            	String iconUrl = ji.getString("appIcon");
	            	
	            	item = new EarnItem();

					item.setName(name);
					
					// createTime is a string of epoch milliseconds: "86400000" formats as
					// 1970-01-02 in UTC, and the device's default zone can shift the day.
					long time = Long.valueOf(timeStr);
					Date date = new Date( time );
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					item.setDate(sdf.format(date));					
					item.setFlow(flow);
					item.setIconUrl(iconUrl);

	            	earnList.add(item);
            	} catch (Exception e) {
        			e.printStackTrace();
					DebugLog.log(logTag, "analyseJSON mark2解析异常！");
					EarnListActivity.handler.sendMessage(EarnListActivity.handler.obtainMessage(2, "数据解析异常"));
        		}
            }
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(logTag, "analyseJSON 解析JSON数据异常：" + e.getMessage());
			EarnListActivity.handler.sendMessage(EarnListActivity.handler.obtainMessage(2, "数据解析异常"));
		}
		// A missing "data" array also reaches here, which gives message 2 followed by message 1.
		DebugLog.log(logTag, "earnList size = " + earnList.size());
		EarnListActivity.handler.sendMessage(EarnListActivity.handler.obtainMessage(1, "获取数据完毕"));
	}
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	public Bitmap getIcon() {
		return icon;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	private String date;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	private String name;
	private int flow;
	public void setFlow(int flow) {
		this.flow = flow;
	}
	public int getFlow() {
		return flow;
	}
}
