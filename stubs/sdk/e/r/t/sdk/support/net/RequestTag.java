package e.r.t.sdk.support.net;

/**
 * Stand-in for the ad SDK internals: names the module and action of a request, for the log.
 */
public class RequestTag {

	private String module;
	private String action;

	public void setModule(String module) {
		this.module = module;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public String toString() {
		return module + "/" + action;
	}
}
