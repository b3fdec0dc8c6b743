package e.r.t.core.ad.service.exp;

import android.content.Context;

import e.r.t.core.ad.service.exp.model.AdData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the ad SDK internals: downloads the file of an ad into the cache directory, named by
 * the hash of its URL.
 */
public class DownloadTask {

	private final Context context;
	private final AdData ad;

	public DownloadTask(Context context, AdData ad) {
		this.context = context;
		this.ad = ad;
	}

	public void execute() throws Exception {
		InputStream in = new URL(ad.getUrl()).openStream();
		OutputStream out = new FileOutputStream(new File(context.getCacheDir(), "ad" + ad.getUrl().hashCode()));
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}
}
