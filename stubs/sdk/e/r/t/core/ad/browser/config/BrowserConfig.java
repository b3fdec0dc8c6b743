package e.r.t.core.ad.browser.config;

import java.io.Serializable;

/**
 * Stand-in for the ad SDK internals: what the ad browser opens and how. Close button position:
 * 1 top left, 2 bottom left, 3 top right, 4 bottom right, other values hide it. Flag 8 shows the
 * navigation bar. The page is fetched with GET and the default cache mode.
 */
public class BrowserConfig implements Serializable {

	private final String url;
	private final int closeButtonPosition;
	private final int flags;

	public BrowserConfig(String url, int closeButtonPosition, int flags) {
		this.url = url;
		this.closeButtonPosition = closeButtonPosition;
		this.flags = flags;
	}

	public String getUrl() {
		return url;
	}

	public int getCloseButtonPosition() {
		return closeButtonPosition;
	}

	public int getFlags() {
		return flags;
	}

	public int getCacheMode() {
		return -1;
	}

	public int getScrollMode() {
		return 0;
	}

	public int getLoadMode() {
		return 0;
	}

	/** 1 GET, 2 POST. */
	public int getRequestMethod() {
		return 1;
	}

	public String getPostData() {
		return null;
	}
}
