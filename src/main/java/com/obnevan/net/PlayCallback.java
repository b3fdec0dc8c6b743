/*
 * Handles the finished play request: a transfer failure, a result other than 1 or a parse error
 * ends in 83, and anything else in 82. For resultCode 0 it first starts three ImageParseTask
 * threads for the image URL, image value and game ad arrays, stores the game fields in AppState,
 * and waits until urlsReady, valuesReady and adsReady are all true before posting.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obnevan.data.AppState;
import com.obnevan.utility.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts 82 on success and 83 on failure, each with resultCode as the message object.
 */
public class PlayCallback {

	private Context context;
    private Handler handler = null;
    String logTag = "PlayComplete";
	/**
	 * Volatile so that writes made on other threads are seen by the wait loop in onComplete.
	 */
	volatile boolean urlsReady = false;
	volatile boolean valuesReady = false;
	volatile boolean adsReady = false;
    
    public PlayCallback(Context context, Handler handler)
    {
    	this.context = context;
    	this.handler = handler;
    }
    
	public void onComplete(int resultCode, byte[] data, int totalSize, boolean success, String errorMsg)
	{
		boolean isOk = true;
		if(data == null) isOk = false;
		if(!isOk)
		{
			//提示信息
			handler.sendMessage(handler.obtainMessage(83, resultCode));
			return;
		}
		else if(!success)
		{
			//提示信息
			handler.sendMessage(handler.obtainMessage(83, resultCode));
			return;
		}
		String message = new String(data);
		if(isOk)
		{
			//解析JSON数据
			DebugLog.log(logTag, "获取JSON数据内容是 ：" + message);
			// A body without a readable result throws before errorCode changes, so it is answered
			// with 83 from the catch; e.g. result 2 also posts 83.
			int errorCode = 0;
	        int chance;
	        int control;
	        int firstPlay;
	        int fromValue;
	        int toValue;
	        int idb;
	        String gameName;
	        String gameInstruction;
			try
			{
				JSONObject json = new JSONObject(message);
				errorCode = json.getInt("result");
				if(errorCode == 1)
				{
					// Only resultCode 0 parses the image arrays and game fields. Other codes with
					// result 1 post 82 straight away.
					if(resultCode == 0)
					{
						// All three arrays are fetched before any thread starts, so a missing one
						// starts none of them.
						JSONArray jsonArray0 = json.getJSONArray("imageUrlArray");
						JSONArray jsonArray1 = json.getJSONArray("imageValueArray");
						JSONArray jsonArray2 = json.getJSONArray("gameAdArray");
						ImageParseTask imageTask0 = new ImageParseTask(this, jsonArray0, 0);
						ImageParseTask imageTask1 = new ImageParseTask(this, jsonArray1, 1);
						ImageParseTask imageTask2 = new ImageParseTask(this, jsonArray2, 2);
						//开始三个对图片的解析-同时线程
						Thread imageThread0 = new Thread(imageTask0);
						Thread imageThread1 = new Thread(imageTask1);
						Thread imageThread2 = new Thread(imageTask2);
						imageThread0.start();
						imageThread1.start();
						imageThread2.start();
						//解析game模块的Json数据
						chance = json.getInt("chance");
						control = json.getInt("control");
						firstPlay = json.getInt("firstPlay");
						fromValue = json.getInt("fromValue");
						toValue = json.getInt("toValue");
						idb = json.getInt("idb");
						gameName = json.getString("gameName");
						gameInstruction = json.getString("gameInstruction");
						
						// AppState is filled before the wait, so these values are in place by the
						// time 82 is handled.
						AppState.getInstance().setChance(chance);
						AppState.getInstance().setControl(control);
						AppState.getInstance().setFirstPlay(firstPlay);
						AppState.getInstance().setFromValue(fromValue);
						AppState.getInstance().setToValue(toValue);
						AppState.getInstance().setIdb(idb);
						AppState.getInstance().setGameName(gameName);
						AppState.getInstance().setGameInstruction(gameInstruction);
						//等待三个解析线程全部完成
						while(true)
						{
							// The loop ends only when all three flags are true; until then this
							// thread does nothing else and no message is posted.
							if(urlsReady && valuesReady && adsReady)
							{
								break;
							}
						}
					}
					handler.sendMessage(handler.obtainMessage(82, resultCode));
				}
				else
				{
					handler.sendMessage(handler.obtainMessage(83, resultCode));
				}
			}
			catch(Exception e)
			{
				Log.i(logTag, "获取JSON数据或解析异常 ：" + e.getMessage());
				handler.sendMessage(handler.obtainMessage(83, resultCode));
				return;
			}
		}
	}
}
