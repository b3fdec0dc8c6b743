package e.r.t.os.df;

import e.r.t.sdk.base.system.UiThread;

/**
 * Loads the detail of one ad on the manager's pool, then runs again on the main thread to hand the
 * detail, or null on failure, to the callback.
 */
class AppDetailLoadTask implements Runnable {

    final DiyOfferWallManager manager;
    final AppSummaryObject adObject;
    final AppDetailDataInterface callback;
    private boolean loaded;
    private AppDetailObject detail;

    AppDetailLoadTask(DiyOfferWallManager manager, AppSummaryObject adObject, AppDetailDataInterface callback) {
        this.manager = manager;
        this.adObject = adObject;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loaded) {
            callback.onAppDetailDataLoaded(DiyOfferWallManager.appContext, detail);
            return;
        }
        try {
            detail = manager.getAppDetailData(adObject);
        } catch (Throwable e) {
            detail = null;
        }
        loaded = true;
        UiThread.getInstance().post(this);
    }
}
