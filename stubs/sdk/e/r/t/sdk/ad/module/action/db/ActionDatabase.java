package e.r.t.sdk.ad.module.action.db;

import android.content.Context;

import e.r.t.sdk.ad.module.action.model.AppActionState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK internals: the app action states in memory, keyed by the digested package
 * name. find never returns null: an unknown package gives an empty state.
 */
public class ActionDatabase {

	private static ActionDatabase instance;

	private final Map states = new HashMap();

	public static synchronized ActionDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new ActionDatabase();
		}
		return instance;
	}

	public synchronized void saveAll(List<AppActionState> list) {
		for (AppActionState state : list) {
			states.put(state.getPackageName(), state);
		}
	}

	public synchronized AppActionState find(String pkgDigest) {
		AppActionState state = (AppActionState) states.get(pkgDigest);
		if (state == null) {
			state = new AppActionState();
			state.setPackageName(pkgDigest);
		}
		return state;
	}

	public synchronized boolean hasRecord(AppActionState state) {
		return states.containsKey(state.getPackageName());
	}

	public synchronized void update(AppActionState state) {
		states.put(state.getPackageName(), state);
	}
}
