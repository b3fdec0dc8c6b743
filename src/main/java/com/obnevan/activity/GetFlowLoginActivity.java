/*
 * Signs a user up or logs them in with a phone number and SMS code. `initViews` attaches watchers
 * and listeners built around this activity, and four Runnables are kept for background threads.
 * Results reach `handleMessage` through the handler made in `onCreate`, and every message first
 * dismisses a showing progress dialog. Message 70 carries a check result: `-5` starts a one-second
 * timer and the SMS thread, while `-2` stores the phone as the account and reveals the exist
 * button. Messages 21 and 22 with errorCode -2 save user info and start the login thread, and 19
 * marks first start done and opens `MainActivity`.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obnevan.R;
import com.obnevan.data.UserAccount;
import com.obnevan.net.CheckUserCallback;
import com.obnevan.net.CheckUserRequest;
import com.obnevan.net.LoginCallback;
import com.obnevan.net.LoginRequest;
import com.obnevan.net.RegisterCallback;
import com.obnevan.net.RegisterRequest;
import com.obnevan.net.SmsCodeCallback;
import com.obnevan.net.SmsCodeRequest;
import com.obnevan.receiver.SmsReceiver;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class GetFlowLoginActivity extends Activity implements Handler.Callback {
	String tag = "GetFlowLoginActivity";
	/**
	 * Seconds shown on the get-code button. It is lowered on each 0x102 message and set to 120 by
	 * `resetCountdown`.
	 */
	int timeCount;
	private Timer countdownTimer;
	private TimerTask countdownTask;
	Context context;
	/**
	 * Static and reassigned in each `onCreate`, so it points at the newest instance's handler.
	 */
	public static Handler handler = null;
	EditText phoneInput;
	EditText codeInput;
	Button getCodeButton;
	Button submitButton;
	private Button existButton;
	private ProgressDialog progressDialog = null;

	CheckUserCallback checkUserCallback = null;
	CheckUserRequest checkUserRequest = null;
	SmsCodeCallback smsCodeCallback = null;
	SmsCodeRequest smsCodeRequest = null;
	RegisterCallback registerCallback = null;
	RegisterRequest registerRequest = null;
	LoginCallback loginCallback = null;
	LoginRequest loginRequest = null;
	SmsReceiver smsReceiver = null;

	Runnable checkUserRunnable = new GetFlowLoginCheckUserTask(this);
	Runnable sendSmsRunnable = new GetFlowLoginSendSmsTask(this);
	Runnable registerRunnable = new GetFlowLoginRegisterTask(this);
	Runnable loginRunnable = new GetFlowLoginLoginTask(this);
	
	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.get_flow_login_phone_input);
		codeInput = (EditText) findViewById(R.id.get_flow_login_code_input);
		getCodeButton = (Button) findViewById(R.id.get_flow_login_getcode);
		submitButton = (Button) findViewById(R.id.get_flow_login_submit);
		existButton = (Button) findViewById(R.id.get_flow_login_exist);
		// Both buttons start disabled and the exist button hidden. Only a `-2` result in message
		// 70 makes the exist button visible.
		getCodeButton.setEnabled(false);
		submitButton.setEnabled(false);
		existButton.setVisibility(View.INVISIBLE);
		phoneInput.addTextChangedListener(new GetFlowLoginPhoneWatcher(this));
		codeInput.addTextChangedListener(new GetFlowLoginCodeWatcher(this));
		
		getCodeButton.setOnClickListener(new GetFlowLoginSendCodeListener(this));
		submitButton.setOnClickListener(new GetFlowLoginSubmitListener(this));
	}
	
	/**
	 * Kind 16 sets the login text and 22 the claiming text. Any other kind shows a dialog with no
	 * message.
	 */
	final void showProgress(int kind) {
		progressDialog = new ProgressDialog(this);
		if (kind == 16)
			progressDialog.setMessage("正在登录，请稍候...");
		else if (kind == 22)
			progressDialog.setMessage("正在领取，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Restores the button and count, empties the stored SMS code, cancels any countdown timer and
	 * task, and dismisses a showing dialog. The null checks let it run when none exists.
	 */
	private void resetCountdown() {
		timeCount = 120;
		getCodeButton.setText("获取验证码");
		getCodeButton.setEnabled(true);
		UserAccount.getInstance().setSmsCode("");
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTask.cancel();
			countdownTimer = null;
			countdownTask = null;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Because this runs for every message, countdown ticks included, a dialog from
		// `showProgress` lasts only until the next message of any kind.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		switch (msg.what) {
		case 18:
			String returnMessage = (String) msg.obj;
			Toast.makeText(context, returnMessage, Toast.LENGTH_LONG).show();
			resetCountdown();
			break;
		case 19:
			resetCountdown();
			// First start is marked done only on this path, just before `MainActivity` opens.
			PreferenceUtils.setFirstStart(context, false);
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainIntent);
			this.finish();
			break;
		case 20:
			resetCountdown();
			String errorMsg = (String) msg.obj;
			Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
			// The password, held and saved, is cleared, so the login screen prefills only the
			// account name.
			UserAccount.getInstance().setPassword("");
			PreferenceUtils.setUserPass(context, "");
			Intent intent = new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			finish();
			break;
		case 21:
			// `resetCountdown` runs before `showProgress` since it dismisses any showing dialog.
			// Reversed, the login dialog would vanish at once.
			resetCountdown();
			AppUtils.saveUserInfo(context);
			new Thread(loginRunnable).start();
			showProgress(16);
			break;
		case 22:
			resetCountdown();
			Bundle data = msg.getData();
			// `getInt` returns 0 when the bundle has no errorCode, so such a message only shows
			// its toast. Only -2 goes on to the same save-and-login steps as message 21.
			int errorCode = data.getInt("errorCode");
			if (errorCode != -2) {
				String message = (String) msg.obj;
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				break;
			}
			AppUtils.saveUserInfo(context);
			new Thread(loginRunnable).start();
			showProgress(16);
			break;
		case 67:
			String decryptedCode = (String) msg.obj;
			codeInput.setText(decryptedCode);
			if (smsReceiver != null) {
				// The receiver is unregistered once and the field nulled, so `onDestroy` does not
				// unregister it again, which Android rejects with an exception.
				unregisterReceiver(smsReceiver);
				smsReceiver = null;
			}
			break;
		case 70:
			String result = (String) msg.obj;
			// The result is trimmed and compared ignoring case. Any value other than `-5` or `-2`
			// changes nothing.
			if (result.trim().equalsIgnoreCase("-5")) {//成功
				getCodeButton.setEnabled(false);
				getCodeButton.setText("120秒后重新获取");
				countdownTimer = new Timer();
				countdownTask = new GetFlowLoginCountdownTask(this);
				// The task, which holds this activity, first runs after 1000 ms and then every
				// 1000 ms. The fields are kept so `resetCountdown` and `onDestroy` can cancel the
				// timer.
				countdownTimer.schedule(countdownTask, 1000, 1000);
				new Thread(sendSmsRunnable).start();
			} else if (result.trim().equalsIgnoreCase("-2")) {//用户已注册
				String phoneNumber = phoneInput.getEditableText().toString().trim();
				// The trimmed number becomes the user id and the saved user name with an empty
				// password. `LoginActivity`, which fills its account field from the saved name,
				// will then show this number.
				UserAccount.getInstance().setUserId(phoneNumber);
				UserAccount.getInstance().setPassword("");
				PreferenceUtils.setUserName(context, phoneNumber);
				PreferenceUtils.setUserPass(context, "");
				Toast.makeText(context, "用户已注册，无须再次注册！", Toast.LENGTH_LONG).show();
				existButton.setVisibility(View.VISIBLE);
				existButton.setOnClickListener(new GetFlowLoginToLoginListener(this));
			}
			break;
		case 71:
			resetCountdown();
			String errorInfo = (String) msg.obj;
			Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
			break;
		case 0x102:
			// Example: a tick at 5 shows 4 on the button. The tick that reaches 0 calls
			// `resetCountdown`, which re-enables the button.
			timeCount--;
			if (timeCount > 0) {
				getCodeButton.setText(timeCount + "秒后重新获取");
			} else {
				resetCountdown();
			}
			DebugLog.log(tag, "当前timeCount = " + timeCount);
			break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// In-flight SMS and register requests are cancelled and cleared, and the countdown reset,
		// before the back press is handed to `exitOnDoubleBack`.
		if (smsCodeRequest != null) {
			smsCodeRequest.cancel();
			smsCodeRequest = null;
		}
		if (registerRequest != null) {
			registerRequest.cancel();
			registerRequest = null;
		}
		resetCountdown();
		AppUtils.exitOnDoubleBack(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_flow_login);
		context = this.getApplicationContext();
		handler = new Handler(this);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void onDestroy() {
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		// A countdown still running is stopped, so its ticks do not reach a later instance.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
