package e.r.t.sdk.ad.task.info;

/**
 * Stand-in for the ad SDK internals: one download task of an ad.
 */
public class TaskBasicInfo {

	private final int adId;
	private final int type;
	private TaskAppInfo appInfo;
	private TaskDownloadInfo downloadInfo;
	private TaskFunctionInfo functionInfo;

	public TaskBasicInfo(int adId, int type) {
		this.adId = adId;
		this.type = type;
	}

	public TaskAppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(TaskAppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public TaskDownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	public void setDownloadInfo(TaskDownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	public void setFunctionInfo(TaskFunctionInfo functionInfo) {
		this.functionInfo = functionInfo;
	}
}
