/*
 * An in-app browser activity driven by a BrowserConfig read from its start intent. onCreate builds
 * a WebController wired to a JsBridge, can add a bottom navigation bar, lays a close button over
 * the page and then loads or posts the configured URL. The page start, finish and error callbacks
 * refresh the bar's back and forward buttons from the web history. The action methods hand load,
 * post, reload, navigation and history requests to the controller, or finish the activity. Pause
 * and resume go to the controller and to a session tracker.
 */
package e.r.t;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import e.r.t.core.ad.browser.action.BrowserActionHandler;
import e.r.t.core.ad.browser.config.BrowserConfig;
import e.r.t.core.ad.browser.js.bridge.JsBridge;
import e.r.t.core.ad.service.session.SessionTracker;
import e.r.t.core.ad.settings.SdkSettings;
import e.r.t.core.ad.view.web.WebController;
import e.r.t.core.ad.view.web.listener.WebActionListener;
import e.r.t.core.ad.view.web.listener.WebPageListener;
import e.r.t.core.ad.widget.CloseButton;
import e.r.t.core.ad.widget.NavigationBar;
import e.r.t.core.ad.widget.NavigationBarListener;
import e.r.t.core.base.util.DisplayUtils;
import e.r.t.core.task.BackgroundExecutor;

import org.apache.http.util.EncodingUtils;

