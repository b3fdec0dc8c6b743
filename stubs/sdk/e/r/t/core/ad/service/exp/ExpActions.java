package e.r.t.core.ad.service.exp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import e.r.t.ExpService;

/**
 * Stand-in for the ad SDK internals: the actions of ExpService and the schedule of its preload.
 */
public class ExpActions {

	public static final String ACTION_DEPLOY = "e.r.t.exp.DEPLOY";
	public static final String ACTION_PRELOAD = "e.r.t.exp.PRELOAD";
	public static final String ACTION_DOWNLOAD = "e.r.t.exp.DOWNLOAD";

	/** Sets the next preload one hour from now. */
	public static void schedule(Context context) {
		Intent intent = new Intent(context, ExpService.class).setAction(ACTION_PRELOAD);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
				PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}
}
