/*
 * Service started once per download. onStartCommand looks up the cached DownloadTask for "appUrl"
 * and marks it 1. It then creates a DownloadAppRequest and stores it in DataCache.downloadRequests
 * so DownloadHandler can pause or resume it. Finally it starts the request from the "curBytes"
 * offset.
 */
package com.obnevan.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obnevan.Config;
import com.obnevan.data.DataCache;
import com.obnevan.data.DownloadTask;
import com.obnevan.net.DownloadAppCallback;
import com.obnevan.net.DownloadAppRequest;

import java.io.File;

/**
 * 商城应用下载服务。每次启动按 "appUrl" 和 "curBytes" 开始（或续传）一个下载，
 * 文件存到 Config.downloadDir 下，进度和结果由 handler 处理。
 */
public class DownloadService extends Service {

	/**
	 * Set in onCreate, so it stays null until the service has been created once.
	 */
	public static Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new DownloadHandler(this, Looper.getMainLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String appUrl = intent == null ? null : intent.getStringExtra("appUrl");
		// A null intent or a url with no cached task is ignored, and the service asks not to be
		// restarted.
		if (appUrl == null || !DataCache.downloadTasks.containsKey(appUrl))
			return START_NOT_STICKY;
		int curBytes = intent.getIntExtra("curBytes", 0);
		DownloadTask task = (DownloadTask) DataCache.downloadTasks.get(appUrl);
		task.setState(1);

		// savePath 以 "/" 结尾，DownloadAppRequest 回报的是 savePath+fileName
		String savePath = Config.downloadDir;
		new File(savePath).mkdirs();
		DownloadAppRequest request = new DownloadAppRequest(getApplicationContext(),
				new DownloadAppCallback(getApplicationContext()));
		// Replaces any earlier request stored for the same url, so later pause and resume messages
		// reach this one.
		DataCache.downloadRequests.put(appUrl, request);
		request.start(appUrl, curBytes, savePath, task.getFileName());
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
