/*
 * Shows one product from a shared list and drives its download through a single action button.
 * onResume calls init, which picks the list from the list-type extra and fills the views from the
 * item at the index extra. init then reads the DataCache.downloadTasks entry for the item's store
 * URL to choose the button label. Taps start a download through DownloadService, pause or resume
 * it with handler messages, install the finished file or launch the installed app, chosen by the
 * task's state. A progressTask runnable is posted on the UI handler after one second while a
 * download runs, and it is removed in onPause.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevan.R;
import com.obnevan.data.DataCache;
import com.obnevan.data.DownloadTask;
import com.obnevan.data.MallDataParser;
import com.obnevan.data.ProductInfo;
import com.obnevan.db.AppDownloadDao;
import com.obnevan.db.DownloadAppHelper;
import com.obnevan.service.DownloadService;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.PreferenceUtils;
import com.velvatra.android.diyofferwall.util.PackageUtils;

import java.io.File;
import java.util.List;

/**
 * Acts as its own click listener for the back and action buttons; onClick dispatches by view id.
 */
public class AppDetail2Activity extends Activity implements View.OnClickListener
{
	private String tag = "AppDetail2Activity";
	private ImageView appImage;
	private TextView titleText;
	private TextView sizeText;
	private TextView downloadCountText;
	private TextView versionText;
	private TextView dateTimeText;
	private TextView descriptionText;
	private TextView tryText;
	private View actionButton;
	private Button backButton;
	
	/**
	 * Application context used for toasts, network checks, package lookups, the database and
	 * preferences.
	 */
	Context appContext;
	private Intent intent;
	private DownloadAppHelper dbHelper;
	Handler handler;
	/**
	 * Store URL of the shown item. It is the key into DataCache.downloadTasks, DataCache.items and
	 * DataCache.downloadRequests, the database row filter and the preference entries.
	 */
	String appUrl;
	ProgressBar progressBar;
	TextView progressText;
	private int resourceId;
	private int exchangeFlow;
	int curBytes;
	int totalBytes;
	/**
	 * Task state codes as the switches use them: 0 leads to installing, 1 to pausing, 2 to
	 * continuing and 3 to opening the app.
	 */
	private int state;
	int percent;
	private int listType;
	private int itemIndex;
	private List appList;
	
