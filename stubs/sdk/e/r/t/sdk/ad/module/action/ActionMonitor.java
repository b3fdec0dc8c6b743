package e.r.t.sdk.ad.module.action;

import android.content.Context;

import e.r.t.sdk.ad.module.action.model.PendingAction;
import e.r.t.sdk.support.log.SdkLog;

/**
 * Stand-in for the ad SDK internals: the run-time check of a launched app is the ad server's work
 * (points are credited server side); the stand-in only logs it.
 */
public class ActionMonitor {

	public static void start(Context context, PendingAction action) {
		SdkLog.debug("monitor %s", action);
	}
}
