/*
 * Downloads an app to savePath/fileName, keeping the AppDownloadDao row and the DownloadTask in
 * DataCache.downloadTasks updated on every chunk. start records the target and runs
 * DownloadAppRetryTask on a new thread. resume restarts from the bytes already written. cancel
 * sets cancelled and stops the connection, so no retry follows. The finished download is reported
 * to DownloadAppCallback by path and URL.
 */
package com.obnevan.net;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Message;

import com.obnevan.data.DataCache;
import com.obnevan.data.DownloadTask;
import com.obnevan.db.AppDownloadDao;
import com.obnevan.callback.DownloadListener;
import com.obnevan.service.DownloadService;
import com.obnevan.utility.DebugLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * 断点续传
 *
 */
public class DownloadAppRequest implements DownloadListener {

	private String logTag = "DownloadAppRequest";
	Context context;
	DownloadAppCallback callback;
	String url;
	private int contentLength;
	int received = 0;
	/**
	 * Absolute offset of the next write: previousTotalBytes plus bytes written in this attempt.
	 * resume uses it as the new starting point.
	 */
	private int receivedAllBytes = 0;
	int retryCount = 0;
	HttpConnection connector;
	int previousTotalBytes = 0;
	String savePath;
	String fileName;
	boolean cancelled = false;
	/**
	 * Set after the first chunk so that message 259 goes out once. Only resume clears it, not
	 * start, so a retry does not send it again.
	 */
	private boolean isLoad = false;
	
	public DownloadAppRequest(Context context, DownloadAppCallback callback) {
		this.context = context;
		this.callback = callback;
		connector = new HttpConnection(this);
		cancelled = false;
	}
	
	public void resume() {
		isLoad = false;
		cancelled = false;
		DebugLog.log(logTag, "start recvBytes = " +receivedAllBytes);
		// For example, after a download started at 0 has written 300 bytes, resume starts again
		// with previousTotalBytes 300.
		start(url, receivedAllBytes, savePath, fileName);
	}
	
	public void start(String url,int previousTotalBytes, String savePath, String fileName) {
		this.url = url;
		this.previousTotalBytes = previousTotalBytes;
		this.savePath = savePath;
		this.fileName = fileName;
		this.receivedAllBytes = previousTotalBytes;
		DownloadAppRetryTask task = new DownloadAppRetryTask(this);
		new Thread(task).start();
	}
	
	public void cancel() {
		cancelled = true;
		if (connector != null) {
			connector.cancel();
		}
	}

	@Override
	public boolean handleResponse(HttpURLConnection conn, int length, int rcode) {
		DebugLog.log(logTag, "NetRecvHeader mContentLength = "+length+", responseCode = "+rcode);
		boolean result = false;
        // Rejects lengths of zero or below and anything above 671088640 bytes. Both 200 and 206
        // are accepted, and received starts again at zero for the new response.
        if (length <= 0 || length > 671088640)
        	return false;
        contentLength = length;
        received = 0;
        if((rcode == HttpURLConnection.HTTP_OK) || (rcode == HttpURLConnection.HTTP_PARTIAL))
        	result = true;
        return result;
	}
	
	@Override
	public boolean handleChunk(byte[] bytes, int length) {
        if (length > 0) {
            try {
    			File f = new File(savePath, fileName);
                RandomAccessFile outputStream = new RandomAccessFile(f,
                        "rw");
                try {
                    outputStream.seek(this.receivedAllBytes);
                    outputStream.write(bytes, 0, length);
                    // The counters advance only after write returns, so a failed write is never
                    // counted in the offset that resume uses.
                    received += length;
                    this.receivedAllBytes += length;
                } finally {
                    outputStream.close();
                }
            } catch (Exception e) {
                DebugLog.log(logTag, "下载数据保存异常");
                connector.cancel();
                return false;
            }
        }
        
        // The total is this response's length plus the resume offset: a 700-byte response resumed
        // at 300 stores totalBytes=1000. The URL is quoted with sqlEscapeString before it goes
        // into the where clause.
        String values = "totalBytes="+(contentLength+previousTotalBytes)+", curBytes="+receivedAllBytes+
        		", state=1";
        String where = "appUrl="+DatabaseUtils.sqlEscapeString(url)+" ";
		AppDownloadDao dao = new AppDownloadDao(context);
        dao.updateFields(values, where);
        
    	((DownloadTask)DataCache.downloadTasks.get(url)).setState(1);
    	((DownloadTask)DataCache.downloadTasks.get(url)).setTotalBytes(contentLength+previousTotalBytes);
    	((DownloadTask)DataCache.downloadTasks.get(url)).setCurBytes(receivedAllBytes);
		
        if (!isLoad) {
        	isLoad = true;
        	Message msg = DownloadService.handler.obtainMessage(259, url);
        	DownloadService.handler.sendMessage(msg);
        }
        // Completion is judged on this response alone. The path passed on is savePath and fileName
        // joined as plain strings.
        if (received >= contentLength) {
        	callback.onComplete(savePath+fileName,	url, received, true, "下载完成");
        	return true;
        }
        return false;
	}
}
