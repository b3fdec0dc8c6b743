/*
 * Wraps SharedPreferences in static getter and setter pairs spread over three private stores:
 * system_file, user_file and download_file. Each call opens its store afresh. Each setter writes
 * one key and saves it with commit(), which writes synchronously; its boolean result is ignored. A
 * getter must name the same store and key as its setter, or it only ever returns its default.
 */
package com.obnevan.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtils {

	private static String TAG = "PreferenceSetting";

	public static void setFirstStart(Context context,boolean isFirstStart)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		editor.putBoolean("firstStart", isFirstStart);
		editor.commit();
	}
	
	public static boolean isFirstStart(Context context)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		// With nothing stored this returns true, so the app counts as on its first start until
		// setFirstStart(context, false) has been saved.
		return shared.getBoolean("firstStart", true);
	}
	
	public static void setPushEnabled(Context context,int pushType,boolean isEnabled)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		String preName = "push_total";
		// Maps pushType to a key: 96 to push_total, 97 to push_sound and 98 to push_vibrate. Any
		// other value, for example 42, matches no case and keeps push_total, so it overwrites the
		// overall push setting.
		switch(pushType)
		{
		case 96:
			preName = "push_total";
			break;
		case 97:
			preName = "push_sound";
			break;
		case 98:
			preName = "push_vibrate";
			break;
		}
		editor.putBoolean(preName,isEnabled);
		editor.commit();
	}


	public static boolean isPushEnabled(Context context,int pushType)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		String preName = "push_total";
		// Uses the same mapping as setPushEnabled, so an unknown type reads push_total. Every push
		// key reads true until it is saved as false.
		switch(pushType)
		{
		case 96:
			preName = "push_total";
			break;
		case 97:
			preName = "push_sound";
			break;
		case 98:
			preName = "push_vibrate";
			break;
		}
		return shared.getBoolean(preName, true);
	}

	public static void setUserRemember(Context context,boolean isUserRemember)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		editor.putBoolean("user-remember", isUserRemember);
		editor.commit();
	}
	
	public static boolean isUserRemember(Context context)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		// Remembering the user defaults to true until it is explicitly turned off.
		return shared.getBoolean("user-remember", true);
	}
	
	public static void setWifiDownload(Context context,int isWifiDownload)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		editor.putInt("wifi-download", isWifiDownload);
		editor.commit();
	}
	
	public static int getWifiDownload(Context context)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		// Stored as an int, not a boolean. With nothing saved the result is 1.
		return shared.getInt("wifi-download", 1);
	}
	
	public static void setUserName(Context context,String userName)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		editor.putString("user-name", userName);
		editor.commit();
	}
	
	public static String getUserName(Context context)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		// Returns an empty string when no user name has been saved.
		return shared.getString("user-name", "");
	}
	
	public static void setUserPass(Context context,String userPass)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		editor.putString("user-pass", userPass);
		editor.commit();
	}
	
	public static String getUserPass(Context context)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		// Reads back an empty string when nothing has been saved.
		return shared.getString("user-pass", "");
	}
	
	public static void setResId(Context context,String flag,int resId)
	{
		SharedPreferences shared =  context.getSharedPreferences("download_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		// The key joins a fixed prefix with the caller's flag, so each flag gets its own entry.
		// For flag x the key is resId-x.
		editor.putInt("resId-"+flag, resId);
		editor.commit();
	}
	
	public static int getResId(Context context,String flag)
	{
		SharedPreferences shared =  context.getSharedPreferences("download_file", Context.MODE_PRIVATE);   
		// -1 means no value has been saved for this flag.
		return shared.getInt("resId-"+flag, -1);
	}

	public static void setFlow(Context context,String flag,int downloadId)
	{
		SharedPreferences shared =  context.getSharedPreferences("download_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		// Saved in download_file next to the resId entries. The flow- prefix keeps them apart, so
		// flag x has both resId-x and flow-x.
		editor.putInt("flow-"+flag, downloadId);
		editor.commit();
	}
	
	public static int getFlow(Context context,String flag)
	{
		SharedPreferences shared =  context.getSharedPreferences("download_file", Context.MODE_PRIVATE);   
		// Like getResId, this returns -1 when nothing has been stored for the flag.
		return shared.getInt("flow-"+flag, -1);
	}

	public static void setEncryptKey(Context context,String enpryctKey)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		// The key is spelled enpryct-key, and getEncryptKey must use the same spelling to find it.
		editor.putString("enpryct-key", enpryctKey);
		editor.commit();
	}
	
	public static String getEncryptKey(Context context)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		return shared.getString("enpryct-key", "");
	}
	
	public static void setUpdateApkSize(Context context,int apkSize)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		editor.putInt("update-apk-size", apkSize);
		editor.commit();
	}
	
	public static int getUpdateApkSize(Context context)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		// Reads as 0 when no size has been saved.
		return shared.getInt("update-apk-size", 0);
	}
	
	public static void setUpdateVercode(Context context,int updateVercode)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		editor.putInt("update-vercode", updateVercode);
		editor.commit();
	}
	
	public static int getUpdateVercode(Context context)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		// An unset update version code reads as 1, unlike the apk size, which reads as 0.
		return shared.getInt("update-vercode", 1);
	}

	public static void setTodayCount(Context context,int todayCount)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		editor.putInt("today-count", todayCount);
		editor.commit();
	}
	
	public static int getTodayCount(Context context)
	{
		SharedPreferences shared =  context.getSharedPreferences("system_file", Context.MODE_PRIVATE);   
		// today-count is kept in system_file, while exchanged and saved below are kept in
		// user_file.
		return shared.getInt("today-count", 0);
	}

	public static void setExchanged(Context context,int exchanged)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		editor.putInt("exchanged", exchanged);
		editor.commit();
	}
	
	public static int getExchanged(Context context)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		// Reads as 0 until setExchanged has stored a value.
		return shared.getInt("exchanged", 0);
	}

	public static void setSaved(Context context,int saved)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		Editor editor = shared.edit();
		editor.putInt("saved", saved);
		editor.commit();
	}
	
	public static int getSaved(Context context)
	{
		SharedPreferences shared =  context.getSharedPreferences("user_file", Context.MODE_PRIVATE);   
		// Reads as 0 until setSaved has stored a value.
		return shared.getInt("saved", 0);
	}
}
