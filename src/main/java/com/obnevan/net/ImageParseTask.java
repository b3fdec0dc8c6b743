/*
 * Fills AppState from a JSON array on a background Runnable, in one of three modes chosen at
 * construction. Mode 0 stores each "imageUrl" and its loaded Bitmap by index. Mode 1 stores each
 * "imageValue". Mode 2 replaces the item list with masked winner texts. After its loop, each mode
 * sets the matching ready flag on the owning PlayCallback; any other mode does nothing.
 */
package com.obnevan.net;

import android.graphics.Bitmap;

import com.obnevan.data.AppState;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

class ImageParseTask implements Runnable {

	final PlayCallback owner;
	
	private JSONArray items = null;
	private int count;
	private int mode;

	public ImageParseTask(PlayCallback callback, JSONArray items, int mode) {
		super();
		this.owner = callback;
		this.items = items;
		this.mode = mode;
		// The length is read once here, so a null array throws in the constructor rather than in
		// run.
		count = items.length();
	}

	public void run() {
		AppState store = AppState.getInstance();
		switch (mode) {
		case 0:// 获取网络图片
			for (int i = 0; i < count; i++) {
				JSONObject item = null;
				String imageUrl = null;
				Bitmap img = null;
				// A failing item is logged and skipped, and the flag is still set after the loop.
				// The name is stored before the bitmap is loaded, so a failed load leaves the name
				// without a bitmap.
				try {
					item = (JSONObject) items.opt(i);
					imageUrl = item.getString("imageUrl");
					store.setName(i, imageUrl);
					img = ImageLoader.loadBitmap(imageUrl);
					store.setBitmap(i, img);
				} catch (Exception e) {
					DebugLog.log(owner.logTag, "解析或获取图片异常！");
				}
			}
			owner.urlsReady = true;
			break;
		case 1:// 获取图片值
			for (int i = 0; i < count; i++) {
				JSONObject item = null;
				int imageValue = 0;
				try {
					item = (JSONObject) items.opt(i);
					imageValue = item.getInt("imageValue");
					store.setValue(i, imageValue);
				} catch (Exception e) {
					DebugLog.log(owner.logTag, "解析或获取图片值异常");
				}
			}
			owner.valuesReady = true;
			break;
		case 2:
			store.clearItems();
			for (int i = 0; i < count; i++) {
				JSONObject item = null;
				String phone =null;
				int flow = 0;
				try {
					item = (JSONObject) items.opt(i);
					phone = item.getString("phone");
					flow = item.getInt("flow");
					// Keeps characters 0–2 and 7–10 of the number. For example, "13812345678" with
					// a flow of 100 becomes "恭喜138xxxx5678中了100M". A number shorter than 11
					// characters throws and is skipped.
					phone = "恭喜"+phone.substring(0, 3)+"xxxx"+phone.substring(7, 11);
					store.addItem(phone+"中了"+flow+"M");
				} catch (Exception e) {
					DebugLog.log(owner.logTag, "解析或获取中奖信息异常");
				}
			}
			owner.adsReady = true;
			break;
		default:
			break;
		}
	}
}
