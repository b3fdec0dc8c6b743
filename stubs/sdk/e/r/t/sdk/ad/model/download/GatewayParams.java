/*
 * Plain holder of a gateway URL's address, device code, server id and extra parameters.
 */
package e.r.t.sdk.ad.model.download;

/**
 * Stand-in for the ad SDK internals: the parts of an ad server gateway URL.
 */
public class GatewayParams {

	private String url;
	private String deviceUniqueCode;
	private String serverId;
	private String extraParams;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDeviceUniqueCode() {
		return deviceUniqueCode;
	}

	public void setDeviceUniqueCode(String deviceUniqueCode) {
		this.deviceUniqueCode = deviceUniqueCode;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getExtraParams() {
		return extraParams;
	}

	public void setExtraParams(String extraParams) {
		this.extraParams = extraParams;
	}
}
