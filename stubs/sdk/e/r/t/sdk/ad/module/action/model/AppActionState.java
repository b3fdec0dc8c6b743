package e.r.t.sdk.ad.module.action.model;

/**
 * Stand-in for the ad SDK internals: the local install and earn state of one app.
 */
public class AppActionState {

	private String appName;
	private String packageName;
	private int installStatus;
	private int earnStatus;
	private int actionType;
	private int adId;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setInstallStatus(int installStatus) {
		this.installStatus = installStatus;
	}

	public int getInstallStatus() {
		return installStatus;
	}

	public void setEarnStatus(int earnStatus) {
		this.earnStatus = earnStatus;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}
}
