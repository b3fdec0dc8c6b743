/*
 * Collects one mall-data response and forwards it to MallCallback. execute starts a new thread
 * running MallRetryTask, which drives HttpConnection. The connection reports headers through
 * handleResponse and body blocks through handleChunk. Chunks are appended into one array, and once
 * the bytes received reach the declared length the whole body goes to the callback as a success.
 * cancel is the only way here to end the retry loop early.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.callback.DownloadListener;
import com.obnevan.utility.DebugLog;

import java.net.HttpURLConnection;

public class MallRequest implements DownloadListener {
    private Context context;
    int requestCode;
    MallCallback callback;
    HttpConnection httpClient;
    private String requestName = "GetMallRequest";
    private int contentLength;
    private byte[] responseData = null; // 响应内容
    int receivedLength = 0;      // 已接收的数据的长度
    private int totalLength = 0;       // 总接收数据长度
    int retryCount = 0;  // 重试请求的次数
    boolean cancelled = false; // 请求是否已取消的标记

    public MallRequest(Context context, MallCallback callback) {
        this.context = context;
        this.callback = callback;
        this.httpClient = new HttpConnection(this);
    }

    public void cancel() {
        // The flag is set before the connection is cancelled. A failed attempt that MallRetryTask
        // sees after this call then reports an error instead of retrying.
        cancelled = true;
        if (httpClient != null) {
            httpClient.cancel();
        }
    }

    public void execute(Context context, String url, String params) {

        MallRetryTask runnable = new MallRetryTask(this, context, url, params);
        new Thread(runnable).start();

    }

    @Override
    public boolean handleResponse(HttpURLConnection connection, int contentLength, int responseCode) {

        this.contentLength = contentLength;
        // Cleared on every attempt so that a retry does not append to a failed attempt's bytes.
        receivedLength = 0;
        responseData = null;
        totalLength = 0;

        DebugLog.log(requestName, "NetRecvHeader mContentLength = " + contentLength + ", responseCode = " + responseCode);

        return (responseCode == HttpURLConnection.HTTP_OK);
    }

    @Override
    public boolean handleChunk(byte[] bytData, int dataLength) {

        receivedLength += dataLength;
        totalLength += dataLength;

        if (dataLength > 0) {

            byte[] tmpData = responseData;

            // Grows by exact reallocation. Example: 100 bytes held plus a 40-byte chunk gives a
            // 140-byte array, with the old bytes copied to the front and the new chunk at offset
            // 100.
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
