package e.r.t.sdk.base.text;

/**
 * Stand-in for the ad SDK internals: string checks.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
