package e.r.t.os.df;

/**
 * Download and install events of offer-wall ads, on the main thread. Register with
 * DiyOfferWallManager.registerListener.
 */
public interface DiyAppNotify {

    void onDownloadStart(int adId);

    void onDownloadProgressUpdate(int adId, long totalSize, long downloadedSize, int percent, long speed);

    void onDownloadSuccess(int adId);

    void onDownloadFailed(int adId);

    void onInstallSuccess(int adId);
}
