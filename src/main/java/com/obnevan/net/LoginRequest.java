/*
 * Gathers a login response as raw bytes for LoginCallback. startRequest runs LoginRetryTask on a
 * new thread, and HttpConnection calls handleResponse per attempt and handleChunk per block.
 * cancel() flags both this request and the connection.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.callback.DownloadListener;

import java.net.HttpURLConnection;

/**
 * 登录请求类
 */
public class LoginRequest implements DownloadListener {

	private Context context;
	LoginCallback callback;
	HttpConnection connection;
	
	private int contentLength;
	private byte[] buffer = null;
	int receivedLength = 0;
	/**
	 * Bytes stored in buffer so far; it grows with receivedLength, and handleResponse resets both
	 * to 0 on each attempt.
	 */
	private int chunkTotal = 0;
	
	private String logTag = "LoginRequest";
	//网络请求重试
	int retryCount = 0;
	boolean cancelled = false;
	int resultCode;
	
	public LoginRequest(Context context, LoginCallback callback)
	{
		this.context = context;
		this.callback = callback;
		this.connection = new HttpConnection(this);
	}
	
	public void cancel()
	{
		this.cancelled = true;
		if (this.connection != null)
		{
			connection.cancel();
		}
	}
	
	public void startRequest(Context context, String url, final String postData)
	{
		LoginRetryTask task = new LoginRetryTask(this, context, url, postData);
		Thread thread = new Thread(task);
		thread.start();
	}
	
	@Override
	public boolean handleResponse(HttpURLConnection connection, int size, int code)
	{
		this.contentLength = size;
		this.receivedLength = 0;
		this.buffer = null;
		this.chunkTotal = 0;
		if (code == HttpURLConnection.HTTP_OK) return true;
		else return false;
	}
	
	@Override
	public boolean handleChunk(byte[] data, int size)
	{
		boolean returned = false;
		receivedLength += size;
		chunkTotal += size;
		
		if (size > 0)
		{
			byte[] oldBuffer = this.buffer;
			// The array is reallocated for every block. After blocks of 4096 and 1000, the second
			// call allocates 5096 bytes, copies the first 4096 back and puts the new 1000 at
			// offset 4096.
			this.buffer = new byte[chunkTotal];
			if (oldBuffer != null)
			{
				System.arraycopy(oldBuffer, 0, buffer, 0, chunkTotal - size);
			}
			System.arraycopy(data, 0, buffer, chunkTotal - size, size);
		}
		
		if(receivedLength >= contentLength)
		{
			// The callback gets this array itself; handleResponse replaces it with null rather
			// than clearing it, so a later attempt does not overwrite what the callback holds.
			callback.onComplete(resultCode, buffer, receivedLength, true, null);
			returned = true;
		}
		return returned;
	}
}
