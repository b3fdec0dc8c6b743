/*
 * Declares two boolean callbacks, one for an HTTP response and one for byte chunks.
 */
package com.obnevan.callback;

import java.net.HttpURLConnection;

public interface DownloadListener {
	public boolean handleChunk(byte[] chunk, int readBytes);
	public boolean handleResponse( HttpURLConnection conn, int length, int total);
}
