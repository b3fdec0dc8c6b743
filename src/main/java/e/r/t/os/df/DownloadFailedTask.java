/*
 * Calls onDownloadFailed(adId) on its listener when run. Any Throwable, including the
 * NullPointerException of a null listener, is caught, so it never reaches the running thread.
 */
package e.r.t.os.df;

class DownloadFailedTask implements Runnable {

    final DiyOfferWallManager manager;
    final DiyAppNotify listener;
    final int adId;

    DownloadFailedTask(DiyOfferWallManager manager, DiyAppNotify listener, int adId) {
        this.manager = manager;
        this.listener = listener;
        this.adId = adId;
    }

    @Override
    public void run() {
        try {
            listener.onDownloadFailed(adId);
        } catch (Throwable e) {
        }
    }
}
