package e.r.t.sdk.ad.module.action.model;

/**
 * Stand-in for the ad SDK internals: an app run the SDK waits for (type 0 install task, 1 extra task).
 */
public class PendingAction {

	private String packageName;
	private String appName;
	private long duration;
	private int type;

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return appName + " (" + packageName + ") type " + type + " for " + duration + " ms";
	}
}
