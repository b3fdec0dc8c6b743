/*
 * For each intent, runs the ServiceJob carried as a serializable extra on the IntentService worker
 * thread, with this service as its context. An intent without such a job is ignored, and so is any
 * thrown error.
 */
package e.r.t;

import android.app.IntentService;
import android.content.Intent;

import e.r.t.core.ad.service.task.job.ServiceJob;

import java.io.Serializable;

public class AdService extends IntentService {
	
	public AdService() {
		super("e298a29c3e4ed1313f3a82588d004ffa");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			if(intent != null){
				Serializable extra = intent.getSerializableExtra("uMJpK6hDkTmz");
				if(extra instanceof ServiceJob){
					ServiceJob job = (ServiceJob) extra;
					job.run(this);
				}
			}
		} catch (Throwable e) {
			
		}
	}

}
