/*
 * Wraps one WebView it builds itself, with the bridge as window.sdk and itself as the client. Page
 * start, finish and error go to the page listener, and the title is read after each finish. A link
 * is overridden only when an action listener is set and returns true.
 */
package e.r.t.core.ad.view.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import e.r.t.core.ad.browser.js.bridge.JsBridge;
import e.r.t.core.ad.view.web.listener.WebActionListener;
import e.r.t.core.ad.view.web.listener.WebPageListener;

/**
 * Stand-in for the ad SDK internals: one WebView with the page bridge "sdk"; page events go to
 * the page listener, links the page follows to the action listener.
 */
public class WebController extends WebViewClient {

	private final WebView webView;
	private final WebPageListener pageListener;
	private WebActionListener actionListener;

	public WebController(Context context, JsBridge bridge, int flags, WebPageListener pageListener, int cacheMode,
			int scrollMode, int reserved, int loadMode) {
		this.pageListener = pageListener;
		webView = new WebView(context);
		webView.getSettings().setCacheMode(cacheMode);
		webView.addJavascriptInterface(bridge, "sdk");
		webView.setWebViewClient(this);
	}

	/** settings bit 1 turns JavaScript on. */
	public void applySettings(int settings) {
		webView.getSettings().setJavaScriptEnabled((settings & 1) != 0);
	}

	public void setListener(WebActionListener listener) {
		actionListener = listener;
	}

	public View getCurrentView() {
		return webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return actionListener != null && actionListener.loadUrl(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		pageListener.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		pageListener.onPageFinished(view, url);
		pageListener.onReceivedTitle(view.getTitle());
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		pageListener.onReceivedError(view, errorCode, description, failingUrl);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public boolean canGoForward() {
		return webView.canGoForward();
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public void postUrl(String url, byte[] postData) {
		webView.postUrl(url, postData);
	}

	public void reload() {
		webView.reload();
	}

	/** True when there was a page to go back to. */
	public boolean goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	public void goForward() {
		webView.goForward();
	}

	public void clearHistory() {
		webView.clearHistory();
	}

	public void onPause() {
		webView.onPause();
	}

	public void onResume() {
		webView.onResume();
	}

	public void destroy() {
		webView.destroy();
	}
}
