/*
 * Runs on the looper passed in and turns download control messages into state changes. Pause and
 * resume act on the DownloadAppRequest stored in DataCache.downloadRequests under the url. Every
 * state goes both to the cached DownloadTask and to AppDownloadDao through setState. The states
 * used here are 1 downloading, 2 paused or failed, and 0 finished.
 */
package com.obnevan.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obnevan.data.DataCache;
import com.obnevan.data.DownloadTask;
import com.obnevan.db.AppDownloadDao;
import com.obnevan.net.DownloadAppRequest;
import com.obnevan.utility.DebugLog;

class DownloadHandler extends Handler {

	private String logTag = "DownloadHandler";
	final DownloadService service;

	DownloadHandler(DownloadService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		String url;
		switch (msg.what) {
		// State 2 is written even when no request is stored for the url, so the database row is
		// still marked paused.
		case 256: // pause
			url = (String) msg.obj;
			if (DataCache.downloadRequests.containsKey(url))
				((DownloadAppRequest) DataCache.downloadRequests.get(url)).cancel();
			setState(url, 2);
			break;
		case 257: // resume
			url = (String) msg.obj;
			// Without a stored request, resume does nothing and the state stays as it was.
			if (DataCache.downloadRequests.containsKey(url)) {
				((DownloadAppRequest) DataCache.downloadRequests.get(url)).resume();
				setState(url, 1);
			}
			break;
		case 258: // finished
			// Unlike the other cases, the url comes from the message Bundle under "url", not from
			// obj.
			url = msg.getData().getString("url");
			DataCache.downloadRequests.remove(url);
			setState(url, 0);
			break;
		case 259: // first data arrived
			DebugLog.log(logTag, "download started " + msg.obj);
			break;
		case 260: // failed or cancelled
			setState((String) msg.obj, 2);
			break;
		}
	}

	/**
	 * The database row is updated even when no task is cached for the url.
	 */
	private void setState(String url, int state) {
		if (DataCache.downloadTasks.containsKey(url))
			((DownloadTask) DataCache.downloadTasks.get(url)).setState(state);
		new AppDownloadDao(service).updateState(url, state);
	}
}
