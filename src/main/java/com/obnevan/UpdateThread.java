package com.obnevan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.obnevan.data.AppConfig;
import com.obnevan.net.DownloadApkCallback;
import com.obnevan.net.DownloadApkRequest;

import java.io.File;

public class UpdateThread extends Thread { // 自动更新线程

	private static Handler mainHandler;
	
	public static Handler getMainHandler(){
		return mainHandler;
	}

	private String threadName = "SystemThread";
	
	public static boolean downloading = false; //是否在下载中
	public static boolean updateStarted = false;
	public static boolean paused = false;
	
	private DownloadApkCallback fileDownloader=null;
	DownloadApkRequest downloadTask  = null;
	Notification notification; // 通知栏
	NotificationManager notificationManager;
	RemoteViews remoteViews;
	int notificationId = 1234;
	private File apkFile = Config.apkFile;
	Context context;
	int downloadedSize = 0;
	private int initialPercent = 0; // 下载百分比
	String saveDir, fileName;
	private int lastPercent = 0;
	int percent = 0;
	
	private String apkUrl;
	private UpdateReceiver receiver;

	public UpdateThread(Context ctx){
		context = ctx;
		start();
	}
	
	public  static UpdateHandler updateHandler;

	final void installApk(File file, Context ctx) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		
		intent.setDataAndType(Uri.fromFile(file), type);
		ctx.startActivity(intent);
	}

	final void startDownload() { // 开始下载
		initNotification();
		updateStarted = true;
		fileDownloader = new DownloadApkCallback(context);
		downloadTask = new DownloadApkRequest(context, fileDownloader);
		downloadTask.start(AppConfig.getInstance().getApkUrl(), downloadedSize, Config.downloadDir , Config.apkName);
	}

	private void initNotification() {

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = context.getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.update_apk);
		notification.contentView = remoteViews;
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(
				"com.gcmobi.sec.apk"), 0);
		notification.setLatestEventInfo(context, "", "", pi);
		if (receiver == null) {
			receiver = new UpdateReceiver(this);
			context.registerReceiver(receiver, new IntentFilter("com.gcmobi.sec.apk"));
		}
		notificationManager.notify(notificationId, notification);
		
		apkFile = Config.apkFile;
		downloadedSize = 0;
		initialPercent = 0;
		saveDir = Config.downloadDir;
		fileName = Config.apkName;

		if (apkFile.exists()) {
			downloadedSize = (int) apkFile.length();
		}
		
		updateHandler = new UpdateHandler(UpdateThread.this, Looper.myLooper(),context);
		// 259: progress update
		Message msg = updateHandler.obtainMessage(259,
				Integer.valueOf(initialPercent));
		updateHandler.sendMessage(msg);
		
		apkUrl = AppConfig.getInstance().getApkUrl();

		downloading = true;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		mainHandler = new MainHandler(UpdateThread.this, Looper.myLooper());
		Looper.loop();
	}

	
}