	/**
	 * Posted on handler one second after a download starts, resumes or is shown running; removed
	 * in onPause, in pauseDownload and when init finds state 0.
	 */
	Runnable progressTask = new AppDetail2ProgressTask(this);
	
	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escapeSql(String value)
	{
		// Example: a URL containing it's becomes it''s; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	private void init()
	{
		appImage = (ImageView)findViewById(R.id.app_detail_image);
		titleText = (TextView)findViewById(R.id.app_detail_title);
		sizeText = (TextView)findViewById(R.id.app_detail_size);
		downloadCountText = (TextView)findViewById(R.id.app_detail_count);
		versionText = (TextView)findViewById(R.id.app_detail_version);
		tryText = (TextView)findViewById(R.id.app_detail_try);
		dateTimeText = (TextView)findViewById(R.id.app_detail_datetime);
		descriptionText = (TextView)findViewById(R.id.app_detail_description);
		progressText = (TextView)findViewById(R.id.app_detail_progress_text);
		backButton = (Button)findViewById(R.id.app_detail_back_button);
		actionButton = findViewById(R.id.app_detail_button);
		progressBar = (ProgressBar)findViewById(R.id.app_detail_pb);
		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		
		// Missing extras default to -1 for the list type and 0 for the index.
		listType = intent.getIntExtra("list-type", -1);
		itemIndex = intent.getIntExtra("index", 0);
		// Only 4, 5 and 6 assign appList; the index is read from whichever of the three
		// MallDataParser lists is chosen.
		switch(listType)
		{
		case 4:
			appList = MallDataParser.featuredList;
			break;
		case 5:
			appList = MallDataParser.moreAppList;
			break;
		case 6:
			appList = MallDataParser.moreGameList;
			break;
		}
		ProductInfo info = (ProductInfo)appList.get(itemIndex);
		titleText.setText(info.getName());
		appImage.setImageBitmap(info.getIcon());
		
		//size
		float size = info.getSize();
		// Sizes above exactly 1 MB show in MB with two decimals: 2621440 bytes scales to 250
		// hundredths, then 2.5MB.
		if(size > (1024*1024))
		{	
			float round = Math.round(size / (1024.0*1024) * 100.0) / 100.0f;
			sizeText.setText("大小:" + round + "MB");
		}
		else
		{
			// The rounded hundredths are divided by 100L in long arithmetic, which drops the
			// decimals: 512000 bytes gives 50000, then 500 and 500KB. 1048576 bytes lands here as
			// 1024KB.
			float newSize = Math.round(size / 1024.0 * 100.0) / 100L;
			int k = (int)newSize;
			sizeText.setText("大小:" + k + "KB");
		}
		
		//download count
		downloadCountText.setText(info.getDownCount() + "次下载");
		
		//version
		versionText.setText("版本:" + info.getVersion());
		
		//date and time
		dateTimeText.setText("时间:" + info.getDate());
		
		//app detail description
		descriptionText.setText("软件详情：\n" + info.getDescription());
		// Lets the long description scroll inside its TextView.
		descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
		//try it now
		tryText.setText(info.getActivePrompt());
		
		appUrl = info.getStorePath();
		
		resourceId = info.getResourceId();
		exchangeFlow = info.getExchangeFlow();
		DebugLog.log(tag, "initView url = " + appUrl);
		// With no cached task for this URL, the button offers a free download and the bar is
		// hidden.
		if(!DataCache.downloadTasks.containsKey(appUrl))
		{
			progressText.setText("免费下载");
			progressBar.setVisibility(View.GONE);
		}
		else
		{
			state = ((DownloadTask)DataCache.downloadTasks.get(appUrl)).getState();
			// A downloaded app found installed becomes state 3, which opens it.
			if(state == 0 && PackageUtils.isPackageInstalled(appContext, ((DownloadTask)DataCache.downloadTasks.get(appUrl)).getPkgName()))
				((DownloadTask)DataCache.downloadTasks.get(appUrl)).setState(state = 3);
			switch(state)
			{
			case 0:
				progressText.setText("安装");
				progressBar.setVisibility(View.GONE);
				handler.removeCallbacks(progressTask);
				break;
			case 1:
				totalBytes = ((DownloadTask)DataCache.downloadTasks.get(appUrl)).getTotalBytes();
				curBytes = ((DownloadTask)DataCache.downloadTasks.get(appUrl)).getCurBytes();
				// Percent is truncated: 512 of 2048 bytes gives 25. A task still at 0 of 0 bytes
				// gives NaN, which casts to 0.
				percent = (int)((double)(curBytes)/(double)totalBytes * 100);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(percent);
				progressText.setText("点击暂停(" + percent + "%)");
				// Only the running state schedules the refresh here.
				handler.postDelayed(progressTask, 1000L);
				break;
			case 2:
				totalBytes = ((DownloadTask)DataCache.downloadTasks.get(appUrl)).getTotalBytes();
				curBytes = ((DownloadTask)DataCache.downloadTasks.get(appUrl)).getCurBytes();
				percent = (int)((double)(curBytes)/(double)totalBytes * 100);
				progressBar.setProgress(percent);
				progressText.setText("点击继续(" + percent + "%)");
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 3:
				progressText.setText("打开");
				progressBar.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	private void startDownload(Context context)
	{
		Intent intent = new Intent(AppDetail2Activity.this, DownloadService.class);
		
		DownloadTask task = new DownloadTask();
		task.setIcon(((ProductInfo)appList.get(itemIndex)).getIcon());
		task.setIconPath(((ProductInfo)appList.get(itemIndex)).getIconPath());
		task.setName(((ProductInfo)appList.get(itemIndex)).getName());
		task.setPackageName(((ProductInfo)appList.get(itemIndex)).getPackageName());
		task.setPackageEnter(((ProductInfo)appList.get(itemIndex)).getPackageEnter());
		task.setAppUrl(appUrl);
		task.setCurBytes(0);
		task.setTotalBytes(0);
		task.setState(1);
		// The task is registered in DataCache before the service starts, so the next init or tap
		// finds it in state 1.
		DataCache.items.add(appUrl);
		DataCache.downloadTasks.put(appUrl, task);
		AppDownloadDao dao = new AppDownloadDao(context);
		// The quoted URL forms the row filter. An existing row is overwritten with the new task's
		// progress, and otherwise a new row is inserted.
		String where = "appUrl='" + escapeSql(appUrl) + "' ";
		if(dao.exists(where))
		{
			dao.updateProgress(task, where);
		}
		else
		{
			dao.insert(task);
		}
		
		intent.putExtra("curBytes", 0);
		intent.putExtra("appUrl", appUrl);
		startService(intent);
		
		// These locals shadow the fields. The resource id and exchange flow are saved in
		// preferences keyed by URL.
		int resourceId = ((ProductInfo)appList.get(itemIndex)).getResourceId();
		int exchangeFlow = ((ProductInfo)appList.get(itemIndex)).getExchangeFlow();
		PreferenceUtils.setResId(appContext, appUrl, resourceId);
		PreferenceUtils.setFlow(appContext, appUrl, exchangeFlow);
		handler.postDelayed(progressTask, 1000L);
	}
	
	private void installApp()
	{
		// The file name comes from the cached task, and a null result means no file was found.
		File file = AppUtils.findDataFile(((DownloadTask)DataCache.downloadTasks.get(appUrl)).getFileName());
		if(file != null)
		{
			AppUtils.installApk(file, appContext);
		}
		else
		{
			Toast.makeText(appContext, "找不到安装文件", Toast.LENGTH_LONG).show();
			AppDownloadDao dao = new AppDownloadDao(appContext);
			String where = "appUrl='" + escapeSql(appUrl) + "' ";
			String hasAppUrl = dao.queryAppUrl(where);
			DebugLog.log(tag, "appUrl = " + hasAppUrl);
			// The row is deleted only when the query returned a URL for this filter.
			if(hasAppUrl != null)
				dao.delete(where);
			removeMissingRecord();
		}
	}
	
	private void reDownload(Context context)
	{
		Intent intent = new Intent(this, DownloadService.class);
		// The contains check keeps each URL in DataCache.items only once when a download is
		// restarted.
		if(!DataCache.items.contains(appUrl))
		{
			DataCache.items.add(appUrl);
		}
		
		// The saved byte count goes to the service as curBytes, where startDownload sends 0.
		int curBytes = ((DownloadTask)DataCache.downloadTasks.get(appUrl)).getCurBytes();
		DebugLog.log(tag, "reDownload curBytes = " + curBytes);
		intent.putExtra("curBytes", curBytes);
		intent.putExtra("appUrl", appUrl);
		startService(intent);
	}

	
	private void removeMissingRecord()
	{
		// Runs AppDetail2RemoveRecordTask on a new background thread.
		new Thread(new AppDetail2RemoveRecordTask(this)).start();
	}
	
	private void pauseDownload()
	{
		// Pausing is sent only when the URL is in downloadRequests. Otherwise nothing happens and the
		// refresh keeps running.
		if(DataCache.downloadRequests.containsKey(appUrl))
		{
			Message msg = DownloadService.handler.obtainMessage(256, appUrl);
			DownloadService.handler.sendMessage(msg);
			handler.removeCallbacks(progressTask);
		}
	}
	
	private void openApp()
	{
		// Package and main component names come from the cached task and are passed to
		// AppUtils.launchComponent.
		String pkgName = ((DownloadTask)DataCache.downloadTasks.get(appUrl)).getPkgName();
		String mainName = ((DownloadTask)DataCache.downloadTasks.get(appUrl)).getMainName();
		DebugLog.log(tag, "pkgName = " + pkgName + "-->mainName = " + mainName);
		AppUtils.launchComponent(appContext, pkgName, mainName);
	}
	
	private void continueDownload()
	{
		// A URL not in downloadRequests is restarted through the service from its saved byte count.
		// Otherwise message 257 goes to the service handler.
		if(!DataCache.downloadRequests.containsKey(appUrl))
		{
			reDownload(appContext);
		}
		else
		{
			Message msg = DownloadService.handler.obtainMessage(257, appUrl);
			DownloadService.handler.sendMessage(msg);
		}
		handler.postDelayed(progressTask, 1000L);
	}
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.app_detail_back_button:
			finish();
			break;
		case R.id.app_detail_button:
			DebugLog.log(tag, "app_detail_button is pressed!");
			//check network
			if(!AppUtils.isNetworkConnected(appContext) && !AppUtils.isWifiConnected(appContext))
			{
				Toast.makeText(appContext, "网络不通，请检查网络设置！", Toast.LENGTH_LONG).show();
			}
			else
			{
				if(!DataCache.downloadTasks.containsKey(appUrl))
				{
					progressText.setText("正在准备下载");
					startDownload(appContext);
				}
				else
				{
					state = ((DownloadTask)DataCache.downloadTasks.get(appUrl)).getState();
					// The label set before each call names the next action. A paused task (2)
					// shows the pause prompt as it resumes, and a running one (1) shows the
					// continue prompt as it pauses. Both reuse the percent from the last init.
					switch(state)
					{
					case 0:
						installApp();
						progressText.setText("安装");
						progressBar.setVisibility(View.GONE);
						break;
					case 3:
						openApp();
						progressBar.setVisibility(View.GONE);
						progressText.setText("打开");
						break;
					case 2:
						progressBar.setVisibility(View.VISIBLE);	
						progressText.setText("点击暂停" + "(" + percent + "%)");
						continueDownload();
						break;
					case 1:
						progressBar.setVisibility(View.VISIBLE);
						progressText.setText("点击继续" + "(" + percent + "%)");
						pauseDownload();
						break;
					}
				}
			}
			
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail);
		// These fields are set here before onResume calls init, which needs intent, handler and
		// appContext.
		appContext = this.getApplicationContext();
		intent = getIntent();
		handler = new Handler();
        dbHelper = DownloadAppHelper.getInstance(this);
        DebugLog.log(tag, "onCreate");
	}
	
	@Override
	protected void onDestroy()
	{
		DebugLog.log(tag, "onDestroy");
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		DebugLog.log(tag, "onPause");
		// Stops the scheduled refresh while the screen is hidden; onResume rebuilds the view and
		// reschedules the refresh if the task is still running.
		handler.removeCallbacks(progressTask);
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		DebugLog.log(tag, "onResume");
		// The null checks restore any field that is not set, so init can run on every resume.
		if(appContext == null)
		{
			appContext = this.getApplicationContext();
		}
		if(intent == null)
		{
			intent = getIntent();
		}
		if(handler == null)
		{
			handler = new Handler();
		}
		if(dbHelper == null)
		{
			dbHelper = DownloadAppHelper.getInstance(this);
		}
		// Because init runs on every resume, the labels and progress reflect the current DataCache
		// state each time the screen returns.
		init();
		super.onResume();
	}
}
