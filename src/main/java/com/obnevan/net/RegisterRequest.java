/*
 * Reads the registration HTTP response as text and hands it to RegisterCallback. execute launches
 * a RegisterRetryTask on a new thread. handleResponse clears the buffer and accepts only status
 * 200. handleChunk appends each block until the declared length is reached, then calls onComplete
 * once. Unlike the other request classes here, this one also has a cancel method.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.callback.DownloadListener;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/*
 * 注册请求
 */
public class RegisterRequest implements DownloadListener {

	private String TAG = "RegisterRequest";
	private Context context;
	RegisterCallback callback;
	HttpConnection client;
	int requestId;
	int received = 0;
	private int contentLength;
	private StringBuilder textBuffer;
	int retryCount = 0;
	boolean cancelled = false;

	/**
	 * 构造Request对象
	 * 
	 * @param context
	 *            客户端上下文
	 * @param callback
	 *            请求完成回调
	 */
	public RegisterRequest(Context _context, RegisterCallback _callback) {
		super();
		this.context = _context;
		this.callback = _callback;
		this.client = new HttpConnection(this);
		this.textBuffer = new StringBuilder();
	}

	/**
	 * 取消执行，并停止后续重试
	 */
	public void cancel() {
		// The flag is package-visible, so code in this package can check it. It is set before the
		// connection is cancelled.
		cancelled = true;
		if (client != null) {
			client.cancel();
		}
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
		RegisterRetryTask task = new RegisterRetryTask(this, context, url, postBody);
		Thread t = new Thread(task);
		t.start();
	}

	@Override
	public boolean handleResponse(HttpURLConnection connection,
			int contentLength, int status) {
		this.contentLength = contentLength;
		received = 0;
		textBuffer.setLength(0);
		return status == HttpURLConnection.HTTP_OK;
	}

	@Override
	public boolean handleChunk(byte[] bytes, int read) {
		boolean finished = false;
		received += read;
		if (read > 0) {
			// ISO-8859-1 keeps each byte as one char; the callback decodes the whole body.
			String str = new String(bytes, 0, read, StandardCharsets.ISO_8859_1);
			textBuffer.append(str);
		}

		// The check is on the running total, so a final chunk that overshoots the declared length
		// still completes the request. A content length of zero or less completes on the first
		// chunk.
		if (received >= contentLength) {
			finished = true;
			callback.onComplete(requestId, textBuffer.toString().trim().getBytes(StandardCharsets.ISO_8859_1),
					received, finished, null);
		}
		return finished;
	}
}
