package e.r.t.sdk.ad.task.info;

/**
 * Stand-in for the ad SDK internals: where the APK of a download task comes from.
 */
public class TaskDownloadInfo {

	private int versionCode;
	private String url;
	private String md5;

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
