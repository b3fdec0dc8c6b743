/*
 * When run, tells a non-null listener that the download limit was hit. A null listener is skipped,
 * and any Throwable from the callback is caught.
 */
package e.r.t.os.df;

class DownloadLimitNotifyTask implements Runnable {

    final DiyOfferWallManager manager;
    final AdDownloadLimitListener listener;

    DownloadLimitNotifyTask(DiyOfferWallManager manager, AdDownloadLimitListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (listener != null) {
                listener.onDownloadLimitReached();
            }
        } catch (Throwable e) {
        }
    }
}
