package e.r.t.sdk.base.codec;

/**
 * Stand-in for the ad SDK internals: the query cipher; the stand-in sends parameters as they are.
 */
public class ParamsCipher {

	public static String encrypt(String params) {
		return params;
	}
}
