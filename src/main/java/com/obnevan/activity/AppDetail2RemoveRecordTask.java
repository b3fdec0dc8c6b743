/*
 * Deletes the activity's app url entry from DataCache's items, downloadTasks and downloadRequests
 * maps.
 */
package com.obnevan.activity;

import com.obnevan.data.DataCache;

class AppDetail2RemoveRecordTask implements Runnable {// 安装文件已丢失，清除下载记录
	final AppDetail2Activity activity;

	AppDetail2RemoveRecordTask(AppDetail2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DataCache.items.remove(activity.appUrl);
		DataCache.downloadTasks.remove(activity.appUrl);
		DataCache.downloadRequests.remove(activity.appUrl);
	}
}
