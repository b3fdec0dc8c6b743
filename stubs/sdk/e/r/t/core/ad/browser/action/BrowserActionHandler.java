package e.r.t.core.ad.browser.action;

/**
 * Stand-in for the ad SDK internals: actions the page asks of the ad browser.
 */
public interface BrowserActionHandler {

	boolean handleAdAction(int adActionCode, int interval, float volume);

	boolean closeBrowser();

	boolean clearHistory();
}
