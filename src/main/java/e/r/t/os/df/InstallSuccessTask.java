/*
 * Reports an installed ad through onInstallSuccess(adId) when run, swallowing any Throwable so
 * listener errors stay inside this task.
 */
package e.r.t.os.df;

class InstallSuccessTask implements Runnable {

    final DiyOfferWallManager manager;
    final DiyAppNotify listener;
    final int adId;

    InstallSuccessTask(DiyOfferWallManager manager, DiyAppNotify listener, int adId) {
        this.manager = manager;
        this.listener = listener;
        this.adId = adId;
    }

    @Override
    public void run() {
        try {
            listener.onInstallSuccess(adId);
        } catch (Throwable e) {
        }
    }
}
