package e.r.t.core.ad.service.exp;

import android.content.Context;

/**
 * Stand-in for the ad SDK internals: deploys the preload schedule.
 */
public class DeployTask {

	private final Context context;

	public DeployTask(Context context) {
		this.context = context;
	}

	public void execute() {
		ExpActions.schedule(context);
	}
}
