/*
 * Parses the mall reply and the more reply into static lists that activities read directly, then
 * tells the waiting screen through its handler. loadMallData rebuilds the banner, app and game
 * lists and a featured list that gathers every app and game from the mall reply; loadMoreData
 * rebuilds only the two more lists and leaves the mall lists alone. parseApps and parseGames build
 * items field by field, differ only in the product class they create, and add to the featured list
 * only when flag is 0. Each load clears its lists before parsing, so readers see them refilled in
 * place.
 */
package com.obnevan.data;

import android.content.Context;

import com.obnevan.activity.ExchangeActivity;
import com.obnevan.activity.MoreActivity;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析商城数据：app、binner、game 三个数组，以及"更多"页面的 app、game 两个数组。
 */
public class MallDataParser {

	private static String TAG = "MallData";
	
	/**
	 * Filled with RankedItem objects by parseBanners and sorted there.
	 */
	public static List bannerList = new ArrayList(); //在线横幅
	public static List appList = new ArrayList(); //精品软应用 
	public static List gameList = new ArrayList(); //精品手游
	/**
	 * Gets every app and then every game from the mall reply, then is sorted once in loadMallData;
	 * loadMoreData never touches it.
	 */
	public static List featuredList = new ArrayList(); //推荐
	
	public static List moreAppList = new ArrayList();
	public static List moreGameList = new ArrayList();
	
	public static void loadMallData(Context context, String json){
		
	    JSONObject jsonObject = null;
		// Slots hold the app, binner and game arrays in that order.
		JSONArray dataArray[] = new JSONArray[3];
		
		bannerList.clear();
		appList.clear();
		gameList.clear();
		featuredList.clear();
		
		try{
			jsonObject = new JSONObject(json);//将其转化为JSONBbject
		}catch(Exception jsone){
			jsone.printStackTrace();
			DebugLog.log(TAG, "analyseJSON1 解析JSON数据异常：" + jsone.getMessage());
			
			ExchangeActivity.handler.sendMessage(ExchangeActivity.handler.obtainMessage(52,"解析数据异常"));
			jsonObject = null;
			return;
		}
		
		try{
			// All three arrays are fetched before any parsing, so a reply missing any of these
			// keys fills no list and ends with message 52.
			dataArray[0] = jsonObject.getJSONArray("app");
			dataArray[1] = jsonObject.getJSONArray("binner");
			dataArray[2] = jsonObject.getJSONArray("game");

			// Flag 0 also copies each app and game into featuredList.
			parseApps( dataArray[0], appList, 0);
			parseBanners( dataArray[1] );
			parseGames( dataArray[2], gameList, 0);
			
			// featuredList holds both app and game objects, so its sort needs their compareTo to
			// accept each other; an exception from any sort is caught below and reported as 52
			// with the lists already filled.
			Collections.sort(gameList);
			Collections.sort(appList);
			Collections.sort(featuredList);
			
			// Message 51 is sent only after every list is parsed and sorted.
			ExchangeActivity.handler.sendMessage(ExchangeActivity.handler.obtainMessage( 51, "解析数据完毕"));
		}catch(Exception e){
			e.printStackTrace();
			DebugLog.log(TAG, "analyseJSON 解析三个JSON数据异常：" + e.getMessage());
			
			ExchangeActivity.handler.sendMessage(ExchangeActivity.handler.obtainMessage(52,"解析数据异常"));
		}
		
		return;
	}
	
	/**
	 * Each banner keeps orderNo as rank. A malformed entry is logged and skipped, and the rest still load.
	 */
	private static void parseBanners(JSONArray jsonArray) {
        int len = jsonArray.length();
        DebugLog.log(TAG, "parseJsonArrayForBinner jsonArray.length = " + len);
        for(int i = 0; i < len; i++) {
        	JSONObject jsonObj;
        	try {
        		// A missing key, a non-object element or an exception from loadBitmap drops only
        		// this banner; no handler message is sent for it.
        		jsonObj = (JSONObject)jsonArray.opt(i);		
        		int id = jsonObj.getInt("id");
        		int orderNo = jsonObj.getInt("orderNo");
		        String linkUrl = jsonObj.getString("linkUrl");
		        String picUrl = jsonObj.getString("picUrl");

		        RankedItem item = new RankedItem();
		        item.setId(id);
		        item.setRank(orderNo);
		        item.setLinkUrl(linkUrl);

			    // The bitmap is loaded here, during parsing, before the item joins the list.
			    item.setIcon(ImageLoader.loadBitmap(picUrl));

			    item.setPicUrl(picUrl);

			    bannerList.add(item);

        	}catch(Exception e) {
        		DebugLog.log(TAG, "parseJsonArrayForBinner mark2解析异常！");
        	}
        }
        Collections.sort(bannerList);
    }

