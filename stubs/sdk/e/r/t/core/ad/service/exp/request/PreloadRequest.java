package e.r.t.core.ad.service.exp.request;

import android.content.Context;

import e.r.t.core.ad.service.exp.model.AdData;
import e.r.t.core.ad.settings.SdkSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK internals: the ads to preload, one for the settings' preload page.
 */
public class PreloadRequest {

	private final List adDataList = new ArrayList();

	public static PreloadRequest create(Context context) {
		PreloadRequest request = new PreloadRequest();
		if (SdkSettings.getPreloadUrl() != null) {
			request.adDataList.add(new AdData(SdkSettings.getPreloadUrl()));
		}
		return request;
	}

	public List getAdDataList() {
		return adDataList;
	}

	public void close() {
		adDataList.clear();
	}
}
