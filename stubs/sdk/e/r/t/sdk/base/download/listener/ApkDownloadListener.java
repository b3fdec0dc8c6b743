package e.r.t.sdk.base.download.listener;

import e.r.t.sdk.base.download.task.DownloadTask;

/**
 * Stand-in for the ad SDK internals: receives the progress of APK downloads.
 */
public interface ApkDownloadListener {

	void onApkDownloadBeforeStart_FileLock(DownloadTask task);

	void onApkDownloadFailed(DownloadTask task);

	void onApkDownloadProgressUpdate(DownloadTask task, long totalSize, long downloadedSize, int percent, long speed);

	void onApkDownloadStart(DownloadTask task);

	void onApkDownloadStop(DownloadTask task);

	void onApkDownloadSuccess(DownloadTask task);

	/** urlHash is the hashCode of the download URL of the installed APK. */
	void onApkInstallSuccess(int urlHash);
}
