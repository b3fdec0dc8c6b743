package e.r.t.core.ad.settings;

/**
 * Stand-in for the ad SDK internals: the SDK's settings. The stand-in turns JavaScript on in the ad
 * browser and preloads one page of the ad stand-in server.
 */
public class SdkSettings {

	/** Web view settings bits: 1 JavaScript. */
	public static int getWebSettings() {
		return 1;
	}

	public static String getPreloadUrl() {
		return "http://api.rewardsvc.example/page/preload";
	}
}
