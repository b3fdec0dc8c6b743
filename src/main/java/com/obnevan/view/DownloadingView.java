/*
 * Shows one row of the download list for the app keyed by appUrl, filling the name, icon and
 * progress from the matching DownloadTask in DataCache.downloadTasks. Status 1 (running) shows a
 * pause button and starts a Runnable that polls the task once per second. Status 2 (paused) shows
 * a resume button and stops the polling. Pause and resume go through DownloadService, the cached
 * DownloadAppRequest and the task status. Cancel removes appUrl from the shared DataCache
 * collections, tells DownloadManagerActivity with message 320 and this row's position, and deletes
 * the matching database row.
 */
package com.obnevan.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.activity.DownloadManagerActivity;
import com.obnevan.data.DataCache;
import com.obnevan.data.DownloadTask;
import com.obnevan.db.AppDownloadDao;
import com.obnevan.net.DownloadAppRequest;
import com.obnevan.service.DownloadService;

/**
 * This is one row of the download list. Each read looks up the DownloadTask in DataCache.downloadTasks
 * by appUrl and expects the entry to be present.
 */
public class DownloadingView extends LinearLayout implements View.OnClickListener {

	String tag = "DownloadingView";
	private ImageView iconView;
	private String appName;

	private TextView appNameText;
	private TextView bytesText;
	private TextView percentText;

	private TextView pauseResumeButton;
	private TextView cancelButton;

	private ProgressBar progressBar;

	String appUrl;
	private Context context;
	
	/**
	 * Byte counts copied from the DownloadTask; every path that updates the text reads them again
	 * first.
	 */
	private int totalBytes = 0;
	private int downloadedBytes = 0;
	
	private int percent = 0;
	
	private String totalSizeText = "";
	private String downloadedSizeText = "";
	
	/**
	 * Bound to the looper of the thread that builds the view; progressUpdater is posted to and
	 * runs on that thread.
	 */
	private Handler handler;
	/**
	 * Index sent with message 320 when the row is cancelled.
	 */
	private int position;
	

	/**
	 * 进度条更新
	 */
	private Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			String status="";
			
			downloadedBytes = ((DownloadTask) DataCache.downloadTasks.get(appUrl)).getCurBytes();
			totalBytes = ((DownloadTask) DataCache.downloadTasks.get(appUrl)).getTotalBytes();
			
			// Status 2 counts as paused, so run returns before rescheduling itself, and polling
			// stays stopped until something posts progressUpdater again.
			if(((DownloadTask) DataCache.downloadTasks.get(appUrl)).getStatus()==2){
				status = "paused";
			}

			if(status.equals("paused")){
				return;
			}

			// Example: 512000 of 2048000 bytes gives 25. For 0 of 0 the division gives NaN, which
			// Math.round turns into 0.
			percent = (int) Math.round( ((double)downloadedBytes / (double) totalBytes) * 100 );
			progressBar.setProgress(percent);			
			percentText.setText(percent+"%");
			
			// Counts above 1 MiB are shown in MB with two decimals, for example 1572864 gives
			// 1.5MB; 1536 gives 1.5KB. Exactly 1048576 bytes is not above the limit and shows as
			// 1024.0KB.
			if(downloadedBytes>1024*1024){
				double d = Math.round((double)downloadedBytes/(1024*1024)*100.0)/100.0;
				downloadedSizeText = d+"MB";
			}else {
				double d = Math.round((double)downloadedBytes/(1024)*100.0)/100.0;
				downloadedSizeText = d+"KB";
			}
			
			// Same two-decimal MB rounding as above, done in three steps.
			if(totalBytes>1024*1024){
				double d = (double)totalBytes/(1024*1024);
				d = Math.round(d*100);
				d = d/100;
				totalSizeText = d+"MB";
			}else {	
				double d = Math.round((double)totalBytes/(1024)*100.0)/100.0;
				totalSizeText = d+"KB";
			}		
			
			bytesText.setText(downloadedSizeText+"/"+totalSizeText);
			
			// Removing before posting keeps only one pending copy, so repeated scheduling never
			// stacks several pollers.
			handler.removeCallbacks(progressUpdater);
			
