package e.r.t.os.df;

import android.content.Context;

/**
 * Result of DiyOfferWallManager.loadOfferWallAdList, on the main thread.
 */
public interface AppSummaryDataInterface {

    /**
     * adList is null when the load failed.
     */
    void onAppSummaryDataLoaded(Context context, AppSummaryObjectList adList);
}
