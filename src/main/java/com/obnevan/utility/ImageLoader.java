/*
 * Fetches remote content over HTTP. loadBitmap decodes images and keeps them in a static per-URL
 * cache shared by all callers, and httpGetString returns a response body as text. Failures are
 * printed and come back as null.
 */
package com.obnevan.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ImageLoader {
	//增加软引用
	private static HashMap bitmapCache = new HashMap();
	
	/**
	 * 根据url加载图片
	 */
	public static Bitmap loadBitmap(String url){
		Bitmap bitmap = null;
		if (bitmapCache.containsKey(url)) {
			SoftReference reference = (SoftReference) bitmapCache.get(url);
			bitmap = (Bitmap) reference.get();
			// A cleared reference falls through to a fresh download, which then replaces the
			// entry.
			if (bitmap != null) {
				return bitmap;
			}
		}
		
		URL showUrl = null;   
		try {
			showUrl = new URL(url);  
		} catch (MalformedURLException e1) 	{
			e1.printStackTrace();
			return bitmap;
		}  
		//HttpURLConnection 连接 URL        
		HttpURLConnection conn = null;
		try{
			conn = (HttpURLConnection)showUrl.openConnection(); 
			conn.setDoInput(true);    
			//设置连接超时时间，以防阻塞应用程序                   
			conn.setConnectTimeout(10000);     
			// The ten-second limit covers only making the connection, not reading the image.
			conn.connect(); 
			InputStream is = conn.getInputStream();     
			//解析图片文件   
			bitmap = BitmapFactory.decodeStream(is);    
			// If decodeStream yields null, the cache stores a reference to null, so the next call
			// downloads again.
			is.close();
			//将图片放入缓存当中
			bitmapCache.put(url, new SoftReference(bitmap));
		}catch(IOException e){
			e.printStackTrace(); 
			if (conn != null)
				conn.disconnect();
		}
		return bitmap;
	}

	public static String httpGetString(String url,String charset)
	{
		Log.i("NetDebug", "getData >>> "+ url);
		String result = null;
		HttpGet httpget = new HttpGet(url);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			//读取超时
			HttpConnectionParams.setSoTimeout(client.getParams(), 60000);
			// The 60-second socket timeout limits waits for data. Any status other than 200 leaves
			// the result null.
			HttpResponse response = client.execute(httpget);
			if (response != null) {
				StatusLine status = response.getStatusLine();
				int code = status.getStatusCode();
				if(code == HttpStatus.SC_OK){
					// 将流信息转换为字符串
					result = EntityUtils.toString(response.getEntity(), charset);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Releases this one-off client's connections after every request, whether it succeeded
			// or not.
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	
	public static String httpGetUtf8(String url)
	{
		return httpGetString(url, HTTP.UTF_8);
	}
}
