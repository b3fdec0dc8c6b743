package e.r.t.core.ad.service.exp.model;

import java.io.Serializable;

/**
 * Stand-in for the ad SDK internals: an ad whose file the SDK fetches ahead of time.
 */
public class AdData implements Serializable {

	private final String url;

	public AdData(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
