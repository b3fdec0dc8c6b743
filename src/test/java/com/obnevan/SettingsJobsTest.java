/*
 * Tests the settings tab: the update check, the APK download with its notification, feedback,
 * reminder switches, about, help and signing out. setApkVer makes the server offer a newer build.
 * FlowServer.fileGate is a semaphore that holds the APK reply after its headers, so a test can act
 * while the download is under way. UpdateThread keeps its pause flag and handler in statics, and
 * its notification, under id 1234, is both the progress display and the pause/resume switch. A
 * finished download is checked by the install intent it starts, whose file must match the served
 * APK byte for byte.
 */
package com.obnevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.obnevan.activity.AboutActivity;
import com.obnevan.activity.DialogActivity;
import com.obnevan.activity.FeedbackActivity;
import com.obnevan.activity.HelpActivity;
import com.obnevan.activity.LoginActivity;
import com.obnevan.activity.RemindActivity;
import com.obnevan.activity.SettingActivity;
import com.obnevan.utility.PreferenceUtils;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.FlowServer;

/** Settings: update check and download, feedback, reminders, about, help, exit account. */
public class SettingsJobsTest extends JobBase {

	/**
	 * Each settings test logs in first and opens the settings tab.
	 */
	static SettingActivity settings() {
		login("13012345678", "123456");
		return tab("setting", SettingActivity.class);
	}

	@Test
	public void updateCheckAndDownload() {
		SettingActivity setting = settings();
		assertEquals("当前版本1.0", text(setting, R.id.setting_update_vertext));
		click(setting, R.id.setting_update_id);
		DialogActivity latest = next(DialogActivity.class);
		assertEquals("当前已是最新版本", text(latest, R.id.dialog_simple1_content));
		click(latest, R.id.dialog_simple1_positive);
		assertTrue(latest.isFinishing());

		// The installed version is 1.0, so telling the server to offer version 2 makes the check
		// find an update.
		FlowServer.setApkVer(2);
		click(setting, R.id.setting_update_id);
		DialogActivity found = next(DialogActivity.class);
		assertEquals("发现新版本，是否立即更新？", text(found, R.id.dialog_simple2_content));
		click(found, R.id.dialog_simple2_positive);
		Application app = RuntimeEnvironment.getApplication();
		Intent[] install = new Intent[1];
		// A one-element array lets the lambda keep the intent it found.
		until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertTrue(apk.length() > 0);
		// The stored update size has to equal the downloaded file's length.
		assertEquals(apk.length(), PreferenceUtils.getUpdateApkSize(app));
	}

