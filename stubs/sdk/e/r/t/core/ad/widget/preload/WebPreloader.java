package e.r.t.core.ad.widget.preload;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the ad SDK internals: fetches a page once so that it is cached; nothing when the
 * URL is null.
 */
public class WebPreloader {

	private final Context context;

	public WebPreloader(Context context) {
		this.context = context;
	}

	public void preload(String url, int timeout) throws Exception {
		if (url == null) {
			return;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		InputStream in = conn.getInputStream();
		while (in.read(new byte[4096]) != -1) {
		}
		in.close();
	}
}
