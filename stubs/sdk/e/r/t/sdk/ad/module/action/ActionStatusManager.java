package e.r.t.sdk.ad.module.action;

import e.r.t.sdk.base.listener.ListenerHolder;

import java.util.List;

/**
 * Stand-in for the ad SDK internals: passes each status change at once, on the calling thread, to
 * every registered ActionStatusListener.
 */
public class ActionStatusManager extends ListenerHolder {

	private static ActionStatusManager instance;

	public static synchronized ActionStatusManager getInstance() {
		if (instance == null) {
			instance = new ActionStatusManager();
		}
		return instance;
	}

	public void notifyStatus(String pkgDigest, int type, int status) {
		List listeners = getListeners();
		for (int i = 0; i < listeners.size(); i++) {
			((ActionStatusListener) listeners.get(i)).onActionType_StatusChange(pkgDigest, type, status);
		}
	}
}
