package e.r.t.core.base.text;

/**
 * Stand-in for the ad SDK internals: string helpers.
 */
public class StringUtils {

	/** The trimmed string, or null when that is empty. */
	public static String trimToNull(String s) {
		String trimmed = s == null ? null : s.trim();
		return trimmed == null || trimmed.length() == 0 ? null : trimmed;
	}
}
