package e.r.t;

import android.content.Context;

/**
 * Stand-in for the ad SDK internals: SDK start-up with the app's id and secret; the stand-in keeps
 * them only.
 */
public class AdManager {

	private static AdManager instance;

	private String appId;
	private String appSecret;
	private boolean testMode;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.testMode = testMode;
	}
}
