/*
 * Downloads the update APK into savePath/fileName, resuming at previousTotalBytes. HttpConnection
 * drives handleResponse and handleChunk, which write each chunk at its absolute file offset and
 * post progress to UpdateThread.updateHandler. start records the target and launches
 * DownloadApkRetryTask on a new thread. Completion goes to DownloadApkCallback with a null body,
 * since the data already sits on disk.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Message;

import com.obnevan.UpdateThread;
import com.obnevan.callback.DownloadListener;
import com.obnevan.utility.DebugLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class DownloadApkRequest implements DownloadListener {

	private String logTag = "DownloadApkRequest";
	Context context;
	DownloadApkCallback callback;
	String url;
	private int contentLength;
	int received = 0;
	int responseCode;
	/**
	 * Absolute file offset of the next write: previousTotalBytes plus everything written in the
	 * current attempt.
	 */
	private int receivedAllBytes = 0;
	int retryCount = 0;
	HttpConnection connector;
	private int mLastProcess = 0;
	int previousTotalBytes = 0;
	String savePath;
	String fileName;
	
	public DownloadApkRequest(Context context, DownloadApkCallback callback) {
		this.context = context;
		this.callback = callback;
		connector = new HttpConnection(this);
	}
	
	public void cancel() {
		if (connector != null) {
			connector.cancel();
		}
	}
	
	public void start(String url,int previousTotalBytes, String savePath, String fileName) {
		this.url = url;
		this.previousTotalBytes = previousTotalBytes;
		this.savePath = savePath;
		this.fileName = fileName;
		// Every start, including a retry, rewinds the write offset to previousTotalBytes, so a
		// retried attempt overwrites from the same point.
		this.receivedAllBytes = previousTotalBytes;
		DownloadApkRetryTask task = new DownloadApkRetryTask(this);
		new Thread(task).start();
	}

	@Override
	public boolean handleResponse(HttpURLConnection conn, int length, int rcode) {
		DebugLog.log(logTag, "NetRecvHeader");
		boolean result = false;
        // Lengths of zero or below, or above 67108864 bytes, are refused before contentLength is
        // stored. Otherwise both 200 and 206 are accepted.
        if (length <= 0 || length > 67108864)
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
    			// The file is reopened and closed for each chunk, so nothing stays open between
    			// calls. A write error cancels the connection and returns false.
    			File f = new File(savePath, fileName);
                RandomAccessFile outputStream = new RandomAccessFile(f,
                        "rw");
                try {
                    outputStream.seek(this.receivedAllBytes);
                    outputStream.write(bytes, 0, length);
                } finally {
                    outputStream.close();
                }

            } catch (Exception e) {
                DebugLog.log(logTag, "下载数据保存异常");
                cancel();
                return false;
            }
        }

        //该值是本次接收到的大小
        received += length;
        //该值是接收到的全部大小，需要指定开始的位置写入新的数据
        receivedAllBytes += length;
        
        // Percentage of the whole file, counting bytes from earlier attempts. With 400 bytes saved
        // and a 600-byte response, reaching 650 gives 65. The double division avoids integer
        // truncation to 0. A message goes out only after a rise of at least 5 points.
        int process = (int) (((double)(receivedAllBytes)/(contentLength+previousTotalBytes))*100);
        if (process - mLastProcess >= 5) {
        	DebugLog.log(logTag, "handler precent = " + process);
        	mLastProcess = process;
        	Message msg = UpdateThread.updateHandler.obtainMessage(259, process);
        	UpdateThread.updateHandler.sendMessage(msg);
        }

        // Completion compares only this response's bytes with its length, so a resumed download
        // ends once the remaining part has arrived.
        if (received >= contentLength) {
        	//数据接收完毕
        	callback.onComplete(responseCode,	null, received, true, "下载完成");
        	return true;
        }
        return false;
	}
}
