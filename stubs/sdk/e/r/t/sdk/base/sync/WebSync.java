package e.r.t.sdk.base.sync;

import android.content.Context;

import e.r.t.sdk.support.BackgroundExecutor;
import e.r.t.sdk.support.net.NetClient;
import e.r.t.sdk.support.net.RequestTag;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK internals: calls a URL in the background, at most once per interval for
 * each key.
 */
public class WebSync implements Runnable {

	private static final Map lastSyncByKey = new HashMap();

	private final Context context;
	private final String url;

	private WebSync(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public static void sync(Context context, String key, String url, long interval) {
		long now = System.currentTimeMillis();
		synchronized (lastSyncByKey) {
			Long last = (Long) lastSyncByKey.get(key);
			if (last != null && now - last.longValue() < interval) {
				return;
			}
			lastSyncByKey.put(key, Long.valueOf(now));
		}
		BackgroundExecutor.execute(new WebSync(context, url));
	}

	@Override
	public void run() {
		NetClient.get(context, url, new RequestTag());
	}
}