			handler.postDelayed(progressUpdater, 1000);
		} // end run
	}; // end progressUpdater	
	

	/**
	 * Constructor
	 * @param context
	 * @param appUrl Download URL of the app
	 * @param position Position of the item in the download list
	 */
	public DownloadingView(Context context, String appUrl, int position) {
		super(context);
		this.context = context;
		this.appUrl = appUrl;
		this.position = position;
		
		handler = new Handler();
		
		initViews();
	}
	
	/**
	 * Status values other than 1 and 2 leave the button and polling unchanged, but the byte text
	 * is still refreshed.
	 */
	private void applyStatus(int status){
		Drawable d;
		
		switch(status){

		case 2:
			pauseResumeButton.setText("继续");
			d = context.getResources().getDrawable(R.drawable.list_button_resume_default);			
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set first
			// or the icon has no size.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			pauseResumeButton.setCompoundDrawables(null, d, null, null);
			if(handler!=null)
				handler.removeCallbacks(progressUpdater);
			break;

		case 1:
			pauseResumeButton.setText("暂停");
			d = context.getResources().getDrawable(R.drawable.list_button_pause_default);			
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			pauseResumeButton.setCompoundDrawables(null, d, null, null);
			if(handler==null) handler = new Handler();
			handler.removeCallbacks(progressUpdater);
			handler.postDelayed(progressUpdater, 1000);
			break;
			
		}
		
		downloadedBytes = ((DownloadTask) DataCache.downloadTasks.get(appUrl)).getCurBytes();		
		totalBytes = ((DownloadTask) DataCache.downloadTasks.get(appUrl)).getTotalBytes();
		updateProgressText();
	}
	
	/**
	 * Initialize UI components
	 */
	private void initViews() {
		// Inflated without a parent, so layout params are set here before adding the view.
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.downloading_item, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		addView(view);

		iconView = (ImageView) view.findViewById(R.id.downloading_item_icon);
		pauseResumeButton = (TextView) view.findViewById(R.id.downloading_item_pause_resume);
		cancelButton = (TextView) view.findViewById(R.id.downloading_item_cancel);

		appNameText = (TextView) view.findViewById(R.id.downloading_item_appname);
		bytesText = (TextView) view.findViewById(R.id.downloading_item_bytes);
		percentText = (TextView) view.findViewById(R.id.downloading_item_percent);
		
		progressBar = (ProgressBar) view.findViewById(R.id.downloading_item_pb);

		// Name and icon are read once; only status and byte counts are read again later.
		appName = ((DownloadTask) DataCache.downloadTasks.get(appUrl)).getAppName();
		
		iconView.setImageBitmap(((DownloadTask) DataCache.downloadTasks.get(appUrl)).getIcon());
		appNameText.setText(appName);
		
		pauseResumeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this); 
		
		// Runs last because applyStatus writes to the button and progress views found above.
		applyStatus(((DownloadTask) DataCache.downloadTasks.get(appUrl)).getStatus());
	}
	
	/**
	 * Same behaviour as applyStatus, but visible in the package so other classes can push a new
	 * status to this row.
	 */
	final void refreshStatus(int status) {
		Drawable d;
		
		switch(status){

		case 2:
			pauseResumeButton.setText("继续");
			d = context.getResources().getDrawable(R.drawable.list_button_resume_default);			
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			pauseResumeButton.setCompoundDrawables(null, d, null, null);
			
			if(handler!=null)
				handler.removeCallbacks(progressUpdater);
			break;

		case 1:
			pauseResumeButton.setText("暂停");
			d = context.getResources().getDrawable(R.drawable.list_button_pause_default);			
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			pauseResumeButton.setCompoundDrawables(null, d, null, null);
			
			if(handler==null) handler = new Handler();
			handler.removeCallbacks(progressUpdater);
			handler.postDelayed(progressUpdater, 1000);
			break;
		}
		
		downloadedBytes = ((DownloadTask) DataCache.downloadTasks.get(appUrl)).getCurBytes();		
		totalBytes = ((DownloadTask) DataCache.downloadTasks.get(appUrl)).getTotalBytes();
		updateProgressText();
	}
	
	/**
	 * Same formatting as progressUpdater, but with no status check and no rescheduling; the caller
	 * must refresh downloadedBytes and totalBytes first.
	 */
	private void updateProgressText() {
		
		percent = (int) Math.round( ((double)downloadedBytes / (double) totalBytes) * 100 );
		progressBar.setProgress(percent);			
		percentText.setText(percent+"%");
		
		if(downloadedBytes>1024*1024){
			double d = Math.round((double)downloadedBytes/(1024*1024)*100.0)/100.0;
			downloadedSizeText = d+"MB";
		}else {
			double d = Math.round((double)downloadedBytes/(1024)*100.0)/100.0;
			downloadedSizeText = d+"KB";
		}
		
		if(totalBytes>1024*1024){
			double d = Math.round((double)totalBytes/(1024*1024)*100.0)/100.0;
			totalSizeText = d+"MB";
		}else {
			double d = Math.round((double)totalBytes/(1024)*100.0)/100.0;
			totalSizeText = d+"KB";
		}
		
		bytesText.setText(downloadedSizeText+"/"+totalSizeText);
	}

	/**
	 * 下载暂停/继续操作
	 */
	private void togglePauseResume(){
		// A status other than 1 or 2 toggles nothing; only the text is refreshed.
		int status = ((DownloadTask) DataCache.downloadTasks.get(appUrl)).getStatus();
	
		if (status == 1) {
	        pauseDownload();
	      } else if (status == 2) {
	        resumeDownload();
	      }
		
		downloadedBytes = ((DownloadTask) DataCache.downloadTasks.get(appUrl)).getCurBytes();
		totalBytes = ((DownloadTask) DataCache.downloadTasks.get(appUrl)).getTotalBytes();
		updateProgressText();
	}
	
	private void cancelDownload() {
        // Runs first because pausing uses the request and task entries that are removed below.
        pauseDownload();
        if(DataCache.items.contains(appUrl)) DataCache.items.remove(appUrl);
        
        if(DataCache.downloadRequests.containsKey(appUrl)){
        	DataCache.downloadRequests.remove(appUrl);
        }
        
        if(DataCache.downloadTasks.containsKey(appUrl)){
        	DataCache.downloadTasks.remove(appUrl);
        }
        
        // The activity handler is a static field and must be non-null here.
        DownloadManagerActivity.handler.sendMessage(DownloadManagerActivity.handler.obtainMessage(320, position));
		
        AppDownloadDao downloadDao = new AppDownloadDao(context);
		
        // Quotes in the URL are doubled so they cannot end the SQL string literal
        String quotedUrl = String.valueOf(appUrl).replace("'", "''");
		downloadDao.delete("appUrl='"+quotedUrl+"' ");
	}

	
	/**
	 * Sends message 256 with appUrl to the service when its handler exists. The button is switched
	 * to resume whether or not a request was cached.
	 */
	private void pauseDownload() {		
		if(DownloadService.handler!=null){
			Message msg = DownloadService.handler.obtainMessage(256, appUrl);
			DownloadService.handler.sendMessage(msg);
		}
		
		if(DataCache.downloadRequests.containsKey(appUrl)){
			// When no request is cached, the task status is left as it was.
			final DownloadAppRequest dtr = (DownloadAppRequest) DataCache.downloadRequests.get(appUrl);
			dtr.cancel();
			((DownloadTask) DataCache.downloadTasks.get(appUrl)).setStatus(2);
			
		}
		
		pauseResumeButton.setText("继续");
		Drawable d = context.getResources().getDrawable(R.drawable.list_button_resume_default);			
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		pauseResumeButton.setCompoundDrawables(null, d, null, null);
		
		if(handler!=null)
			handler.removeCallbacks(progressUpdater);
	}

	
	/**
	 * When a request is cached, it is resumed in place. Otherwise DownloadService is started with
	 * the current byte count, so it can continue from that offset.
	 */
	private void resumeDownload() {
		if(DataCache.downloadRequests.containsKey(appUrl)){
			final DownloadAppRequest dtr = (DownloadAppRequest) DataCache.downloadRequests.get(appUrl);
	        dtr.resume();
	        ((DownloadTask) DataCache.downloadTasks.get(appUrl)).setStatus(1);
	      } else {
	    	Intent intent = new Intent(context, DownloadService.class);   
	  	
	        // Avoids a duplicate entry when the same app is resumed again.
	        if(!DataCache.items.contains(appUrl)){
	        	DataCache.items.add(appUrl);
	        }
	        
	        intent.putExtra("curBytes", ((DownloadTask) DataCache.downloadTasks.get(appUrl)).getCurBytes());
	        intent.putExtra("appUrl", appUrl);	 
	        	        
	        context.startService(intent);
	      }		
		 
		pauseResumeButton.setText("暂停");
		Drawable d = context.getResources().getDrawable(R.drawable.list_button_pause_default);			
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		pauseResumeButton.setCompoundDrawables(null, d, null, null);
		
		// Restarts the one-second polling.
		if(handler==null) handler = new Handler();
		handler.removeCallbacks(progressUpdater);
		handler.postDelayed(progressUpdater, 1000);		
	}

	/**
	 * Removes any pending poll, so no more updates run for this row.
	 */
	public void stopProgressUpdates() {
		if(handler!=null)
			handler.removeCallbacks(progressUpdater);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		switch(v.getId()){
		case R.id.downloading_item_pause_resume:
			togglePauseResume();
			break;
		case R.id.downloading_item_cancel:
			cancelDownload();
			break;
		}
	}
	
	
}
