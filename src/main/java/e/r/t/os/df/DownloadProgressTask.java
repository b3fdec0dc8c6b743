/*
 * Carries one progress reading, fixed at construction, to listener.onDownloadProgressUpdate when
 * run, so each reading needs its own task. A reading of totalSize 1000 and downloadedSize 250
 * arrives unchanged, with whatever percent and speed the caller computed. A throwing or null
 * listener is caught and the reading dropped.
 */
package e.r.t.os.df;

class DownloadProgressTask implements Runnable {

    final DiyOfferWallManager manager;
    final DiyAppNotify listener;
    final int adId;
    final long totalSize;
    final long downloadedSize;
    final int percent;
    final long speed;

    DownloadProgressTask(DiyOfferWallManager manager, DiyAppNotify listener, int adId, long totalSize, long downloadedSize,
            int percent, long speed) {
        this.manager = manager;
        this.listener = listener;
        this.adId = adId;
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.percent = percent;
        this.speed = speed;
    }

    @Override
    public void run() {
        try {
            listener.onDownloadProgressUpdate(adId, totalSize, downloadedSize, percent, speed);
        } catch (Throwable e) {
        }
    }
}
