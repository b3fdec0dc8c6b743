package e.r.t.core.ad.service.session;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK internals: the time the ad browser is in front; logged only.
 */
public class SessionTracker {

	private static SessionTracker instance;

	private long resumedAt;

	public static synchronized SessionTracker getInstance(Context context) {
		if (instance == null) {
			instance = new SessionTracker();
		}
		return instance;
	}

	public synchronized void resume() {
		resumedAt = System.currentTimeMillis();
	}

	public synchronized void pause() {
		Log.d("sdk", "ad browser session " + (System.currentTimeMillis() - resumedAt) + " ms");
	}
}
