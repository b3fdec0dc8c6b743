package e.r.t.os.df;

/**
 * Told by DiyOfferWallManager.openOrDownloadApp when no more downloads are allowed.
 */
public interface AdDownloadLimitListener {

    void onDownloadLimitReached();
}
