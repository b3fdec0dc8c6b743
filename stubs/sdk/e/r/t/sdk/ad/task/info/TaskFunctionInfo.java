package e.r.t.sdk.ad.task.info;

/**
 * Stand-in for the ad SDK internals: whether the server already counted the install and the earn.
 */
public class TaskFunctionInfo {

	private boolean installFlag;
	private boolean earnFlag;

	public void setInstallFlag(boolean installFlag) {
		this.installFlag = installFlag;
	}

	public void setEarnFlag(boolean earnFlag) {
		this.earnFlag = earnFlag;
	}
}
