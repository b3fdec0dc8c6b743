/*
 * Accumulates the raw bytes of a play-data HTTP response and passes them to PlayCallback with the
 * request id given at construction. execute starts a PlayRetryTask on a new thread. The
 * HttpConnection created here calls handleResponse to reset the counters and handleChunk for each
 * block. listener.onComplete runs once the byte total reaches the declared content length. Unlike
 * the text requests, the bytes are passed on untrimmed.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.callback.DownloadListener;

import java.net.HttpURLConnection;

/**
 * 数据请求
 */
public class PlayRequest implements DownloadListener {

	private String TAG = "PlayRequest";
	private Context context;
	PlayCallback listener;
	HttpConnection client;
	int requestId;
	private byte[] buffer = null;
	int received = 0;
	private int bufferLength = 0;
	private int contentLength;
	int retryCount = 0;
	boolean cancelled = false;

	// -------------------------------------------------------------------------
	// Public methods
	// -------------------------------------------------------------------------

	/**
	 * 构造Request对象
	 * 
	 * @param context
	 *            客户端上下文
	 * @param listener
	 *            请求监听回调
	 * @param id
	 *            请求ID
	 */
	public PlayRequest(Context _context, PlayCallback _listener, int id) {
		super();
		this.context = _context;
		this.listener = _listener;
		this.requestId = id;
		this.client = new HttpConnection(this);
	}

	/**
	 * 执行网络请求
	 * 
	 * @param context
	 *            客户端上下文
	 * @param url
	 *            请求地址
	 * @param postBody
	 *            POST数据
	 */
	public void execute(Context context, String url, String postBody) {
		PlayRetryTask task = new PlayRetryTask(this, context, url, postBody);
		Thread t = new Thread(task);
		t.start();
	}

	@Override
	public boolean handleResponse(HttpURLConnection connection, int contentLength, int status) {
		this.contentLength = contentLength;
		received = 0;
		buffer = null;
		bufferLength = 0;
		return status == HttpURLConnection.HTTP_OK;
	}

	@Override
	public boolean handleChunk(byte[] bytes, int read) {
		boolean finished = false;
		received += read;
		this.bufferLength += read;
		if (read > 0) {
			byte[] tempBuffer = buffer;
			// The buffer grows by reallocation. With chunks of 100 and then 50 bytes, the first
			// chunk makes a 100-byte array. The second makes a 150-byte array, copies the old 100
			// bytes to the front and puts the new 50 at offset 100.
			this.buffer = new byte[bufferLength];
			if (tempBuffer != null) {
				System.arraycopy(tempBuffer, 0, buffer, 0, bufferLength - read);
			}
			System.arraycopy(bytes, 0, buffer, bufferLength - read, read);
		}
		if (received >= contentLength) {
			finished = true;
			listener.onComplete(requestId, buffer, received, finished, null);
		}
		return finished;
	}

}
