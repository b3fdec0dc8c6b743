package e.r.t.core.ad.service.task.job;

import android.content.Context;

import java.io.Serializable;

/**
 * Stand-in for the ad SDK internals: work handed to AdService inside its intent.
 */
public interface ServiceJob extends Serializable {

	void run(Context context);
}
