package e.r.t.core.ad.browser.js.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import e.r.t.core.ad.browser.action.BrowserActionHandler;
import e.r.t.core.ad.browser.config.BrowserConfig;

/**
 * Stand-in for the ad SDK internals: the object the page reaches as window.sdk.
 */
public class JsBridge {

	private final BrowserActionHandler handler;
	private final BrowserConfig config;

	public JsBridge(Context context, BrowserActionHandler handler, BrowserConfig config) {
		this.handler = handler;
		this.config = config;
	}

	@JavascriptInterface
	public void close() {
		handler.closeBrowser();
	}
}
