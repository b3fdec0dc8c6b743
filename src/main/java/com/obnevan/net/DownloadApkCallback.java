/*
 * Ends an app-update download by clearing the UpdateThread flags and posting message 258 with
 * Config.apkFile, or message 260, to UpdateThread.updateHandler. Only done and the file on disk
 * are consulted, and the other parameters are ignored.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Message;

import com.obnevan.Config;
import com.obnevan.UpdateThread;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.PreferenceUtils;

import java.io.File;

public class DownloadApkCallback {

	private String logTag = "DownloadApkComplete";
	private Context context;
	
	public DownloadApkCallback(Context context) {
		this.context = context;
	}

	public void onComplete(int responseCode, byte[] bytes, int received, boolean done, String error) {
		File apkFile = Config.apkFile;
        DebugLog.log(logTag, "apk下载回调是否成功  = "+done);
        // Both flags are cleared on every outcome, success or failure, before any message is
        // posted.
        UpdateThread.downloading = false;
        UpdateThread.updateStarted = false;
        if (done) {
        	Message msg = UpdateThread.updateHandler.obtainMessage(258, apkFile);
        	UpdateThread.updateHandler.sendMessage(msg);
        }else {
        	int totalLen = PreferenceUtils.getUpdateApkSize(context);
        	int perBytes = apkFile.exists() ? (int)apkFile.length() : 0;
    		// A failed transfer still counts as finished when the file length equals the positive
    		// size stored in preferences. For example, a stored 5000000 with a 5000000-byte file
    		// posts 258, while a 4999000-byte file or a stored 0 posts 260.
    		if (totalLen == perBytes && totalLen > 0) {
    			//单独用本地判断安装包的大小是否能够安装
    			Message msg = UpdateThread.updateHandler.obtainMessage(258, apkFile);
    			UpdateThread.updateHandler.sendMessage(msg);
    		}else {
    			Message msg = UpdateThread.updateHandler.obtainMessage(260, null);
        		UpdateThread.updateHandler.sendMessage(msg);
    		}
        }
	}
}
