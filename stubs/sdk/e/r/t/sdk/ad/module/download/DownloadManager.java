package e.r.t.sdk.ad.module.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import e.r.t.sdk.ad.model.download.DownloadParams;
import e.r.t.sdk.ad.task.info.TaskDownloadInfo;
import e.r.t.sdk.base.codec.Digests;
import e.r.t.sdk.base.download.listener.ApkDownloadListener;
import e.r.t.sdk.base.download.task.DownloadTask;
import e.r.t.sdk.base.listener.ListenerHolder;
import e.r.t.sdk.support.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK internals: downloads an APK over HTTP into the app's files, checks its
 * MD5, reports start, progress, success or failure to the registered ApkDownloadListeners, opens
 * the installer when asked to, and reports the install when the package arrives.
 */
public class DownloadManager extends ListenerHolder {

	private static final int START = 0, PROGRESS = 1, SUCCESS = 2, FAILED = 3;

	private static DownloadManager instance;

	private Context context;
	private final Map urlByPackage = new HashMap();

	private DownloadManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/** One per process, working with the application it was last asked from (a test host makes one per test). */
	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/** The downloaded file of url when its MD5 is md5, else null. */
	public File findDownloadedFile(String url, String md5) {
		File file = fileFor(url);
		try {
			return file.exists() && md5 != null && md5.equalsIgnoreCase(md5Of(file)) ? file : null;
		} catch (IOException e) {
			return null;
		}
	}

	public void download(DownloadParams params, ApkDownloadListener listener) {
		registerListener(listener);
		BackgroundExecutor.execute(new DownloadTask(this, params));
	}

	/** Called by the install event of packageName: reports the install of its downloaded APK. */
	public void notifyInstalled(String packageName) {
		String url;
		synchronized (urlByPackage) {
			url = (String) urlByPackage.remove(packageName);
		}
		List listeners = getListeners();
		for (int i = 0; url != null && i < listeners.size(); i++) {
			((ApkDownloadListener) listeners.get(i)).onApkInstallSuccess(url.hashCode());
		}
	}

	public void fetch(DownloadTask task, DownloadParams params) {
		TaskDownloadInfo info = params.getTaskInfo().getDownloadInfo();
		File file = findDownloadedFile(info.getUrl(), info.getMd5());
		try {
			if (file == null) {
				file = fileFor(info.getUrl());
				report(START, task, 0, 0, 0, 0);
				HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				long total = conn.getContentLength();
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				long done = 0, start = System.currentTimeMillis();
				for (int n, lastPercent = -1; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					done += n;
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					if (percent != lastPercent) {
						lastPercent = percent;
						report(PROGRESS, task, total, done, percent, done * 1000 / (System.currentTimeMillis() - start + 1));
					}
				}
				out.close();
				in.close();
				if (!info.getMd5().equalsIgnoreCase(md5Of(file))) {
					file.delete();
					throw new IOException("md5 differs: " + info.getUrl());
				}
			}
			synchronized (urlByPackage) {
				urlByPackage.put(params.getTaskInfo().getAppInfo().getPackageName(), info.getUrl());
			}
			report(SUCCESS, task, 0, 0, 0, 0);
			if (params.isAutoInstall()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			report(FAILED, task, 0, 0, 0, 0);
		}
	}

	private void report(int event, DownloadTask task, long total, long done, int percent, long speed) {
		List listeners = getListeners();
		for (int i = 0; i < listeners.size(); i++) {
			ApkDownloadListener listener = (ApkDownloadListener) listeners.get(i);
			if (event == START) {
				listener.onApkDownloadBeforeStart_FileLock(task);
				listener.onApkDownloadStart(task);
			} else if (event == PROGRESS) {
				listener.onApkDownloadProgressUpdate(task, total, done, percent, speed);
			} else if (event == SUCCESS) {
				listener.onApkDownloadSuccess(task);
			} else {
				listener.onApkDownloadFailed(task);
			}
		}
	}

	private File fileFor(String url) {
		File dir = context.getExternalFilesDir("apk");
		return new File(dir != null ? dir : new File(context.getFilesDir(), "apk"), Digests.digest(url) + ".apk");
	}

	private static String md5Of(File file) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				digest.update(buffer, 0, n);
			}
			in.close();
			return String.format("%032x", new BigInteger(1, digest.digest()));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
