/*
 * A runnable queued by ExpService. It preloads the URL from SdkSettings through a WebPreloader
 * built on the stored context and passes 3000 as the second argument. A thrown error is swallowed.
 */
package e.r.t;

import android.content.Context;

import e.r.t.core.ad.settings.SdkSettings;
import e.r.t.core.ad.widget.preload.WebPreloader;

import java.util.List;

class PreloadTask implements Runnable
{

    final ExpService service;
    final Context context;
    final List list;

    PreloadTask(ExpService service, Context context, List list)
    {
        this.service = service;
        this.context = context;
        this.list = list;
    }

	@Override
	public void run() {
		try {
			new WebPreloader(context).preload(SdkSettings.getPreloadUrl(), 3000);
		} catch (Throwable throwable) {
			return;
		}
	}


   
}
