package e.r.t.sdk.base.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad SDK internals: keeps the registered listeners of its subclass.
 */
public class ListenerHolder {

	private final List listeners = new CopyOnWriteArrayList();

	public void registerListener(Object listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(Object listener) {
		listeners.remove(listener);
	}

	protected List getListeners() {
		return listeners;
	}
}
