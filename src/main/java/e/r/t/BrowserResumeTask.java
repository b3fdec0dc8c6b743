/*
 * A runnable that resumes the browser's session tracker, so AdBrowser.onResume can do this off the
 * main thread. A thrown error is swallowed.
 */
package e.r.t;

import e.r.t.core.ad.service.session.SessionTracker;

class BrowserResumeTask implements java.lang.Runnable
{
    final AdBrowser browser;

    BrowserResumeTask(AdBrowser browser)
    {
        this.browser = browser;
    }

	@Override
	public void run() {
		try {
			SessionTracker.getInstance(browser).resume();
		} catch (Throwable throwable) {
			return;
		}
	}

   
}
