/*
 * Drives the account screens under Robolectric as a user would, typing into fields and pressing
 * buttons. FlowServer answers the requests: it collects the SMS codes sent to each phone, keeps
 * each account's password, and can send replies without a length or cut them short. Each test
 * walks one flow to MainActivity or a success toast, trying refused inputs first. It then checks
 * the result on FlowServer or in PreferenceUtils.
 */
package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.obnevan.activity.GetBackActivity;
import com.obnevan.activity.GetFlowLoginActivity;
import com.obnevan.activity.GuideSingleActivity;
import com.obnevan.activity.LoginActivity;
import com.obnevan.activity.MainActivity;
import com.obnevan.activity.RegisterActivity;
import com.obnevan.activity.ResetPwdActivity;
import com.obnevan.activity.SettingActivity;
import com.obnevan.activity.SplashScreen;
import com.obnevan.receiver.SmsReceiver;
import com.obnevan.utility.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.FlowServer;

/** Account jobs: first-start claim, log in, register, forgotten password, change password, SMS auto-fill. */
public class AccountJobsTest extends JobBase {
	/**
	 * USER already exists on FlowServer with password "123456"; NEW is a number the tests claim or
	 * register.
	 */
	static final String NEW = "13212345678", USER = "13012345678";

	/** The SMS code the stand-in gateway sent to that phone, read as a person reads it. */
	static String code(String mobile) {
		// Waits for at least one message, then takes the last, so after several requests the
		// newest code is used.
		until(() -> !FlowServer.outbox(mobile).isEmpty());
		List<String> box = FlowServer.outbox(mobile);
		return box.get(box.size() - 1);
	}

	/** A user can press only an enabled button. */
	static void press(Activity screen, int button) {
		// Asserting first makes a disabled button fail the test here, at the press, rather than at
		// a later check.
		assertTrue(screen.findViewById(button).isEnabled());
		click(screen, button);
	}

