package e.r.t.os.df;

/**
 * Sign-in of an ad known only by its id: the device code and server id come from the last list.
 */
class SignInByIdTask implements Runnable {

    final DiyOfferWallManager manager;
    final SignInInterface signInInterface;
    final int adId;

    SignInByIdTask(DiyOfferWallManager manager, SignInInterface signInInterface, int adId) {
        this.manager = manager;
        this.signInInterface = signInInterface;
        this.adId = adId;
    }

    @Override
    public void run() {
        SignInConfig config = DiyOfferWallManager.signInConfig;
        new SignInTask(manager, DiyOfferWallManager.getAdStatus(adId) == 3, signInInterface, adId,
                config == null ? "" : config.getDeviceUniqueCode(), config == null ? "" : config.getServerId(), "").run();
    }
}
