/*
 * Collects one "more" response and forwards it to MoreCallback. execute starts a new thread
 * running MoreRetryTask, which drives HttpConnection. handleResponse resets the buffers for each
 * attempt, and handleChunk appends body blocks until the declared length is reached, then hands
 * the whole body to the callback as a success. cancel marks the request so that the retry task
 * stops after the next failure.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.callback.DownloadListener;

import java.net.HttpURLConnection;

public class MoreRequest implements DownloadListener {
    private Context context;
    int requestCode;
    MoreCallback callback;
    HttpConnection httpClient;
    private String requestName = "GetMoreRequest";
    private int contentLength;
    private byte[] responseData = null; // 响应内容
    int receivedLength = 0;      // 已接收的数据的长度
    private int totalLength = 0;       // 总接收数据长度
    int retryCount = 0;  // 重试请求的次数
    boolean cancelled = false; // 请求是否已取消的标记

    public MoreRequest(Context context, MoreCallback callback) {
        this.context = context;
        this.callback = callback;
        this.httpClient = new HttpConnection(this);
    }

    public void cancel() {
        // The flag is set first, so a failed attempt seen by MoreRetryTask afterwards reports an
        // error instead of retrying.
        cancelled = true;
        if (httpClient != null) {
            httpClient.cancel();
        }
    }

    public void execute(Context context, String url, String params) {

        MoreRetryTask runnable = new MoreRetryTask(this, context, url, params);
        new Thread(runnable).start();

    }

    @Override
    public boolean handleResponse(HttpURLConnection connection, int contentLength, int responseCode) {

        this.contentLength = contentLength;
        // Cleared on every attempt so that a retry starts from an empty buffer.
        receivedLength = 0;
        responseData = null;
        totalLength = 0;

        return (responseCode == HttpURLConnection.HTTP_OK);
    }

    @Override
    public boolean handleChunk(byte[] bytData, int dataLength) {

        receivedLength += dataLength;
        totalLength += dataLength;

        if (dataLength > 0) {

            byte[] tmpData = responseData;

            // Exact reallocation per chunk. Example: 200 bytes held plus a 30-byte chunk gives a
            // 230-byte array, with the new bytes from offset 200.
            responseData = new byte[totalLength];
            if (tmpData != null) {
                System.arraycopy(tmpData, 0, responseData, 0, totalLength - dataLength);
            }

            System.arraycopy(bytData, 0, responseData, totalLength - dataLength, dataLength);

        }

        boolean finished = false;

        // A content length of 0 or less completes on the first chunk, and the data is null if that
        // chunk was empty.
        if (receivedLength >= contentLength) {
            callback.onComplete(requestCode,
                    responseData, receivedLength, true, null);
            finished = true;
        }

        return (finished);
    }
}
