/*
 * Reports a finished download through onDownloadSuccess(adId) when run. Exceptions thrown by the
 * listener, or caused by a null listener, are caught and dropped.
 */
package e.r.t.os.df;

class DownloadSuccessTask implements Runnable {

    final DiyOfferWallManager manager;
    final DiyAppNotify listener;
    final int adId;

    DownloadSuccessTask(DiyOfferWallManager manager, DiyAppNotify listener, int adId) {
        this.manager = manager;
        this.listener = listener;
        this.adId = adId;
    }

    @Override
    public void run() {
        try {
            listener.onDownloadSuccess(adId);
        } catch (Throwable e) {
        }
    }
}
