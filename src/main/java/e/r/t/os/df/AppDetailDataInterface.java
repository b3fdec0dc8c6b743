package e.r.t.os.df;

import android.content.Context;

/**
 * Result of DiyOfferWallManager.loadAppDetailData, on the main thread.
 */
public interface AppDetailDataInterface {

    /**
     * detail is null when the load failed.
     */
    void onAppDetailDataLoaded(Context context, AppDetailObject detail);
}
