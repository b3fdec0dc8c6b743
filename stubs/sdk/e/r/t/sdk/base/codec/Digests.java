package e.r.t.sdk.base.codec;

import com.velvatra.android.diyofferwall.util.PackageUtils;

/**
 * Stand-in for the ad SDK internals: the MD5 hex digest of a string.
 */
public class Digests {

	public static String digest(String in) {
		return PackageUtils.md5(in);
	}
}