	private static void parseGames(JSONArray jsonArray, List list, int flag) {
        int len = jsonArray.length();
        DebugLog.log(TAG, "parseJsonArrayForGame jsonArray.length = " + len);
        
        for(int i = 0; i < len; i++) {
        	JSONObject jsonObj;
        	try {
        		jsonObj = (JSONObject)jsonArray.opt(i);		
        		
        		int id = jsonObj.getInt("id");
        		int orderNo = jsonObj.getInt("orderNo");
        		int downCount = jsonObj.getInt("downCount");
        		int earningsType = jsonObj.getInt("earningsType");
        		int exchangeFlow = jsonObj.getInt("exchangeFlow");
        		int hotType = jsonObj.getInt("hotType");
        		int cpPrice = jsonObj.getInt("cpPrice");
        		int os = jsonObj.getInt("os");
        		int resourceId = jsonObj.getInt("resourceId");
        		int resourceTypeId = jsonObj.getInt("resourceTypeId");
        		int size = jsonObj.getInt("size");
        		long updateTime = jsonObj.getLong("updateTime");
        		
        		String appIconPath = jsonObj.getString("appIconPath");
        		String author = jsonObj.getString("author");
        		String description = jsonObj.getString("description");
        		String name = jsonObj.getString("name");
        		String packageName = jsonObj.getString("packageName");
        		String storePath = jsonObj.getString("storePath");
        		String version = jsonObj.getString("version");
        		String packageEnter = jsonObj.getString("packageEnter");
        		String activePrompt = jsonObj.getString("activePrompt");

        		FlowProduct product = new FlowProduct();
        		// A blank or whitespace-only path leaves the product's icon path as the product
        		// sets it by default.
        		if(appIconPath.trim().length() > 0)
        			product.setIconPath(appIconPath);
        		product.setId(id);
        		product.setRank(orderNo);
        		product.setDownCount(downCount);
        		product.setEarningsType(earningsType);
        		product.setExchangeFlow(exchangeFlow);
        		product.setHotType(hotType);
        		product.setCpPrice(cpPrice);
        		product.setOs(os);
        		product.setResourceId(resourceId);
        		product.setResourceTypeId(resourceTypeId);
        		product.setSize(size);

    			// updateTime is read as milliseconds since the epoch and shown as a date in the
    			// device's default time zone; 0 gives 1970-01-01 in a UTC zone.
    			Date mDate = new Date(updateTime);
    			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd");
    			product.setDate(sdf.format(mDate));
    			
        		product.setAuthor(author);
        		product.setDescription(description);
        		product.setName(name);
        		product.setPackageName(packageName);
        		product.setStorePath(storePath);
        		product.setVersion(version);
        		product.setPackageEnter(packageEnter);
        		product.setActivePrompt(activePrompt);
        		
		        list.add(product);
		        
		        // loadMoreData passes 1, so the more lists never feed featuredList.
		        if(flag == 0) {
		        	featuredList.add(product);
		        }

        	}catch(Exception e) {
        		DebugLog.log(TAG, "parseJsonArrayForGame mark2解析异常！");
        	}
        }
    }

	//-----------------------------------------------------------------------------
	
