package e.r.t.sdk.ad.task.info;

/**
 * Stand-in for the ad SDK internals: the app a download task installs.
 */
public class TaskAppInfo {

	private String appName;
	private String packageName;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
