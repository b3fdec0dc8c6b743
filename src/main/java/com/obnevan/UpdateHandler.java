package com.obnevan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obnevan.data.AppConfig;
import com.obnevan.utility.PreferenceUtils;

import java.io.File;

public class UpdateHandler extends Handler {
	
	final UpdateThread updateThread;

	public UpdateHandler(UpdateThread updateThread, Looper looper,Context ctx) {
		super(looper);
		this.updateThread = updateThread;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg == null)
			return;
		switch (msg.what) {
		case 259: // progress update
			if (UpdateThread.paused) // progress of a chunk read before the stop
				break;
			UpdateThread.downloading = true;
			UpdateThread.paused = false;
			updateThread.percent = (Integer) msg.obj;
			updateThread.remoteViews.setTextViewText(R.id.update_apk_percent, "已下载" + updateThread.percent + "%");
			updateThread.remoteViews.setProgressBar(R.id.update_apk_pb, 100, updateThread.percent, false);
			updateThread.notification.icon = android.R.drawable.stat_sys_download;
			updateThread.notification.contentView = updateThread.remoteViews;
			updateThread.notificationManager.notify(updateThread.notificationId, updateThread.notification);
			break;
		case 258: // download finished
			UpdateThread.paused = false;
			updateThread.percent = 0;
			updateThread.notificationManager.cancel(updateThread.notificationId);
			File file = (File) msg.obj;
			PreferenceUtils.setUpdateApkSize(updateThread.context, (int) file.length());
			updateThread.installApk(file, updateThread.context);
			break;
		case 256: // stop download
			UpdateThread.downloading = false;
			UpdateThread.paused = true;
			updateThread.downloadTask.cancel();
			updateThread.remoteViews.setTextViewText(R.id.update_apk_percent, "已停止，点击继续"
					+ updateThread.percent + "%");
			updateThread.notification.icon = android.R.drawable.stat_sys_download_done;
			updateThread.notification.contentView = updateThread.remoteViews;
			updateThread.notificationManager.notify(updateThread.notificationId, updateThread.notification);
			break;
		case 257: // resume download
			UpdateThread.downloading = true;
			UpdateThread.paused = false;
			File file2 = new File(updateThread.saveDir, updateThread.fileName);
			if (file2.exists()) {
				updateThread.downloadedSize = (int) file2.length();
			}
			updateThread.downloadTask.start(AppConfig.getInstance()
					.getApkUrl(), updateThread.downloadedSize,
					Config.downloadDir, Config.apkName);
			updateThread.remoteViews.setTextViewText(R.id.update_apk_percent, "已下载"
					+ updateThread.percent + "%");
			updateThread.remoteViews.setProgressBar(R.id.update_apk_pb, 100,
					updateThread.percent, false);
			updateThread.notification.icon = android.R.drawable.stat_sys_download;
			updateThread.notification.contentView = updateThread.remoteViews;
			updateThread.notificationManager.notify(updateThread.notificationId, updateThread.notification);
			break;
		case 260: // dismiss notification
			UpdateThread.paused = false;
			updateThread.notificationManager.cancel(updateThread.notificationId);
			break;
		}
	}

}
