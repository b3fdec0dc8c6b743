package e.r.t.sdk.base.system;

import android.content.Context;

/**
 * Stand-in for the ad SDK internals: asks the PackageManager whether a package is installed.
 */
public class PackageUtils {

	public static boolean isInstalled(Context context, String packageName) {
		return com.velvatra.android.diyofferwall.util.PackageUtils.isPackageInstalled(context, packageName);
	}
}
