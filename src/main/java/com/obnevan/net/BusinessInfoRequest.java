/*
 * Runs the order-list request on its own thread and collects the body in handleChunk.
 * handleResponse resets the buffer and counters for each response, so a retried attempt starts
 * empty; handleChunk appends each piece and calls the callback once the total reaches the
 * announced length. The retry task reads count, cancelled and receivedLength from this object.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.callback.DownloadListener;

import java.net.HttpURLConnection;

/**
 * Requests the order (business) list on a new thread. It collects the body and hands it to the
 * callback once contentLength bytes have arrived.
 */
public class BusinessInfoRequest implements DownloadListener {
    private Context context;
    int requestId;
    BusinessInfoCallback listener;
    HttpConnection connector;
    private int contentLength;
    private byte[] responseData = null; // 响应内容
    int receivedLength = 0;      // 已接收的数据的长度
    private int totalLength = 0;       // 总接收数据长度
    int count = 0;  // 重试请求的次数
    boolean cancelled = false; // 请求是否已取消的标记

    public BusinessInfoRequest(Context context, BusinessInfoCallback listener) {
        this.context = context;
        this.listener = listener;
        this.connector = new HttpConnection(this);
    }

    public void execute(Context context, String url, String params) {

        BusinessInfoRetryTask runnable = new BusinessInfoRetryTask(this, context, url, params);
        new Thread(runnable).start();

    }

    public void cancel() {
        // The flag is set before the connection is cancelled, so a failure caused by the cancel is
        // reported instead of retried.
        cancelled = true;
        connector.cancel();
    }

    @Override
    public boolean handleResponse(HttpURLConnection connection, int contentLength, int responseCode) {

        this.contentLength = contentLength;
        receivedLength = 0;
        responseData = null;
        totalLength = 0;

        // Any response code other than 200 returns false.
        return (responseCode == HttpURLConnection.HTTP_OK);
    }

    @Override
    public boolean handleChunk(byte[] bytData, int dataLength) {

        receivedLength += dataLength;
        totalLength += dataLength;

        if (dataLength > 0) {

            byte[] tmpData = responseData;

            // Each non-empty chunk reallocates to the new total and copies the old bytes in front,
            // e.g. chunks of 100 and then 50 bytes give a 150-byte array with the second chunk at
            // offset 100.
            responseData = new byte[totalLength];
            if (tmpData != null) {
                System.arraycopy(tmpData, 0, responseData, 0, totalLength - dataLength);
            }

            System.arraycopy(bytData, 0, responseData, totalLength - dataLength, dataLength);

        }

        boolean finished = false;

        // If the announced length is negative, the first chunk completes the body, even an empty
        // one, which then hands on null data with success true.
        if (receivedLength >= contentLength) {
            listener.onComplete(requestId,
                    responseData, receivedLength, true, null);
            finished = true;
        }

        return (finished);
    }
}
