package e.r.t.core.ad.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK internals: the close button of the ad browser.
 */
public class CloseButton extends TextView {

	public CloseButton(Context context) {
		super(context);
		setText("×");
		setGravity(Gravity.CENTER);
		setTextColor(0xFFFFFFFF);
		setBackgroundColor(0x99000000);
	}
}
