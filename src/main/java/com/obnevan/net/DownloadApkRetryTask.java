/*
 * Runs one download attempt from previousTotalBytes. On failure it returns silently while
 * UpdateThread.paused is set. Otherwise it restarts through start up to three times, then reports
 * the failure to the callback.
 */
package com.obnevan.net;

import com.obnevan.UpdateThread;

class DownloadApkRetryTask implements Runnable {
	final DownloadApkRequest request;
	
	DownloadApkRetryTask(DownloadApkRequest request) {
		this.request = request;
	}
	
	@Override
	public void run() {
		if(!request.connector.executeFromOffset(request.context, request.url, null,
				request.previousTotalBytes)) {
			if (UpdateThread.paused) {
				return;
			}
			if(request.retryCount < 3) {
				request.retryCount++;
				request.start(request.url, request.previousTotalBytes, request.savePath, request.fileName);
			} else {
				request.callback.onComplete(
						request.responseCode, null, request.received, false,
						"网络超时或目的地址不可达，请重试！");
			}
		}
	}
}