	/** The update's notification: its text reads 已下载N%, or 已停止，点击继续N% once stopped. */
	static Notification notification(Application app) {
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1234);
	}

	static String notice(Application app) {
		// contentView is the notification's RemoteViews. Applying it inflates a real view, so the
		// percent text can be read.
		return text(notification(app).contentView.apply(app, null), R.id.update_apk_percent);
	}

	@Test
	public void updateDownloadStopsAndResumesByItsNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FlowServer.setApkVer(2);
		click(settings(), R.id.setting_update_id);
		// The gate is taken before the click, so the server thread blocks on it as soon as the
		// download starts.
		FlowServer.fileGate.acquire(); // the APK's reply waits after its headers: the download is under way
		try {
			click(next(DialogActivity.class), R.id.dialog_simple2_positive);
			// A thread queued on the gate shows that the request reached the server, and only then
			// is the download paused.
			until(() -> FlowServer.fileGate.hasQueuedThreads());
			notification(app).contentIntent.send();
			until(() -> notice(app).startsWith("已停止，点击继续"));
		} finally {
			// The gate is released in finally so the server thread is never left blocked, even if
			// a wait fails.
			FlowServer.fileGate.release();
		}
		until(() -> Config.apkFile.length() > 0); // the chunk read before the stop
		assertTrue(UpdateThread.paused && notice(app).startsWith("已停止，点击继续"));
		// Nothing is installed while the download is paused.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		// A second send of the same intent resumes the download.
		notification(app).contentIntent.send();
		Intent[] install = new Intent[1];
		until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		byte[] served = new URL("http://app.rewardsvc.example/files/flow.apk").openStream().readAllBytes();
		// A resumed download must join its two parts with no gap and no overlap, so the whole file
		// is compared with a fresh fetch.
		assertArrayEquals(served, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	/** A download whose folder is gone fails and installs nothing; one whose connection drops midway comes whole. */
	@Test
	public void updateDownloadLostFolderAndDroppedConnection() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FlowServer.setApkVer(2);
		SettingActivity setting = settings();
		click(setting, R.id.setting_update_id);
		DialogActivity found = next(DialogActivity.class);
		File dir = new File(Config.downloadDir);
		// The files are deleted first because File.delete fails on a folder that is not empty.
		for (File f : dir.listFiles())
			f.delete();
		assertTrue(dir.delete());
		FlowServer.fileGate.acquire();
		try {
			click(found, R.id.dialog_simple2_positive);
			until(() -> FlowServer.fileGate.hasQueuedThreads());
		} finally {
			FlowServer.fileGate.release();
		}
		// A failed download removes its notification.
		until(() -> notification(app) == null);
		// Running the update handler's looper lets any pending message run before the test checks
		// that no install was started.
		shadowOf(UpdateThread.updateHandler.getLooper()).idle();
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		click(setting, R.id.setting_update_id);
		found = next(DialogActivity.class);
		// The APK reply is cut halfway, so the download has to continue with a second request.
		FlowServer.cutNext("flow.apk");
		click(found, R.id.dialog_simple2_positive);
		Intent[] install = new Intent[1];
		until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		byte[] served = new URL("http://app.rewardsvc.example/files/flow.apk").openStream().readAllBytes();
		assertArrayEquals(served, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	public void feedbackNeedsAContactAndIsStored() {
		click(settings(), R.id.setting_contact_id);
		FeedbackActivity feedback = next(FeedbackActivity.class);
		type(feedback, R.id.feedback_content_input, "兑换很快");
		click(feedback, R.id.feedback_submit_button);
		// Content alone is refused: a contact is required.
		assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feedback_contact_input, "qq 12345");
		click(feedback, R.id.feedback_submit_button);
		until(() -> FlowServer.feedback().size() == 1);
		Map<String, Object> stored = FlowServer.feedback().get(0);
		assertEquals("13012345678 兑换很快 qq 12345", stored.get("mobile") + " " + stored.get("content") + " " + stored.get("contact"));
		// The test waits until the missing-contact toast has been replaced, which shows the submit
		// got a reply.
		until(() -> !"联系方式不能为空".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Replies that arrive slowly without a length, and replies cut off halfway and asked again, still check for updates and take feedback. */
	@Test
	public void updateCheckAndFeedbackOverAPoorConnection() {
		SettingActivity setting = settings();
		FlowServer.setUnsized(true);
		FlowServer.cutNext("update", "feedback");
		click(setting, R.id.setting_update_id);
		assertEquals("当前已是最新版本", text(next(DialogActivity.class), R.id.dialog_simple1_content));
		click(setting, R.id.setting_contact_id);
		FeedbackActivity feedback = next(FeedbackActivity.class);
		type(feedback, R.id.feedback_content_input, "兑换很快");
		type(feedback, R.id.feedback_contact_input, "qq 12345");
		click(feedback, R.id.feedback_submit_button);
		until(() -> "反馈成功，感谢您的支持！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void remindAboutHelpExit() {
		SettingActivity setting = settings();
		click(setting, R.id.setting_remind_id);
		RemindActivity remind = next(RemindActivity.class);
		// Vibrate is turned off and then push is turned off, which hides the sub-options.
		click(remind, R.id.remind_push_vibrate_button);
		click(remind, R.id.remind_push_button);
		assertEquals(View.GONE, remind.findViewById(R.id.remind_sub_layout).getVisibility());
		click(remind, R.id.remind_back_button);
		assertTrue(remind.isFinishing());
		// A new RemindActivity reads the saved switches back. Push stays off, and after turning it
		// on, vibrate is still off and sound is on.
		RemindActivity again = Robolectric.buildActivity(RemindActivity.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.remind_sub_layout).getVisibility());
		click(again, R.id.remind_push_button);
		assertEquals(View.VISIBLE, again.findViewById(R.id.remind_sub_layout).getVisibility());
		assertEquals(R.drawable.switch_off, shadowOf(again.findViewById(R.id.remind_push_vibrate_button).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.switch_on, shadowOf(again.findViewById(R.id.remind_push_sound_button).getBackground()).getCreatedFromResId());

		click(setting, R.id.setting_about_id);
		AboutActivity about = next(AboutActivity.class);
		assertEquals("1.0", text(about, R.id.about_version_text));
		click(about, R.id.about_back_button);
		assertTrue(about.isFinishing());
		click(setting, R.id.setting_help_id);
		HelpActivity help = next(HelpActivity.class);
		click(help, R.id.help_back_button);
		assertTrue(help.isFinishing());

		click(setting, R.id.setting_exit_id);
		// Sign-out asks through an AlertDialog with a custom layout, so its buttons are found
		// through the window's decor view.
		View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		assertEquals("确定要退出当前帐户吗？", text(dialog, R.id.dialog_simple2_content));
		dialog.findViewById(R.id.dialog_simple2_positive).performClick();
		next(LoginActivity.class);
		// Signing out opens the login screen and finishes the settings screen.
		assertTrue(setting.isFinishing());
	}
}
