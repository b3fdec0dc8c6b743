package e.r.t.sdk.support.net;

import android.content.Context;

import e.r.t.sdk.support.log.SdkLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the ad SDK internals: a plain HTTP GET that returns the body as UTF-8, or null.
 */
public class NetClient {

	public static String get(Context context, String url, RequestTag tag) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				SdkLog.error("%s: HTTP %d for %s", tag, conn.getResponseCode(), url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			SdkLog.error("%s: %s for %s", tag, e, url);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
