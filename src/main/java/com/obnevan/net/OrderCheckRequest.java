/*
 * Collects one order-check response as text and forwards it to OrderCheckCallback. execute starts
 * a new thread running OrderCheckRetryTask, which drives HttpConnection. handleResponse runs once
 * per attempt on the headers, and handleChunk runs once per body block. Chunks are appended to a
 * StringBuilder instead of a growing byte array, and the finished text is trimmed and turned back
 * into bytes before the callback sees it.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.callback.DownloadListener;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class OrderCheckRequest implements DownloadListener {
    private Context context;
    int requestCode;
    OrderCheckCallback callback;
    HttpConnection httpClient;
    private String requestName = "GetOrderRequest";
    private int contentLength;
    int receivedLength = 0;      // 已接收的数据的长度
    int retryCount = 0;  // 重试请求的次数
    boolean cancelled = false; // 请求是否已取消的标记
    
    private StringBuilder  responseBuilder;

    public OrderCheckRequest(Context context, OrderCheckCallback callback) {
        this.context = context;
        this.callback = callback;
        this.httpClient = new HttpConnection(this);
        
        this.responseBuilder = new StringBuilder();
    }

    public void execute(Context context, String url, String params) {

        OrderCheckRetryTask runnable = new OrderCheckRetryTask(this, context, url, params);
        new Thread(runnable).start();

    }

    @Override
    public boolean handleResponse(HttpURLConnection connection, int contentLength, int responseCode) {

        this.contentLength = contentLength;
        receivedLength = 0;
        // Emptied on every attempt so that a retry does not carry text over from a failed one.
        responseBuilder.setLength(0);

        return (responseCode == HttpURLConnection.HTTP_OK);
    }

    @Override
    public boolean handleChunk(byte[] bytData, int dataLength) {

        receivedLength += dataLength;
        

        if (dataLength > 0) 
        {

            // ISO-8859-1 keeps each byte as one char; the callback decodes the whole body.
            String   retStr   =  new String(bytData, 0, dataLength, StandardCharsets.ISO_8859_1);
            responseBuilder.append(retStr);
        }

        boolean finished = false;

        if (receivedLength >= contentLength) {
            // trim removes leading and trailing chars up to U+0020, which under ISO-8859-1 are
            // bytes 0 to 32. Example: a body of two spaces, {} and a newline reaches the callback
            // as the two bytes of {}. The length passed is still the untrimmed count. A content
            // length of 0 or less completes on the first chunk, and an empty body arrives as a
            // zero-length array, not null.
            callback.onComplete(requestCode,
                    responseBuilder.toString().trim().getBytes(StandardCharsets.ISO_8859_1), receivedLength, true, null);
            finished = true;
        }

        return (finished);
    }
}
