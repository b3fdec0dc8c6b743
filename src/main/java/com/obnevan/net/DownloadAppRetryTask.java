/*
 * Runs one download attempt from previousTotalBytes. On failure it restarts through start up to
 * three times unless cancelled, then reports done false with the path, the URL and a fixed
 * network-error text.
 */
package com.obnevan.net;

class DownloadAppRetryTask implements Runnable {
	final DownloadAppRequest request;
	
	DownloadAppRetryTask(DownloadAppRequest request) {
		this.request = request;
	}
	
	@Override
	public void run() {
		if(!request.connector.executeFromOffset(request.context, request.url, null,
				request.previousTotalBytes)) {
			if(request.retryCount < 3 && !request.cancelled) {
				request.retryCount++;
				request.start(request.url, request.previousTotalBytes, request.savePath, request.fileName);
			} else {
				request.callback.onComplete(request.savePath + request.fileName,
						request.url, request.received, false,
						"网络超时或目的地址不可达，请重试！");
			}
		}
	}
}
