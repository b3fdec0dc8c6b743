package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.obnevan.activity.LoginActivity;
import com.obnevan.activity.MainActivity;

import stub.server.FlowServer;

/** Runs the jobs as a user does: the stand-in server in-process, screens built from the intents the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {

	@BeforeClass
	public static void startServer() {
		FlowServer.start();
	}

	@Before
	public void resetServer() {
		FlowServer.reset();
	}

	/** Lets the main looper run, and its clock move, until the condition holds: requests answer from other threads. */
	protected static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the app to start an activity, checks it is the expected one, and shows it. */
	protected static <T extends Activity> T next(Class<T> type) {
		Intent[] started = new Intent[1];
		until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Logs in through the login screen and returns the main tabs. */
	static MainActivity login(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_user_input_edit, mobile);
		type(login, R.id.login_password_input_edit, password);
		click(login, R.id.login_go_button);
		return next(MainActivity.class);
	}

	/** Shows a tab's screen as the tab host would: Robolectric's tab host records the tabs but starts none. */
	static <T extends Activity> T tab(String tag, Class<T> type) {
		Intent intent = shadowOf(shadowOf(MainActivity.tabHost).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> shown = Robolectric.buildActivity(type, intent).setup();
		tabs.add(shown);
		return shown.get();
	}

	private static final List<ActivityController<?>> tabs = new ArrayList<>();

	/** Closes the tab screens a test showed, so that no timer of theirs (the mall's banner rotation) posts into the next test. */
	@After
	public void closeTabs() {
		for (ActivityController<?> shown : tabs)
			shown.pause().stop().destroy();
		tabs.clear();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	/** Taps a view as a finger does: down and up on it; a disabled view takes no click. */
	protected static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}
}
