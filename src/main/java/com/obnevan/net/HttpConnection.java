/*
 * Performs one blocking HTTP GET or POST per call and streams the response into a
 * DownloadListener. The listener first sees the content length and status and decides whether the
 * body is read, then gets the body block by block until it reports completion. The connection and
 * the cancel flag are instance fields that each call overwrites. cancel() from another thread
 * stops the read loop after the current block. executeFromOffset works like execute but asks for
 * the body from a byte offset.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.callback.DownloadListener;
import com.obnevan.utility.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class HttpConnection {
	private HttpURLConnection connection;
    /**
     * Both timeouts are in milliseconds, so connecting and each blocking read may wait up to 90
     * seconds before an exception ends the attempt.
     */
    private final int connectTimeout = 90000;
    private final int readTimeout = 90000;
    private int bufferSize = 4096;
    private static String logTag = "HttpConnection";
    private DownloadListener listener;
    /**
     * Checked only after a block has been handed to the listener, so a read blocked waiting for
     * data is not interrupted; execute clears it at the start of each call.
     */
    private boolean cancelled = false;
    
    public HttpConnection()
    {
    }

    public HttpConnection(DownloadListener listener)
    {
        this.listener = listener;
    }
    public void cancel()
    {
    	cancelled = true;
    }
    /**
     * Returns true only when handleChunk reports the body complete. It returns false when the
     * listener refuses the response in handleResponse, on end of stream first, cancel or any
     * exception.
     */
    public boolean execute(Context context, String address, final String postData)
    {
		cancelled = false;
    	DebugLog.log(logTag, "connection...");
        boolean returned = false;
		try
		{
			connection = (HttpURLConnection) new URL(address).openConnection();
			configure();
            if(postData == null)
            {
				connection.setRequestMethod("GET");
			}
			else
			{
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				// writeBytes sends only the low byte of each char, so postData has to be ASCII,
				// such as form-encoded text, to arrive unchanged.
				wr.writeBytes(postData);
				wr.flush();
				wr.close();
			}

            int code = connection.getResponseCode();
            // getContentLength is -1 when the server sends no length; a false answer skips the
            // body and leaves returned false.
            if (listener.handleResponse(connection, connection.getContentLength(), code))
            {
				InputStream inStream = connection.getInputStream();
				byte[] buffer = new byte[bufferSize];
				// A body of unknown length (-1) is read to its end first and handed on as one chunk,
				// since a listener takes any chunk as the whole body then.
				if (connection.getContentLength() < 0)
				{
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					for (int n; (n = inStream.read(buffer)) > 0; )
						body.write(buffer, 0, n);
					inStream.close();
					// Sizing the buffer to the whole body makes the next read return it all. For
					// example, 10000 bytes collected as 4096, 4096 and 1808 come back as one block
					// of 10000.
					buffer = new byte[body.size()];
					inStream = new ByteArrayInputStream(body.toByteArray());
				}
				while (true)
				{
					int size = inStream.read(buffer);
					if (size > 0)
					{
						boolean isDone = listener.handleChunk(buffer, size);
						// The listeners here copy what they keep during handleChunk, so zeroing
						// the block afterwards does not alter their data.
						Arrays.fill(buffer, (byte) 0);
						// Cancel is checked before completion, so a cancel during the last block
						// returns false even though the listener has already finished.
						if(cancelled)
						{
							returned = false;
							break;
						}
						else if (isDone)
						{
							returned = true;
							break;
						}
					}
					else
					{
						returned = false;
						break;
					}
				}
				inStream.close();
				disconnect();

				DebugLog.log(logTag, "connection complete");
			}
		}
        catch (Exception e)
        {
			e.printStackTrace();
			DebugLog.log(logTag, "connection exception : " + e.getMessage());
        }
        finally
        {
        	disconnect();
        }
        return returned;
    }
    
    /*
     * 打开http连接，从offset位置读取数据信息
     */
    public boolean executeFromOffset(Context context, String address, final String postData, int offset)
    {
    	cancelled = false;
    	DebugLog.log(logTag, "connection...");
        boolean returned = false;
		try
		{
			connection = (HttpURLConnection) new URL(address).openConnection();
			configure();
			// 设置Range头来启用断点续传
			connection.setRequestProperty("Range", "bytes=" + offset + "-");
            if(postData == null)
            {
				connection.setRequestMethod("GET");
			}
			else
			{
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				wr.writeBytes(postData);
				wr.flush();
				wr.close();
			}

            int code = connection.getResponseCode();
            if (listener.handleResponse(connection, connection.getContentLength(), code))
            {
				InputStream inStream = connection.getInputStream();
				byte[] buffer = new byte[bufferSize];
				while (true)
				{
					int size = inStream.read(buffer);
					if (size > 0)
					{
						boolean isDone = listener.handleChunk(buffer, size);
						Arrays.fill(buffer, (byte) 0);
						if(cancelled)
						{
							returned = false;
							break;
						}
						else if (isDone)
						{
							returned = true;
							break;
						}
					}
					else
					{
						returned = false;
						break;
					}
				}
				inStream.close();
				disconnect();

				DebugLog.log(logTag, "connection complete");
			}
		}
        catch (Exception e)
        {
			e.printStackTrace();
			DebugLog.log(logTag, "connection exception : " + e.getMessage());
        }
        finally
        {
        	disconnect();
        }
        return returned;
    }

	public void disconnect()
    {
		if (connection != null)
        {
			connection.disconnect();
			connection = null;
		}
	}

	public void configure()
    {
    	// Has to run after openConnection and before the body or response code is requested, since
    	// HttpURLConnection refuses these settings once connected.
    	connection.setConnectTimeout(connectTimeout);
    	connection.setReadTimeout(readTimeout);
    	connection.setDoInput(true);
    	// 设置该HttpURLConnection的Content-Type请求头  
    	connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	}
}
