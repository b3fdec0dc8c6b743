package e.r.t.sdk.ad.module.url;

import android.content.Context;

import e.r.t.sdk.ad.model.download.GatewayParams;

import java.net.URLEncoder;

/**
 * Stand-in for the ad SDK internals: joins a base URL and its plain query.
 */
public class UrlBuilder {

	/** base?params; the request code is not sent. */
	public static String build(Context context, String baseUrl, String params, int requestCode) {
		return baseUrl + "?" + params;
	}

	/** url?rsd=..&e=..[&extra] */
	public static String build(Context context, GatewayParams params) {
		StringBuilder url = new StringBuilder(params.getUrl()).append("?rsd=").append(encode(params.getDeviceUniqueCode()))
				.append("&e=").append(encode(params.getServerId()));
		if (params.getExtraParams() != null && params.getExtraParams().length() > 0) {
			url.append('&').append(params.getExtraParams());
		}
		return url.toString();
	}

	/** As build(context, params), plus &at=actionType. */
	public static String build(Context context, GatewayParams params, int actionType) {
		return build(context, params) + "&at=" + actionType;
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
