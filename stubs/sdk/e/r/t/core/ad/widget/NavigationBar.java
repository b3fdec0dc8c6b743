/*
 * Four equal-width buttons whose clicks map to listener calls; any view other than back, forward
 * or reload closes.
 */
package e.r.t.core.ad.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK internals: back, forward, reload and close buttons under the ad page.
 */
public class NavigationBar extends LinearLayout implements View.OnClickListener {

	private final NavigationBarListener listener;
	private final Button back;
	private final Button forward;
	private final Button reload;

	public NavigationBar(Context context, NavigationBarListener listener) {
		super(context);
		this.listener = listener;
		back = addButton("后退");
		forward = addButton("前进");
		reload = addButton("刷新");
		addButton("关闭");
	}

	private Button addButton(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(this);
		addView(button, new LinearLayout.LayoutParams(0, -2, 1));
		return button;
	}

	public void setBackEnable(boolean enable) {
		back.setEnabled(enable);
	}

	public void setForwardEnable(boolean enable) {
		forward.setEnabled(enable);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			listener.goBack();
		} else if (v == forward) {
			listener.goForward();
		} else if (v == reload) {
			listener.reload();
		} else {
			listener.onClose();
		}
	}
}
