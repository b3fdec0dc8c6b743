package e.r.t.sdk.base.download.task;

import e.r.t.sdk.ad.model.download.DownloadParams;
import e.r.t.sdk.ad.module.download.DownloadManager;

/**
 * Stand-in for the ad SDK internals: one APK download, known by its URL; run() does the download.
 */
public class DownloadTask implements Runnable {

	private final DownloadManager manager;
	private final DownloadParams params;

	public DownloadTask(DownloadManager manager, DownloadParams params) {
		this.manager = manager;
		this.params = params;
	}

	public String getUrl() {
		return params.getTaskInfo().getDownloadInfo().getUrl();
	}

	@Override
	public void run() {
		manager.fetch(this, params);
	}
}
