/*
 * Logs a message to logcat when DebugReceiver's logcat or all flag is set, and also to
 * AppUtils.writeLog under the all flag only.
 */
package com.obnevan.utility;

import android.util.Log;

import com.obnevan.receiver.DebugReceiver;

public class DebugLog {
	
	public static void log(String tag,String msg)
	{
		if(DebugReceiver.logcatEnabled||DebugReceiver.allEnabled)
		{
			Log.i(tag, msg);
		}
		
		if(DebugReceiver.allEnabled)
		{
			AppUtils.writeLog(msg);
		}
	}

}
