package e.r.t.os.core.app.session;

import android.content.Context;

import e.r.t.sdk.support.log.SdkLog;

/**
 * Stand-in for the ad SDK internals: the offer-wall session start and end; logged only.
 */
public class SessionTracker {

	public static void onLaunch(Context context) {
		SdkLog.debug("offer wall session start");
	}

	public static void onExit(Context context) {
		SdkLog.debug("offer wall session end");
	}
}
