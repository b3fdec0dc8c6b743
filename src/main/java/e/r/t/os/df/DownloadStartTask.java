/*
 * Calls onDownloadStart(adId) on its listener when run and catches any Throwable, so a faulty or
 * null listener cannot break the thread that runs it.
 */
package e.r.t.os.df;

class DownloadStartTask implements Runnable {

    final DiyOfferWallManager manager;
    final DiyAppNotify listener;
    final int adId;

    DownloadStartTask(DiyOfferWallManager manager, DiyAppNotify listener, int adId) {
        this.manager = manager;
        this.listener = listener;
        this.adId = adId;
    }

    @Override
    public void run() {
        try {
            listener.onDownloadStart(adId);
        } catch (Throwable e) {
        }
    }
}
