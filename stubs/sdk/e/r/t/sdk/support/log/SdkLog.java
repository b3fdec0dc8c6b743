package e.r.t.sdk.support.log;

import android.util.Log;

/**
 * Stand-in for the ad SDK internals: formatted log lines under the tag "sdk".
 */
public class SdkLog {

	public static void error(String format, Object... args) {
		Log.e("sdk", String.format(format, args));
	}

	public static void debug(String format, Object... args) {
		Log.d("sdk", String.format(format, args));
	}

	public static void debug(Throwable e) {
		Log.d("sdk", "", e);
	}
}
