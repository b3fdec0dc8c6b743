/*
 * Polls the download task stored under the detail page's app url. It copies the task's byte counts
 * and percent into the activity, then updates the bar and label by state. Only state 1 reposts the
 * task, one second later.
 */
package com.obnevan.activity;

import android.view.View;

import com.obnevan.data.DataCache;
import com.obnevan.data.DownloadTask;

class AppDetail2ProgressTask implements Runnable {// 刷新下载进度
	final AppDetail2Activity activity;

	AppDetail2ProgressTask(AppDetail2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DownloadTask task = (DownloadTask) DataCache.downloadTasks.get(activity.appUrl);
		// With no task recorded for this url there is nothing to show, and polling stops.
		if (task == null)
			return;
		activity.curBytes = task.getCurBytes();
		activity.totalBytes = task.getTotalBytes();
		// Example: 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25. The int cast truncates, so
		// 99.9 shows as 99.
		activity.percent = (int) ((double) activity.curBytes / (double) activity.totalBytes * 100);
		activity.progressBar.setProgress(activity.percent);
		// Only a running download polls again; the labels are those of init.
		switch (task.getState()) {
		case 0:
			activity.progressText.setText("安装");
			activity.progressBar.setVisibility(View.GONE);
			break;
		case 1:
			activity.progressText.setText("点击暂停(" + activity.percent + "%)");
			activity.handler.postDelayed(activity.progressTask, 1000L);
			break;
		case 2:
			activity.progressText.setText("点击继续(" + activity.percent + "%)");
			break;
		}
	}
}
