/*
 * Lets the user reset a forgotten password with an SMS code. `initViews` gives each input, clear
 * button and action button a watcher or listener built around this activity, and three Runnables
 * built the same way are kept for background threads. Results come back as Messages to
 * `handleMessage` through the handler made in `onCreate`, which shows toasts, starts the login
 * thread, or opens `MainActivity` or `LoginActivity`. The code-button countdown, the SMS code held
 * in `UserAccount` and the progress dialog are shared state that `resetCountdown` restores. Every
 * message branch calls it, except a countdown tick that leaves the count above zero.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevan.R;
import com.obnevan.data.UserAccount;
import com.obnevan.net.GetBackCallback;
import com.obnevan.net.GetBackRequest;
import com.obnevan.net.SmsCodeCallback;
import com.obnevan.net.SmsCodeRequest;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class GetBackActivity extends Activity implements Handler.Callback {
	private String tag = "GetBackActivity";
	/**
	 * Seconds left on the get-code button. Each 0x102 message lowers it by one, and
	 * `resetCountdown` sets it back to 120.
	 */
	int timeCount;
	TimerTask countdownTask;
	Context context;
	/**
	 * Static and reassigned in every `onCreate`, so it refers to the handler of the most recently
	 * created instance.
	 */
	public static Handler handler = null;
	private LinearLayout firstLayout;
	private TextView resultShow;
	EditText userInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	EditText getCodeInput;
	ImageButton userInputClear;
	ImageButton newPasswordClear;
	ImageButton confirmPasswordClear;
	Button getCodeButton;
	Timer timer;
	private Button completeButton;
	private View goBackButton;
	GetBackCallback getBackCallback = null;
	GetBackRequest getBackRequest = null;
	SmsCodeCallback smsCodeCallback = null;
	SmsCodeRequest smsCodeRequest = null;
	private ProgressBar progressBar;
	private FrameLayout bodyLayout;
	private ProgressDialog progressDialog = null;

	/**
	 * Each Runnable holds this activity. The login one is started on a new Thread when message 1
	 * arrives.
	 */
	Runnable sendCodeRunnable = new GetBackSendCodeTask(this); 
	Runnable resetPasswordRunnable = new GetBackResetPasswordTask(this); 
	Runnable loginRunnable = new GetBackLoginTask(this);

	private void initViews() {
		goBackButton = findViewById(R.id.getback_go_back_button);
		completeButton = (Button) findViewById(R.id.getback_complete_button);
		getCodeButton = (Button) findViewById(R.id.getback_getCode_btn);
		firstLayout = (LinearLayout) findViewById(R.id.getback_first_layout);
		resultShow = (TextView) findViewById(R.id.getback_result_show);
		userInput = (EditText) findViewById(R.id.getback_user_input_edit);
		newPasswordInput = (EditText) findViewById(R.id.getback_new_password_input_edit);
		confirmPasswordInput = (EditText) findViewById(R.id.getback_confirm_password_input_edit);
		getCodeInput = (EditText) findViewById(R.id.getback_getCode_input_edit);
		userInputClear = (ImageButton) findViewById(R.id.getback_user_input_clear);
		newPasswordClear = (ImageButton) findViewById(R.id.getback_new_password_input_clear);
		confirmPasswordClear = (ImageButton) findViewById(R.id.getback_confirm_password_input_clear);
		progressBar = (ProgressBar) findViewById(R.id.getback_pb);
		bodyLayout = (FrameLayout) findViewById(R.id.getback_body_layout);
		firstLayout.setVisibility(View.VISIBLE);
		userInput.addTextChangedListener(new GetBackUserTextWatcher(this));
		newPasswordInput.addTextChangedListener(new GetBackNewPasswordTextWatcher(this));
		confirmPasswordInput.addTextChangedListener(new GetBackConfirmTextWatcher(this));
		userInputClear.setOnClickListener(new GetBackClearPhoneListener(this));
		newPasswordClear.setOnClickListener(new GetBackClearPasswordListener(this));
		confirmPasswordClear.setOnClickListener(new GetBackClearConfirmListener(this));
		completeButton.setOnClickListener(new GetBackSubmitListener(this));
		goBackButton.setOnClickListener(new GetBackLoginListener(this));
		getCodeButton.setOnClickListener(new GetBackSendCodeListener(this));
	}
	
	/**
	 * Kind 18 picks the password-retrieval text and any other kind picks the login text. The new
	 * dialog replaces the `progressDialog` reference, and touching outside it does not close it.
	 */
	final void showProgress(int kind) {
		progressDialog = new ProgressDialog(this);
		if (kind == 18)
			progressDialog.setMessage("正在找回密码，请稍候...");
		else 
			progressDialog.setMessage("正在登录，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Restores the get-code label and enables the button, empties the stored SMS code, cancels and
	 * forgets any timer and task, and dismisses a showing dialog. The null checks let it run when
	 * no timer or dialog exists.
	 */
	final void resetCountdown() {
		timeCount = 120;
		getCodeButton.setText("获取验证码");
		getCodeButton.setEnabled(true);
		UserAccount.getInstance().setSmsCode("");
		if (timer != null) {
			timer.cancel();
			countdownTask.cancel();
			timer = null;
			countdownTask = null;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AppUtils.saveUserInfo(context);
			// `resetCountdown` must come before `showProgress` because it dismisses
			// `progressDialog`. In the other order the new login dialog would close at once.
			resetCountdown();
			new Thread(loginRunnable).start();
			showProgress(16);
			break;
		case 2:
			// For messages 2, 18 and 20, obj is cast to String and shown as a long toast.
			String failMessage = (String) msg.obj;
			Toast.makeText(context, failMessage, Toast.LENGTH_LONG).show();
			resetCountdown();
			break;
		case 18:
			String returnMessage = (String) msg.obj;
			Toast.makeText(context, returnMessage, Toast.LENGTH_LONG).show();
			resetCountdown();
			break;
		case 19:
			resetCountdown();
			AppUtils.saveUserInfo(context);
			Intent mainIntent = new Intent(context,	MainActivity.class);
			// The new-task flag is needed where an activity is started from the application
			// context kept in `context`, as `onBackPressed` does.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mainIntent);
			this.finish();
			break;
		case 20:
			resetCountdown();
			String errorMsg = (String) msg.obj;
			Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
			Intent intent = new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
		case 0x102:
			// Example: with `timeCount` at 120, a tick shows 119 on the button. The tick that
			// brings it to 0 calls `resetCountdown`, which re-enables the button and sets the
			// count back to 120.
			timeCount--;
			if (timeCount > 0) {
				getCodeButton.setText(timeCount + "秒后重新获取");
			} else {
				resetCountdown();
			}
			DebugLog.log(tag, "当前timeCount = " + timeCount);
			break;
		}
		// Messages with any other `what` do nothing. Returning false lets the Handler go on to its
		// own `handleMessage`.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Each in-flight request is cancelled and its field cleared before the countdown is reset
		// and `LoginActivity` is started.
		if (getBackRequest != null) {
			getBackRequest.cancel();
			getBackRequest = null;
		}
		if (smsCodeRequest != null) {
			smsCodeRequest.cancel();
			smsCodeRequest = null;
		}
		resetCountdown();
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getback);
		// The application context, not the activity, is kept for toasts and intents.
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
}
