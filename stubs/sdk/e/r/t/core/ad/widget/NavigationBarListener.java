package e.r.t.core.ad.widget;

/**
 * Stand-in for the ad SDK internals: the buttons of the navigation bar.
 */
public interface NavigationBarListener {

	void goBack();

	void goForward();

	void reload();

	void onExtraAction();

	void onClose();
}
