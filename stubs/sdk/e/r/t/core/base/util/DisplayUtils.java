package e.r.t.core.base.util;

import android.content.Context;

/**
 * Stand-in for the ad SDK internals: dip to pixel conversion for the screen density.
 */
public class DisplayUtils {

	private final float density;

	private DisplayUtils(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static DisplayUtils getInstance(Context context) {
		return new DisplayUtils(context);
	}

	public int dipToPx(int dip) {
		return (int) (dip * density + 0.5f);
	}
}
