package e.r.t.sdk.ad.module.action;

/**
 * Stand-in for the ad SDK internals: told when the status of an action of an app changes.
 */
public interface ActionStatusListener {

	void onActionType_StatusChange(String pkgDigest, int type, int status);
}
