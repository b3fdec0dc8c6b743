/*
 * Turns the ad id, device code, server id and hash id into gateway parameters through
 * manager.buildGwParams, and makes a sign-in URL from them with UrlBuilder. It tags the request
 * with module "wl" and action "a_dw_sign", does a blocking GET through NetClient, then calls back
 * on the same thread. SignInByIdTask runs it inline with the SignInConfig values and an empty hash
 * id.
 */
package e.r.t.os.df;

import e.r.t.sdk.ad.model.download.GatewayParams;
import e.r.t.sdk.ad.module.url.UrlBuilder;
import e.r.t.sdk.base.text.JsonUtils;
import e.r.t.sdk.support.net.NetClient;
import e.r.t.sdk.support.net.RequestTag;

/**
 * Sends the sign-in of one ad through the gateway (action type REQUEST_SIGN_IN, fin=1 when the ad
 * is done) and reports whether the server answered with code 0. The interface may be null.
 */
class SignInTask implements Runnable {

    final DiyOfferWallManager manager;
    final boolean hasFinished;
    final SignInInterface signInInterface;
    final int wadId;
    final String deviceUniqueCode;
    final String serverId;
    final String deviceHashId;

    SignInTask(DiyOfferWallManager manager, boolean hasFinished, SignInInterface signInInterface, int wadId,
            String deviceUniqueCode, String serverId, String deviceHashId) {
        this.manager = manager;
        this.hasFinished = hasFinished;
        this.signInInterface = signInInterface;
        this.wadId = wadId;
        this.deviceUniqueCode = deviceUniqueCode;
        this.serverId = serverId;
        this.deviceHashId = deviceHashId;
    }

    @Override
    public void run() {
        // Starts false, so any exception before the reply is read counts as a failed sign-in.
        boolean signedIn = false;
        try {
            GatewayParams gwParams = manager.buildGwParams(wadId, deviceUniqueCode, serverId, deviceHashId);
            // fin follows the built address; SignInByIdTask passes hasFinished true only when
            // getAdStatus(adId) is 3.
            String urlAddress = UrlBuilder.build(DiyOfferWallManager.appContext, gwParams, DiyOfferWallManager.REQUEST_SIGN_IN)
                    + "&fin=" + (hasFinished ? 1 : 0);
            RequestTag netRequest = new RequestTag();
            netRequest.setModule("wl");
            netRequest.setAction("a_dw_sign");
            // A missing "c" falls back to -1 and so fails; only exactly 0 succeeds.
            signedIn = JsonUtils.getInt(JsonUtils.parse(NetClient.get(DiyOfferWallManager.appContext, urlAddress, netRequest)), "c", -1) == 0;
        } catch (Throwable e) {
        }
        // Exactly one callback per run when an interface is set; an exception thrown by it is not
        // caught here.
        if (signInInterface != null) {
            if (signedIn) {
                signInInterface.onSignInSuccess(wadId);
            } else {
                signInInterface.onSignInFailed(wadId);
            }
        }
    }
}
