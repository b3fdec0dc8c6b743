package e.r.t.os.df;

/**
 * Result of DiyOfferWallManager.sendSignInActionType, on a background thread.
 */
public interface SignInInterface {

    void onSignInSuccess(int adId);

    void onSignInFailed(int adId);
}
