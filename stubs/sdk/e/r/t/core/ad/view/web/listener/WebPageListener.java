package e.r.t.core.ad.view.web.listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Stand-in for the ad SDK internals: page events of the ad web view.
 */
public interface WebPageListener {

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void onReceivedTitle(String title);
}
