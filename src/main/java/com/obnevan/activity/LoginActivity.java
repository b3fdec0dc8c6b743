/*
 * Lets a user log in with an account and password. `initViews` fills the account from saved
 * preferences and the password only when the remember flag is set, then attaches checkbox
 * listeners, watchers and click listeners that hold this activity. `handleMessage`, reached
 * through the handler made in `onCreate`, always dismisses a showing progress dialog first. It
 * then opens `MainActivity` on 19 or shows an error toast on 20. Back closes a showing dialog and
 * cancels the login request, and otherwise defers to `exitOnDoubleBack`.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.obnevan.R;
import com.obnevan.net.LoginCallback;
import com.obnevan.net.LoginRequest;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.PreferenceUtils;

public class LoginActivity extends Activity implements Handler.Callback {
	String tag = "LoginActivity";
	Context context;
	/**
	 * Static and reassigned in each `onCreate`, so it refers to the newest instance's handler.
	 */
	public static Handler handler = null;
	EditText userInput;
	EditText passwordInput;
	ImageButton userInputClear; 
	ImageButton passwordInputClear;
	CheckBox rememberCheckBox;
	private CheckBox forgetCheckBox;
	private Button loginButton; 
	private Button registerButton;
	private ProgressDialog progressDialog = null;
	LoginCallback loginCallback = null;
	LoginRequest loginRequest = null;
	Runnable loginRunnable = new LoginFetchTask(this);
	
	private void initViews() {
		userInput = (EditText) this.findViewById(R.id.login_user_input_edit);
		passwordInput = (EditText) this.findViewById(R.id.login_password_input_edit);
		userInputClear = (ImageButton) this.findViewById(R.id.login_user_input_clear);
		passwordInputClear = (ImageButton) this.findViewById(R.id.login_password_input_clear);
		registerButton = (Button) this.findViewById(R.id.login_register_button);
		loginButton = (Button) this.findViewById(R.id.login_go_button);
		rememberCheckBox = (CheckBox)findViewById(R.id.remember_check_box);
		forgetCheckBox = (CheckBox)findViewById(R.id.forget_check_box);
		String account = PreferenceUtils.getUserName(context);
		userInput.setText(account);
		// Without the remember flag the password field stays empty even when a password is saved.
		if (PreferenceUtils.isUserRemember(context)) {
			rememberCheckBox.setChecked(true);
			String pass = PreferenceUtils.getUserPass(context);
			passwordInput.setText(pass);
		}
		rememberCheckBox.setOnCheckedChangeListener(new LoginRememberPasswordListener(this));
		forgetCheckBox.setOnCheckedChangeListener(new LoginForgotPasswordListener(this));
		userInput.addTextChangedListener(new LoginUserTextWatcher(this));
		passwordInput.addTextChangedListener(new LoginPasswordTextWatcher(this));
		loginButton.setOnClickListener(new LoginSubmitListener(this));
		registerButton.setOnClickListener(new LoginToRegisterListener(this));
		userInputClear.setOnClickListener(new LoginClearAccountListener(this));
		passwordInputClear.setOnClickListener(new LoginClearPasswordListener(this));
	}
	/**
	 * The dialog is stored so `handleMessage` and `onBackPressed` can dismiss it, and touching
	 * outside does not close it.
	 */
	final void showLoginProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在登录，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		switch (msg.what) {
		case 19:
			// User info is saved before `MainActivity` starts and this screen finishes.
			AppUtils.saveUserInfo(context);
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainIntent);
			this.finish();
			break;
		case 20:
			String errorMsg = (String) msg.obj;
			// An empty or whitespace-only message, such as "  ", is replaced by the default
			// connection-failed text.
			if (errorMsg.trim().length() == 0) {
				errorMsg = "连接失败，请检查网络是否可用！";
			}
			Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
			break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// While a dialog shows, back only closes it and cancels the pending request. The screen
		// stays, and a later back press goes to `exitOnDoubleBack`.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
			if (loginRequest != null) {
				loginRequest.cancel();
				loginRequest = null;
			}
			
		} else {
			AppUtils.exitOnDoubleBack(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		context = this.getApplicationContext();
		// The handler exists before the views, whose login button starts the request that posts to
		// it.
		handler = new Handler(this);
		initViews();
		// Started after `initViews`, so the view fields are already set when the task, which holds
		// this activity, runs.
		Thread localThread = new Thread(new LoginLocalDataTask(this));
		localThread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
