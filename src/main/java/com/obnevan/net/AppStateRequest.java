/*
 * Gathers an HTTP response body for an AppStateCallback on a background thread. startRequest hands
 * the work to a retry task on a new thread. The HttpConnection built in the constructor calls
 * handleResponse once per attempt and handleChunk for each block read. When receivedLength reaches
 * contentLength, the trimmed body goes to the callback. Counters and buffer are reset at the start
 * of every attempt, so a retry never mixes in bytes from an earlier failed one.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.callback.DownloadListener;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class AppStateRequest implements DownloadListener {

	private Context context;
	AppStateCallback callback;
	HttpConnection connection;
	
	private int contentLength;
	private StringBuilder buffer;
	int receivedLength = 0;
	
	private String logTag = "ReportRequest";
	int retryCount = 0;
	boolean cancelled = false;
	int resultCode;
	
	public AppStateRequest(Context context, AppStateCallback callback)
	{
		this.context = context;
		this.callback = callback;
		this.connection = new HttpConnection(this);
		this.buffer = new StringBuilder();
	}

	public void startRequest(Context context, String url, final String postData)
	{
		AppStateRetryTask task = new AppStateRetryTask(this, context, url, postData);
		Thread thread = new Thread(task);
		thread.start();
	}

	@Override
	public boolean handleResponse(HttpURLConnection connection, int size, int code)
	{
		contentLength = size;
		receivedLength = 0;
		buffer.setLength(0);
		if (code == HttpURLConnection.HTTP_OK) return true;
		else return false;
	}

	@Override
	public boolean handleChunk(byte[] data, int size)
	{
		boolean returned = false;
		receivedLength += size;
		
		String message = null;
		
		if(size > 0)
		{
			// ISO-8859-1 keeps each byte as one char; the callback decodes the whole body.
			message = new String(data, 0, size, StandardCharsets.ISO_8859_1);
			buffer.append(message);
		}
		
		// With contentLength -1 (length unknown), the first non-empty chunk already passes this
		// test.
		if (receivedLength >= contentLength)
		{
			callback.onComplete(resultCode, buffer.toString().trim().getBytes(StandardCharsets.ISO_8859_1), receivedLength, true, null);
			returned = true;
		}
		return returned;
	}
}
