/*
 * Collects the body of a user-check request through the DownloadListener hooks that HttpConnection
 * drives, then hands the whole body to CheckUserCallback. start runs each attempt on a new thread
 * through CheckUserRetryTask. That task reads connector, retryCount and cancelled straight from
 * this object.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.callback.DownloadListener;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class CheckUserRequest implements DownloadListener {

	private String logTag = "CheckUserRequest";
	private Context context;
	CheckUserCallback callback;
	private int contentLength;
	int received = 0;
	int responseCode;
	int retryCount = 0;
	boolean cancelled = false;
	HttpConnection connector;
	private StringBuilder sb;
	
	public CheckUserRequest(Context context,CheckUserCallback callback) {
		this.context = context;
		this.callback = callback;
		connector = new HttpConnection(this);
		sb = new StringBuilder();
	}

	public void start(Context context,String url, String postBody) {
		CheckUserRetryTask task = new CheckUserRetryTask(this,context,url,postBody);
		new Thread(task).start();
	}
	
	@Override
	public boolean handleResponse(HttpURLConnection connection, int contentLength, int responseCode) {
		this.contentLength = contentLength;
		// Clearing the counter and buffer for each response keeps a retried attempt from appending
		// to a partial body left by an earlier one. Only HTTP 200 is accepted.
		received = 0;
		sb.setLength(0);
		return responseCode == HttpURLConnection.HTTP_OK;
	}

	@Override
	public boolean handleChunk(byte[] bytes, int readLen) {
		received += readLen;
		if (readLen > 0) {
			// ISO-8859-1 keeps each byte as one char; the callback decodes the whole body.
			String str = new String(bytes, 0, readLen, StandardCharsets.ISO_8859_1);
			sb.append(str);
		}
		
		// Completion is judged by byte count against the announced length. For example, a 42-byte
		// body read as 30 and then 12 bytes completes on the second call. trim drops leading and
		// trailing bytes up to 0x20 before the callback sees the body.
		if (received >= contentLength) {
			callback.onComplete(responseCode, sb.toString().trim().getBytes(StandardCharsets.ISO_8859_1),
				received, true, null);
			
			return true;
		}
		
		return false;
	}
}