	static void refused(Activity screen, int button, String toast) {
		press(screen, button);
		// Only the newest toast is checked, so the expected message must be the last one shown
		// after this press.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The countdown on the get-code button, from 120 s, ticks each second. */
	static void countsDown(Activity screen, int button) {
		// Read right after the press, before any tick, so the label must already show 120; until
		// then waits for the first one-second tick to 119.
		assertEquals("120秒后重新获取", text(screen, button));
		until(() -> text(screen, button).equals("119秒后重新获取"));
	}

	static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void firstStartClaimsWithSmsCode() {
		// A first start goes from the splash to the guide, then to the claim screen that the
		// guide's go button opens.
		Robolectric.buildActivity(SplashScreen.class).setup();
		press(next(GuideSingleActivity.class), R.id.guide_single_go);
		GetFlowLoginActivity claim = next(GetFlowLoginActivity.class);
		type(claim, R.id.get_flow_login_phone_input, NEW);
		press(claim, R.id.get_flow_login_getcode);
		String code = code(NEW);
		countsDown(claim, R.id.get_flow_login_getcode);
		// A wrong code is tried first; the screen stays usable and accepts the real code
		// afterwards.
		type(claim, R.id.get_flow_login_code_input, "0");
		refused(claim, R.id.get_flow_login_submit, "验证码输入错误！");
		type(claim, R.id.get_flow_login_code_input, code);
		press(claim, R.id.get_flow_login_submit);
		next(MainActivity.class);
		// A claimed number's password on FlowServer is the SMS code itself, and claiming clears
		// the first-start flag.
		assertEquals(code, FlowServer.password(NEW));
		assertFalse(PreferenceUtils.isFirstStart(claim));
	}

	@Test
	public void logsInAndRemembers() {
		LoginActivity login = loginScreen();
		type(login, R.id.login_user_input_edit, USER);
		type(login, R.id.login_password_input_edit, "000000");
		press(login, R.id.login_go_button);
		// The password check answers asynchronously, so the test waits for the toast instead of
		// reading it at once.
		until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Remember starts on: one click turns it off, as the assertion shows, and the second click
		// turns it back on before the good login.
		click(login, R.id.remember_check_box);
		assertFalse(PreferenceUtils.isUserRemember(login));
		click(login, R.id.remember_check_box);
		type(login, R.id.login_password_input_edit, "123456");
		press(login, R.id.login_go_button);
		next(MainActivity.class);
		assertTrue(PreferenceUtils.isUserRemember(login));
		// Remembering keeps the password as typed in preferences.
		assertEquals("123456", PreferenceUtils.getUserPass(login));
	}

	@Test
	public void registersAndLogsIn() {
		press(loginScreen(), R.id.login_register_button);
		RegisterActivity register = next(RegisterActivity.class);
		type(register, R.id.register_user_input_edit, NEW);
		press(register, R.id.register_getCode_btn);
		type(register, R.id.register_getCode_input_edit, code(NEW));
		type(register, R.id.register_password_input_edit, "abc123");
		// The confirmation differs by one character, abc123 against abc124, and must be refused
		// with the mismatch toast.
		type(register, R.id.register_password2_input_edit, "abc124");
		refused(register, R.id.register_complete_button, "两次输入的密码不一致，请重新输入！");
		type(register, R.id.register_password2_input_edit, "abc123");
		press(register, R.id.register_complete_button);
		next(MainActivity.class);
		assertEquals("abc123", FlowServer.password(NEW));
	}

	/** Replies that arrive slowly without a length, and replies cut off halfway and asked again, still register and log in. */
	@Test
	public void registersAndLogsInOverAPoorConnection() {
		FlowServer.setUnsized(true);
		press(loginScreen(), R.id.login_register_button);
		RegisterActivity register = next(RegisterActivity.class);
		type(register, R.id.register_user_input_edit, NEW);
		// Armed right before the get-code press, so the cuts fall on that press's checkUser and
		// sendSpecialSms requests.
		FlowServer.cutNext("checkUser", "sendSpecialSms");
		press(register, R.id.register_getCode_btn);
		type(register, R.id.register_getCode_input_edit, code(NEW));
		type(register, R.id.register_password_input_edit, "abc123");
		type(register, R.id.register_password2_input_edit, "abc123");
		// Completing registration sends a login request whose reply is cut; reaching MainActivity
		// shows it went through anyway.
		FlowServer.cutNext("login");
		press(register, R.id.register_complete_button);
		next(MainActivity.class);
		assertEquals("abc123", FlowServer.password(NEW));
	}

	@Test
	public void forgottenPasswordIsReset() {
		// The forget control is a check box, so it is clicked without the enabled check that press
		// makes.
		click(loginScreen(), R.id.forget_check_box);
		GetBackActivity getBack = next(GetBackActivity.class);
		type(getBack, R.id.getback_user_input_edit, USER);
		press(getBack, R.id.getback_getCode_btn);
		countsDown(getBack, R.id.getback_getCode_btn);
		String code = code(USER);
		type(getBack, R.id.getback_getCode_input_edit, "0");
		type(getBack, R.id.getback_new_password_input_edit, "newpw1");
		type(getBack, R.id.getback_confirm_password_input_edit, "newpw2");
		// Both the code and the confirmation are wrong here, and the mismatch toast is shown, so
		// passwords are checked before the code.
		refused(getBack, R.id.getback_complete_button, "两次输入的密码不一致，请重新输入！");
		type(getBack, R.id.getback_confirm_password_input_edit, "newpw1");
		refused(getBack, R.id.getback_complete_button, "验证码输入错误！");
		assertEquals("123456", FlowServer.password(USER));
		type(getBack, R.id.getback_getCode_input_edit, code);
		press(getBack, R.id.getback_complete_button);
		next(MainActivity.class);
		assertEquals("newpw1", FlowServer.password(USER));
	}

	/** The new password goes through though the reply arrives slowly without a length, or is cut off halfway and asked again. */
	@Test
	public void forgottenPasswordIsResetOverAPoorConnection() {
		click(loginScreen(), R.id.forget_check_box);
		GetBackActivity getBack = next(GetBackActivity.class);
		// Switched on only after the get-back screen is open, so the screens before it get normal
		// replies.
		FlowServer.setUnsized(true);
		type(getBack, R.id.getback_user_input_edit, USER);
		press(getBack, R.id.getback_getCode_btn);
		type(getBack, R.id.getback_getCode_input_edit, code(USER));
		type(getBack, R.id.getback_new_password_input_edit, "newpw1");
		type(getBack, R.id.getback_confirm_password_input_edit, "newpw1");
		FlowServer.cutNext("getBack");
		press(getBack, R.id.getback_complete_button);
		next(MainActivity.class);
		assertEquals("newpw1", FlowServer.password(USER));
	}

	@Test
	public void passwordIsChangedFromSettings() {
		login(USER, "123456");
		press(tab("setting", SettingActivity.class), R.id.setting_change_pwd_id);
		ResetPwdActivity reset = next(ResetPwdActivity.class);
		type(reset, R.id.reset_old_password_input_edit, "123456");
		press(reset, R.id.getback_getCode_btn);
		countsDown(reset, R.id.getback_getCode_btn);
		type(reset, R.id.getback_getCode_input_edit, code(USER));
		type(reset, R.id.getback_new_password_input_edit, "654abc");
		type(reset, R.id.getback_confirm_password_input_edit, "654abd");
		refused(reset, R.id.reset_complete_button, "两次输入的密码不一致，请重新输入！");
		type(reset, R.id.getback_confirm_password_input_edit, "654abc");
		press(reset, R.id.reset_complete_button);
		// The success toast appears asynchronously, so the test waits for it before checking the
		// stored password.
		until(() -> "恭喜您，密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("654abc", FlowServer.password(USER));
	}

	/** A screen rebuilt while its code countdown runs, as on turning the phone, starts with no countdown. */
	@Test
	public void countdownEndsWithItsScreen() {
		ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
		type(register.get(), R.id.register_user_input_edit, NEW);
		press(register.get(), R.id.register_getCode_btn);
		until(() -> text(register.get(), R.id.register_getCode_btn).equals("119秒后重新获取"));
		ActivityController<GetFlowLoginActivity> claim = Robolectric.buildActivity(GetFlowLoginActivity.class).setup();
		type(claim.get(), R.id.get_flow_login_phone_input, NEW);
		press(claim.get(), R.id.get_flow_login_getcode);
		// Both countdowns are seen ticking before either screen is rebuilt.
		until(() -> text(claim.get(), R.id.get_flow_login_getcode).equals("119秒后重新获取"));
		register.recreate();
		claim.recreate();
		// 2.5 seconds of real time spans two ticks, so a countdown still running for the rebuilt
		// screens would have rewritten the label by then.
		long end = System.currentTimeMillis() + 2500;
		until(() -> System.currentTimeMillis() > end);
		assertEquals("获取验证码", text(register.get(), R.id.register_getCode_btn));
		assertEquals("获取验证码", text(claim.get(), R.id.get_flow_login_getcode));
	}

	@Test
	public void smsCodeFillsTheCodeField() {
		press(loginScreen(), R.id.login_register_button);
		RegisterActivity register = next(RegisterActivity.class);
		type(register, R.id.register_user_input_edit, NEW);
		press(register, R.id.register_getCode_btn);
		String code = code(NEW);
		// A message without the code leaves the field empty.
		sms("欢迎使用");
		assertEquals("", text(register, R.id.register_getCode_input_edit));
		sms("您的验证码是" + code);
		assertEquals(code, text(register, R.id.register_getCode_input_edit));
		// Once the code is filled, no SmsReceiver remains registered with the application, though
		// the screen is still open.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(r -> r.getBroadcastReceiver() instanceof SmsReceiver));
		register.onBackPressed();
	}

	/** Delivers an SMS as the phone does: SMS_RECEIVED with one GSM deliver PDU (UCS2 text). */
	static void sms(String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// UTF-16BE uses two bytes per character here, so a ten-character body gives 20, the value
		// put in the header's last byte.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		byte[] head = {0, 4, 5, (byte) 0x81, 0x01, 0x10, (byte) 0xf0, 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0, (byte) text.length};
		pdu.write(head, 0, head.length);
		pdu.write(text, 0, text.length);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		Bundle extras = new Bundle();
		// SMS_RECEIVED carries its PDUs under "pdus" and their encoding under "format", where
		// "3gpp" is the GSM form.
		extras.putSerializable("pdus", new Object[] {pdu.toByteArray()});
		extras.putString("format", "3gpp");
		intent.putExtras(extras);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling the main looper delivers the broadcast before sms returns, so the caller can
		// check the field straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