public class AdBrowser extends Activity implements View.OnClickListener,
		BrowserActionHandler, WebPageListener, WebActionListener, NavigationBarListener {

	protected BrowserConfig adConfig;

	protected WebController webController;


	protected CloseButton closeButton;
	private JsBridge adBridge;

	private RelativeLayout rootLayout;

	private NavigationBar navBar;

	/**
	 * Reads the config from a fixed extra key. When the config is missing, the activity is asked
	 * to finish, and onCreate returns before it builds any views. A thrown error is swallowed and
	 * leaves adConfig null.
	 */
	private void loadConfig() {
		try {
			Intent intent = this.getIntent();
			adConfig = (BrowserConfig) intent
					.getSerializableExtra("aca5522945c72310f9f22b333c68f2b3");
			if (adConfig == null) {
				finish();
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * The button is 34 dp square. Position codes 1 to 4 pick left-top, left-bottom, right-top and
	 * right-bottom. Any other code hides the button, but it is still added.
	 */
	void setupCloseButton() {
		DisplayUtils displayUtils = DisplayUtils.getInstance(this);

		int buttonSize = displayUtils.dipToPx(34);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);

		closeButton = new CloseButton(this);
		closeButton.setOnClickListener(this);

		if (adConfig != null) {
			switch (adConfig.getCloseButtonPosition()) {
			case 1:
				layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				break;
			case 2:
				layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
				break;
			case 3:
				layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
				break;
			case 4:
				layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			default:
				closeButton.setVisibility(View.GONE);
				break;
			}
		}

		// addContentView places the button over the layout that setContentView already set, so
		// this must run after it. bringToFront keeps the button above the web view.
		addContentView(closeButton, layoutParams);

		closeButton.bringToFront();
	}

	/**
	 * Like the other page callbacks, this enables back and forward only when the web history
	 * allows them. It does nothing when no bar was created.
	 */
	@Override
	public void onReceivedError(WebView webView, int errorCode, String description,
			String failingUrl) {
		try {
			if (navBar != null) {
				if (webController != null) {
					navBar.setBackEnable(webController.canGoBack());
					navBar.setForwardEnable(webController.canGoForward());
				}
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		try {
			if (navBar != null) {
				if (webController != null) {
					navBar.setBackEnable(webController.canGoBack());
					navBar.setForwardEnable(webController.canGoForward());
				}
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onPageStarted(WebView wv, String url, Bitmap favicon) {
		try {
			if (navBar != null) {
				if (webController != null) {
					navBar.setBackEnable(webController.canGoBack());
					navBar.setForwardEnable(webController.canGoForward());
				}
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onReceivedTitle(String title) {
	}

	/**
	 * Returns false for every code, so this activity handles no ad action.
	 */
	@Override
	public boolean handleAdAction(int adActionCode, int interval, float volume) {
		return false;
	}

	/**
	 * Returns true only when a url and a controller both exist and the post does not throw.
	 */
	@Override
	public boolean postUrl(String url, byte[] postData) {
		try {
			if (url != null) {
				if (webController != null) {
					webController.postUrl(url, postData);
					return true;
				}
			}
		} catch (Throwable e) {
		}
		return false;
	}

	@Override
	public void reload() {
		try {
			if (webController != null) {
				webController.reload();
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public boolean loadUrl(String url) {
		try {
			if (url != null) {
				if (webController != null) {
					webController.loadUrl(url);
					return true;
				}
			}
		} catch (Throwable e) {
		}
		return false;
	}

	@Override
	public void goBack() {
		try {
			if (webController != null) {
				webController.goBack();
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void goForward() {
		try {
			if (webController != null) {
				webController.goForward();
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onExtraAction() {
	}

	@Override
	public void onClose() {
		try {
			finish();
		} catch (Throwable e) {
		}
	}

	@Override
	public boolean closeBrowser() {
		try {
			finish();
			return true;
		} catch (Throwable e) {
		}
		return false;
	}

	@Override
	public boolean clearHistory() {
		try {
			if (webController != null) {
				webController.clearHistory();
				return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * A click on the close button finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		try {
			finish();
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadConfig();
		if (adConfig == null) {
			return;
		}

		this.rootLayout = new RelativeLayout(this);
		this.rootLayout.setBackgroundColor(0xFFFFFFFF);

		adBridge = new JsBridge(this, this, adConfig);
		webController = new WebController(
				this,
				adBridge,
				adConfig.getFlags(),
				this,
				adConfig.getCacheMode(),
				adConfig.getScrollMode(),
				0,
				adConfig.getLoadMode());

		webController.applySettings(SdkSettings.getWebSettings());
		webController.setListener(this);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The web view gets id 3 and the bar gets id 4. The ABOVE rule below names id 4, so these
		// ids must stay in step or the web view will cover the bar.
		webController.getCurrentView().setId(Integer.valueOf("3").intValue());
		// Flag bit 0x8 turns on the bar: flags 0x9 include it and 0x1 do not. Without the bar, the
		// web view fills the layout with no extra rules.
		if ((adConfig.getFlags() & 0x8) != 0) {
			try {
				navBar = new NavigationBar(this, this);
				navBar.setId(Integer.valueOf("4").intValue());
				RelativeLayout.LayoutParams layoutParams_navBar = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				layoutParams_navBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.ABOVE, Integer.valueOf("4").intValue());

				rootLayout.addView(navBar, layoutParams_navBar);
			} catch (Throwable e) {
			}
		}

		rootLayout.addView(webController.getCurrentView(), layoutParams);

		setContentView(rootLayout);

		setupCloseButton();

		String postData = adConfig.getPostData();

		// Request method 2 with post data sends a POST. Any other method, or null post data, does
		// a plain load of the same URL.
		if (adConfig.getRequestMethod() == 2 && postData != null) {
			this.webController.postUrl(adConfig.getUrl(),
					EncodingUtils.getBytes(postData,"BASE64"));
		} else {
			this.webController.loadUrl(adConfig.getUrl());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This null check is needed because onCreate returns early, with no controller, when the
		// config is missing.
		if (webController != null) {
			webController.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the web history. The default handling, which closes the
		// activity, runs only when goBack reports that there is nothing to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webController.goBack()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The session is paused here on the main thread, while resume is handed to
		// BrowserResumeTask on a background executor.
		SessionTracker.getInstance(this).pause();
		super.onPause();
		webController.onPause();
	}

	@Override
	protected void onResume() {
		BackgroundExecutor.execute(new BrowserResumeTask(this));
		super.onResume();
		webController.onResume();
	}

}
