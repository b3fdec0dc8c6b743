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

    PreloadTask(ExpService service1, Context context1, List list1)
    {
        super();
        service = service1;
        context = context1;
        list = list1;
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
