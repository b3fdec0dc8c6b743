package e.r.t.sdk.ad.module.report.installed;

import android.content.Context;

import e.r.t.sdk.support.log.SdkLog;

import java.util.List;

/**
 * Stand-in for the ad SDK internals: the report of installed apps to the ad server; logged only.
 */
public class InstalledAppReporter {

	public static void report(Context context, List<String> packageNames) {
		SdkLog.debug("installed apps %s", packageNames);
	}
}
