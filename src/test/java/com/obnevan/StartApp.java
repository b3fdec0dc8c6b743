package com.obnevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obnevan.activity.SplashScreen;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.FlowServer;

/**
 * The start command (README), not a test: does the host's part of a start on a phone. It starts the stand-in
 * server, keeps the app's preferences between starts in target/start-state (as a phone keeps app data),
 * boots the launcher activity, lets the app route, and prints the screen reached and its texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.KeptDataApp.class)
public class StartApp {
	static final File STATE = new File("target/start-state");

	/** FlowApp, started on the data a previous start left. */
	public static class KeptDataApp extends FlowApp {
		@Override
		public void onCreate() {
			copy(STATE, prefs(this));
			super.onCreate();
		}
	}

	static File prefs(Application app) {
		return new File(app.getApplicationInfo().dataDir, "shared_prefs");
	}

	static void copy(File from, File to) {
		File[] files = from.listFiles();
		if (files == null)
			return;
		to.mkdirs();
		try {
			for (File f : files)
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void start() throws Exception {
		FlowServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
		for (int quiet = 0; quiet < 60; quiet++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				quiet = 0;
			}
		}
		System.out.println("Screen reached: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
		copy(prefs(app), STATE);
		FlowServer.stop();
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof EditText)
			System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
