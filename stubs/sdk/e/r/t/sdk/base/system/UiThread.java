package e.r.t.sdk.base.system;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK internals: runs work on the main thread.
 */
public class UiThread {

	private static UiThread instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized UiThread getInstance() {
		if (instance == null) {
			instance = new UiThread();
		}
		return instance;
	}

	public static boolean isCurrentThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public void post(Runnable task) {
		handler.post(task);
	}
}
