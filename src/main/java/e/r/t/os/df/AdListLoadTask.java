package e.r.t.os.df;

import e.r.t.sdk.base.system.UiThread;

/**
 * Loads one offer-wall list on the manager's pool, then runs again on the main thread to hand the
 * list, or null on failure, to the callback.
 */
class AdListLoadTask implements Runnable {

    final DiyOfferWallManager manager;
    final int requestType;
    final boolean isReYun;
    final AppSummaryDataInterface callback;
    private boolean loaded;
    private AppSummaryObjectList adList;

    AdListLoadTask(DiyOfferWallManager manager, int requestType, boolean isReYun, AppSummaryDataInterface callback) {
        this.manager = manager;
        this.requestType = requestType;
        this.isReYun = isReYun;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loaded) {
            callback.onAppSummaryDataLoaded(DiyOfferWallManager.appContext, adList);
            return;
        }
        try {
            adList = manager.getOfferWallAdList(requestType, isReYun);
        } catch (Throwable e) {
            adList = null;
        }
        loaded = true;
        UiThread.getInstance().post(this);
    }
}