	public static void loadMoreData(Context context, String json){
		
	    JSONObject jsonObject = null;
		// Slots hold the app and game arrays of the more reply.
		JSONArray dataArray[] = new JSONArray[2];
		
		moreAppList.clear();
		moreGameList.clear();
		
		try{
			jsonObject = new JSONObject(json);//将其转化为JSONBbject
		}catch(Exception jsone){
			jsone.printStackTrace();
			DebugLog.log(TAG, "analyseJSON1 解析JSON数据异常：" + jsone.getMessage());
			
			// The more screen gets 1 for success and 2 for failure.
			MoreActivity.handler.sendMessage(MoreActivity.handler.obtainMessage( 2,"解析数据异常"));
			jsonObject = null;
			return;
		}
		
		try{
			// Both keys must be present; otherwise neither list is filled and message 2 is sent.
			dataArray[0] = jsonObject.getJSONArray("app");			
			dataArray[1] = jsonObject.getJSONArray("game");
			
			// Flag 1 keeps these items out of featuredList.
			parseApps( dataArray[0], moreAppList, 1);
			parseGames( dataArray[1], moreGameList, 1);
			
			Collections.sort(moreGameList);
			Collections.sort(moreAppList);
			
			MoreActivity.handler.sendMessage(MoreActivity.handler.obtainMessage( 1,"解析数据完毕"));

		}catch(Exception e){
			e.printStackTrace();
			DebugLog.log(TAG, "analyseJSON 解析JSON数据异常：" + e.getMessage());
			MoreActivity.handler.sendMessage(MoreActivity.handler.obtainMessage( 2,"解析数据异常"));
		}
		
		return;
	}
	
	private static void parseApps(JSONArray jsonArray, List list, int flag) {
        int len = jsonArray.length(); 
        DebugLog.log(TAG, "parseJsonArrayForApp jsonArray.length = " + len);
        
        for(int i = 0; i < len; i++) {
        	JSONObject jsonObj;
        	try {
        		// As in parseGames, a bad entry is logged and skipped without any handler message.
        		jsonObj = (JSONObject)jsonArray.opt(i);		
        		
        		int id = jsonObj.getInt("id");
        		int orderNo = jsonObj.getInt("orderNo");
        		int downCount = jsonObj.getInt("downCount");
        		int earningsType = jsonObj.getInt("earningsType");
        		int exchangeFlow = jsonObj.getInt("exchangeFlow");
        		int hotType = jsonObj.getInt("hotType");
        		int cpPrice = jsonObj.getInt("cpPrice");
        		int os = jsonObj.getInt("os");
        		int resourceId = jsonObj.getInt("resourceId");
        		int resourceTypeId = jsonObj.getInt("resourceTypeId");
        		int size = jsonObj.getInt("size");
        		long updateTime = jsonObj.getLong("updateTime");
        		
        		String appIconPath = jsonObj.getString("appIconPath");
        		String author = jsonObj.getString("author");
        		String description = jsonObj.getString("description");
        		String name = jsonObj.getString("name");
        		String packageName = jsonObj.getString("packageName");
        		String storePath = jsonObj.getString("storePath");
        		String version = jsonObj.getString("version");
        		String packageEnter = jsonObj.getString("packageEnter");
        		String activePrompt = jsonObj.getString("activePrompt");
        		
        		// Same field handling as parseGames, but each entry becomes an ExchangeProduct.
        		ExchangeProduct product = new ExchangeProduct();
        		if(appIconPath.trim().length() > 0)
        			product.setIconPath(appIconPath);
        		
        		product.setId(id);
        		product.setRank(orderNo);
        		product.setDownCount(downCount);
        		product.setEarningsType(earningsType);
        		product.setExchangeFlow(exchangeFlow);
        		product.setHotType(hotType);
        		product.setCpPrice(cpPrice);
        		product.setOs(os);
        		product.setResourceId(resourceId);
        		product.setResourceTypeId(resourceTypeId);
        		product.setSize(size);

    			Date mDate = new Date(updateTime);
    			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd");
    			product.setDate(sdf.format(mDate));
    			
        		product.setAuthor(author);
        		product.setDescription(description);
        		product.setName(name);
        		product.setPackageName(packageName);
        		product.setStorePath(storePath);
        		product.setVersion(version);
        		product.setPackageEnter(packageEnter);
        		product.setActivePrompt(activePrompt);
        		
		        list.add(product);
		        
		        if(flag == 0) {
		        	featuredList.add(product);
		        }

        	}catch(Exception e) {
        		DebugLog.log(TAG, "parseJsonArrayForApp mark2解析异常！");
        	}
        }
    }
	
}
