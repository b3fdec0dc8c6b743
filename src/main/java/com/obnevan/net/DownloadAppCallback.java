/*
 * Finishes a background app download for DownloadService.handler. A confirmed file is posted as
 * message 258 with the URL in a Bundle under "url". A failure is posted as message 260 carrying
 * the URL.
 */
package com.obnevan.net;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Message;

import com.obnevan.db.AppDownloadDao;
import com.obnevan.service.DownloadService;
import com.obnevan.utility.DebugLog;

import java.io.File;

public class DownloadAppCallback {

	private String logTag = "DownloadAppComplete";
	private Context context;
	
	public DownloadAppCallback(Context context) {
		this.context = context;
	}

	public void onComplete(String apkFile, String url, int received, boolean done, String error) {
		File file = new File(apkFile);
		// A success whose file is missing sends nothing at all; every failure goes on to the
		// checks below.
		if (!done || file.exists()) {
			DebugLog.log(logTag, "apk下载回调是否成功  = "+done);
			AppDownloadDao dao = new AppDownloadDao(context);
			if (done) {
				Message msg = DownloadService.handler.obtainMessage(258, file);
				Bundle b = new Bundle();
				b.putString("url", url);
				msg.setData(b);
				DownloadService.handler.sendMessage(msg);
				DebugLog.log(logTag, "message send complete");
			}else {
				// On failure the stored row is looked up by the escaped URL. A positive stored
				// total equal to the file length counts as complete. For example, a total of 1000
				// with a 1000-byte file posts 258, while a 700-byte file posts 260.
				int totalLen = dao.queryTotalBytes("appUrl="+DatabaseUtils.sqlEscapeString(url)+" ");
				int perBytes = file.exists() ? (int)file.length() : 0;
				if (totalLen == perBytes && totalLen > 0) {
					Message msg = DownloadService.handler.obtainMessage(258, file);
					Bundle b = new Bundle();
					b.putString("url", url);
					msg.setData(b);
					DownloadService.handler.sendMessage(msg);
				}else {
					Message msg = DownloadService.handler.obtainMessage(260, url);
					DownloadService.handler.sendMessage(msg);
				}
			}
		}
	}
	
}
