package e.r.t.sdk.base.system;

import android.content.Context;

/**
 * Stand-in for the ad SDK internals: starts an installed app.
 */
public class AppLauncher {

	public static boolean launch(Context context, String packageName) {
		return com.velvatra.android.diyofferwall.util.PackageUtils.launchApp(context, packageName);
	}
}
