package e.r.t.os;

import android.content.Context;

import e.r.t.os.core.app.session.SessionTracker;

/**
 * Stand-in for the ad SDK internals: the offer-wall settings (the user the ad server credits points
 * to, and whether it credits them itself) and the launch of the wall.
 */
public class OffersManager {

	private static OffersManager instance;
	private static boolean usingServerCallBack;

	private final Context context;
	private String customUserId;

	private OffersManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized OffersManager getInstance(Context context) {
		if (instance == null) {
			instance = new OffersManager(context);
		}
		return instance;
	}

	public static void setUsingServerCallBack(boolean using) {
		usingServerCallBack = using;
	}

	public void setCustomUserId(String userId) {
		customUserId = userId;
	}

	public void onAppLaunch() {
		SessionTracker.onLaunch(context);
	}
}
