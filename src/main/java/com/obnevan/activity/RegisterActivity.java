/*
 * Drives phone-number registration through handleMessage, reached through the static handler that
 * onCreate assigns. A "-5" reply in message 70 locks the phone field, schedules
 * RegisterCountdownTimerTask every second and runs sendSmsRunnable; a "-2" reply offers login for
 * an account that is already registered. Message 257 counts the seconds down, 67 fills in a
 * received code, 21 saves the account and starts loginRunnable, 19 opens MainActivity, and 18, 20,
 * 22 and 71 report errors. resetRegisterState is the shared cleanup: it restores the 120-second
 * counter and the code button, stops the countdown and closes the progress dialog.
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
import com.obnevan.net.CheckUserCallback;
import com.obnevan.net.CheckUserRequest;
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

/**
 * 用户注册主页面界面、逻辑控制。
 */
public class RegisterActivity extends Activity implements Handler.Callback{
	/** 返回登录页按钮 */
	private View goLoginButton;
	/** 完成按钮 */
	private Button completeButton;
	/** 获取验证码按钮 */
	Button getCodeButton;
    /** 账户已注册时用来进行登录的按钮 */
    private Button existButton;
	/** 两个子布局的容器 */
	private FrameLayout bodyLayout;
	/** 第一级子布局 */
	private LinearLayout firstLayout;
	/** 错误提示 */
	private TextView resultView;
	private ProgressBar progressBar;
	/** 手机号码、密码、确认密码等输入框 */
	EditText userInput, passwordInput, passwordAgainInput, codeInput;
	ImageButton userClearButton, passwordClearButton, passwordAgainClearButton;
	String tag = "RegisterActivity";
	/** 验证码重新获取的倒计时秒数 */
	int secondsLeft;
	/**
	 * Set together in the 70 case and cancelled and nulled together in resetRegisterState; a
	 * cancelled Timer cannot schedule again, so a new one is made each time.
	 */
	private Timer countdownTimer;
	private TimerTask countdownTask;
	Context appContext;
	/**
	 * Static, so it always refers to the handler of the most recently created instance.
	 */
	public static Handler handler;
    SmsCodeCallback smsCodeCallback = null;
    SmsCodeRequest smsCodeRequest = null;
    RegisterCallback registerCallback = null;
    RegisterRequest registerRequest = null;
    CheckUserCallback checkUserCallback = null;
    CheckUserRequest checkUserRequest = null;
    /** 进度对话框 */
    private ProgressDialog progressDialog = null;
    /** 接收验证码的广播接收类 */
    SmsReceiver smsReceiver = null;
    /**
     * Each runnable is built with this activity and is started on a new Thread whenever it is
     * needed.
     */
    Runnable registerRunnable = new RegisterAccountTask(this);
    Runnable checkUserRunnable = new RegisterCheckUserTask(this);
    Runnable sendSmsRunnable = new RegisterSendSmsTask(this);
    Runnable loginRunnable = new RegisterLoginTask(this);
	/**
	 * 对界面所有控件、变量进行初始化
	 */
	private void initViews(){
		goLoginButton = this.findViewById(R.id.register_go_login_button);
		completeButton = (Button)this.findViewById(R.id.register_complete_button);
		getCodeButton = (Button)this.findViewById(R.id.register_getCode_btn);
		existButton = (Button)this.findViewById(R.id.register_exist);
		firstLayout = (LinearLayout)this.findViewById(R.id.register_first_layout);
		resultView = (TextView)this.findViewById(R.id.register_result_show);
		progressBar = (ProgressBar)this.findViewById(R.id.register_pb);
		userInput = (EditText)this.findViewById(R.id.register_user_input_edit);
		passwordInput = (EditText)this.findViewById(R.id.register_password_input_edit);
		passwordAgainInput = (EditText)this.findViewById(R.id.register_password2_input_edit);
		codeInput = (EditText)this.findViewById(R.id.register_getCode_input_edit);
		bodyLayout = (FrameLayout)this.findViewById(R.id.register_body_layout);
		userClearButton = (ImageButton)this.findViewById(R.id.register_user_input_clear);
		passwordClearButton = (ImageButton)this.findViewById(R.id.register_password_input_clear);
		passwordAgainClearButton = (ImageButton)this.findViewById(R.id.register_password_again_input_clear);
		// 120 matches the "120秒后重新获取" text set when the countdown starts and the value
		// resetRegisterState restores.
		secondsLeft = 120;
		// The code button starts disabled; resetRegisterState is one of the places that enables
		// it.
		getCodeButton.setEnabled(false);
		userInput.addTextChangedListener(new PhoneTextWatcher(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		passwordAgainInput.addTextChangedListener(new PasswordAgainTextWatcher(this));
		userClearButton.setOnClickListener(new RegisterClearAccountListener(this));
		passwordClearButton.setOnClickListener(new RegisterClearPasswordListener(this));
		passwordAgainClearButton.setOnClickListener(new RegisterClearPasswordAgainListener(this));
		completeButton.setOnClickListener(new RegisterSubmitListener(this));
		goLoginButton.setOnClickListener(new RegisterBackToLoginListener(this));
		getCodeButton.setOnClickListener(new RegisterSmsCodeListener(this));
	}
	
	/**
	 * 显示进度提示对话框。根据类型区分作用。
	 */
	final void showProgressDialog(int flag){
		// A new dialog is made on each call, and the field keeps only the latest one, which is the
		// one resetRegisterState dismisses.
		progressDialog = new ProgressDialog(this);
		// Flag 17 gives the registration message; any other flag, such as the 16 used after
		// registering, gives the login message.
		if(flag == 17){
			progressDialog.setMessage("正在注册，请稍候...");
		}else{
			progressDialog.setMessage("正在登录，请稍候...");
		}
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
	}
	
	/**
	 * 重置验证码倒计时、输入状态及进度对话框。
	 */
	final void resetRegisterState(){
		secondsLeft = 120;
		getCodeButton.setText("获取验证码");
		getCodeButton.setEnabled(true);
		userInput.setEnabled(true);
		// Clears the stored SMS code so an old code does not carry over to the next attempt.
		UserAccount.getInstance().setSmsCode("");
		// Both are cancelled and nulled so this block is skipped until the 70 case creates new
		// ones.
		if(countdownTimer != null){
			countdownTimer.cancel();
			countdownTask.cancel();
			countdownTimer = null;
			countdownTask = null;
		}
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		String message = null;
		switch(msg.what){
		case 18:
			message = (String)msg.obj;
			Toast.makeText(this.appContext, message, Toast.LENGTH_LONG).show();
			this.resetRegisterState();
			break;
		case 19:
			// 验证成功，进入主页
			AppUtils.saveUserInfo(appContext);
			this.resetRegisterState();
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
			// application context rather than from an Activity.
			Intent intent = new Intent(appContext, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
			this.finish();
			break;
		case 20:
			message = (String)msg.obj;
			this.resetRegisterState();
			Toast.makeText(this.appContext, message, Toast.LENGTH_LONG).show();
			Intent intent0 = new Intent(appContext, LoginActivity.class);
			intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent0);
			this.finish();
			break;
		case 21:
			// 注册成功，再请求登录
			AppUtils.saveUserInfo(appContext);
			// Reset must come before showProgressDialog, since reset dismisses the current dialog;
			// in the reverse order it would close the new login dialog.
			this.resetRegisterState();
			new Thread(loginRunnable).start();
			this.showProgressDialog(16);
			break;
		case 22:
			// getInt returns 0 when the bundle has no errorCode, so the toast is then shown; only
			// -2 suppresses it.
			if(msg.getData().getInt("errorCode") != -2){
				Toast.makeText(this.appContext, (String)msg.obj, Toast.LENGTH_LONG).show();
			}
			this.resetRegisterState();
			break;
		case 257:
			// 验证码倒计时
			this.secondsLeft--;
			if(secondsLeft > 0){
				getCodeButton.setText(secondsLeft + "秒后重新获取");
			}else{
				this.resetRegisterState();
			}
			// 输出日志
			DebugLog.log(tag, "当前timeCount = " + this.secondsLeft);
			break;
		case 70:
			message = (String)msg.obj;
			// 开启120s倒数
			if(message.trim().equalsIgnoreCase("-5")){
				userClearButton.setVisibility(View.GONE);
				userInput.setEnabled(false);
				getCodeButton.setEnabled(false);
				getCodeButton.setText("120秒后重新获取");
				countdownTimer = new Timer();
				countdownTask = new RegisterCountdownTimerTask(this);
				// First tick after one second, then once a second until resetRegisterState cancels
				// it.
				countdownTimer.schedule(countdownTask, 1000, 1000);
				new Thread(sendSmsRunnable).start();
			}
			// 账户已被注册，进行替代登录
			else if(message.trim().equalsIgnoreCase("-2")){
				// The account is kept with an empty password in both UserAccount and the stored
				// preferences, so the user must enter the password to log in.
				String account = userInput.getEditableText().toString().trim();
				UserAccount.getInstance().setUserId(account);
				UserAccount.getInstance().setPassword("");
				PreferenceUtils.setUserName(appContext, account);
				PreferenceUtils.setUserPass(appContext, "");
				// 提示用户无需再次注册
				Toast.makeText(appContext, "用户已注册，无须再次注册！", Toast.LENGTH_LONG).show();
				existButton.setVisibility(View.VISIBLE);
				existButton.setOnClickListener(new RegisterLoginListener(this));
			}
			break;
		case 71:
			message = (String)msg.obj;
			this.resetRegisterState();
			// 提示信息
			Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
			break;
		case 67:
			String code = (String)msg.obj;
			this.codeInput.setText(code);
			// Unregistering and nulling here keeps onDestroy from unregistering the same receiver
			// again, which would throw.
			if(smsReceiver != null){
		         this.unregisterReceiver(smsReceiver);
		         smsReceiver = null;
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
        // Pending requests are cancelled first. super is not called, so finish() below ends the
        // screen after LoginActivity is started.
        if(registerRequest != null){
        	registerRequest.cancel();
        	registerRequest = null;
        }
        if(smsCodeRequest != null){
        	smsCodeRequest.cancel();
        	smsCodeRequest = null;
        }
        // 返回登录页
        this.resetRegisterState();
		Intent intent = new Intent(appContext, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
		this.finish();
	}
	
	/**
	 * 覆写此类，用以绘制主视图等。
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register);
        this.appContext = this.getApplicationContext();
        handler = new Handler(this);
        initViews();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
    	// 取消广播接收器
    	if(smsReceiver != null){
            // Only unregistered if the 67 case has not already done it.
            this.unregisterReceiver(smsReceiver);
            smsReceiver = null;
    	}
    	// 停止倒计时
    	if(countdownTimer != null){
    		// Stops countdown ticks after the activity is gone.
    		countdownTimer.cancel();
    	}
    	super.onDestroy();
    }

}
