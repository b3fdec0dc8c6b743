package e.r.t.core.ad.view.web.listener;

/**
 * Stand-in for the ad SDK internals: loads the ad web view is asked to make.
 */
public interface WebActionListener {

	boolean loadUrl(String url);

	boolean postUrl(String url, byte[] postData);

	void reload();
}
