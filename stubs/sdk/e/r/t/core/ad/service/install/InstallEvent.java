package e.r.t.core.ad.service.install;

import android.content.Context;
import android.content.Intent;

import e.r.t.core.ad.service.task.job.ServiceJob;
import e.r.t.sdk.ad.module.download.DownloadManager;

/**
 * Stand-in for the ad SDK internals: a package was installed. Written into the AdService intent;
 * run there, it reports the install of an APK the SDK downloaded.
 */
public class InstallEvent implements ServiceJob {

	private final String packageName;

	public InstallEvent(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void writeTo(Intent intent) {
		intent.putExtra("uMJpK6hDkTmz", this);
	}

	@Override
	public void run(Context context) {
		DownloadManager.getInstance(context).notifyInstalled(packageName);
	}
}
