/*
 * Collects one exchange-list response and forwards it to ExchangeListCallback. execute starts a
 * fresh thread running ExchangeListRetryTask, which drives HttpConnection. The connection calls
 * handleResponse once the headers arrive and handleChunk for each block of body. The retry task
 * reads and updates the package-private counters and flags directly, so those fields are state
 * shared between this object and its task.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.callback.DownloadListener;

import java.net.HttpURLConnection;

public class ExchangeListRequest implements DownloadListener {
    private Context context;
    /**
     * Defaults to 0 and is forwarded unchanged to the callback.
     */
    int requestCode;
    ExchangeListCallback callback;
    HttpConnection httpClient;
    private String requestName = "GetExchangeListRequest";
    private int contentLength;
    private byte[] responseData = null; // 响应内容
    int receivedLength = 0;      // 已接收的数据的长度
    private int totalLength = 0;       // 总接收数据长度
    int retryCount = 0;  // 重试请求的次数
    /**
     * Read by the retry task after a failed attempt, to stop retrying.
     */
    boolean cancelled = false; // 请求是否已取消的标记

    public ExchangeListRequest(Context context, ExchangeListCallback callback) {
        this.context = context;
        this.callback = callback;
        this.httpClient = new HttpConnection(this);
    }

    public void execute(Context context, String url, String params) {

        // Every call, including each retry, starts a new thread.
        ExchangeListRetryTask  runnable = new ExchangeListRetryTask(this, context, url, params);
        new Thread(runnable).start();

    }

    @Override
    public boolean handleResponse(HttpURLConnection connection, int contentLength, int responseCode) {

        this.contentLength = contentLength;
        // Resetting here means a retried attempt starts from an empty buffer instead of appending
        // to a failed one's bytes.
        receivedLength = 0;
        responseData = null;
        totalLength = 0;

        return (responseCode == HttpURLConnection.HTTP_OK);
    }

    @Override
    public boolean handleChunk(byte[] bytData, int dataLength) {

        receivedLength += dataLength;
        totalLength    += dataLength;

        if(dataLength > 0) 
        {
            byte[] tmpData = responseData;
            // The buffer is reallocated to the exact new size each time. Example: 100 bytes held
            // plus a 50-byte chunk gives a 150-byte array, with the old bytes at 0..99 and the new
            // ones from offset 100.
            responseData = new byte[totalLength];
            if(tmpData != null) 
            {
                System.arraycopy(tmpData, 0, responseData, 0, totalLength - dataLength);
            }
            System.arraycopy(bytData, 0, responseData, totalLength - dataLength, dataLength);
        }

        boolean finished = false;

        // A content length of 0 or less completes on the first chunk. If that chunk is empty, the
        // callback receives null data and posts an error.
        if(receivedLength >= contentLength)
        {
            callback.onComplete(requestCode,
                    responseData, receivedLength, true, null);
            finished = true;
        }

        return(finished);
    }
}
