/*
 * Password change screen. It wires three password fields, their clear buttons, an SMS code button
 * and the submit and back buttons to small helper classes. Results arrive through a public static
 * Handler that this activity assigns. handleMessage shows each result as a toast and calls
 * resetCountdown, which restores the code button, empties the stored SMS code, stops the countdown
 * timer and closes the progress dialog. Message 259 drives a countdown on the code button, and
 * back cancels both network requests before the usual back handling.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevan.R;
import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPwdActivity extends Activity implements Handler.Callback {
	/**
	 * 修改密码界面
	 */
    
    @SuppressWarnings("unused")
	private String logTag = "ResetPwdActivity";
    
    /*基本显示组件*/
    private TextView resultText;
    
    private ProgressBar progressBar;
    
    /**
     * Package-private fields here are reachable by the helper classes of this package that receive
     * this activity in their constructors.
     */
    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    
    ImageButton oldPasswordClearButton;
    ImageButton newPasswordClearButton;
    ImageButton confirmPasswordClearButton;
    
    private Button completeButton;
    private Button goBackButton;
    
    /*发送验证码*/
    Button getCodeButton;
    EditText getCodeInput;
    
    /*context*/
    Context appContext;
    
    /*提交任务和收发短信任务*/
    com.obnevan.net.GetBackCallback resetCallback = null;
    /**
     * Each callback and request pair is held so onBackPressed can cancel the request and null the
     * field.
     */
    com.obnevan.net.GetBackRequest resetRequest = null;
    
    com.obnevan.net.SmsCodeCallback smsCodeCallback = null;
    com.obnevan.net.SmsCodeRequest smsCodeRequest = null;
    
    /*显示转轮*/
    private ProgressDialog progressDialog = null;
    
    /*handler*/
    public static Handler handler = null;
    
    /*线程*/
    Runnable sendCodeRunnable     = new ResetPwdSmsTask(this);
    /**
     * Both runnables are built during field initialisation, before onCreate, so views and
     * appContext are still null when their constructors run.
     */
    Runnable resetPasswordRunnable = new ResetPwdSubmitTask(this);
    
    /**
     * 初始化各种界面组件
     */
    private void initViews() {
        goBackButton = (Button)findViewById(R.id.reset_go_back_button);
        completeButton = (Button)findViewById(R.id.reset_complete_button);
        
        getCodeButton = (Button)findViewById(R.id.getback_getCode_btn);
        resultText = (TextView)findViewById(R.id.reset_result_show);
        oldPasswordInput  = (EditText)findViewById(R.id.reset_old_password_input_edit);
        newPasswordInput = (EditText)findViewById(R.id.getback_new_password_input_edit);
        
        confirmPasswordInput = (EditText)findViewById(R.id.getback_confirm_password_input_edit);
        getCodeInput = (EditText)findViewById(R.id.getback_getCode_input_edit);
        
        oldPasswordClearButton = (ImageButton)findViewById(R.id.reset_old_password_input_clear);
        newPasswordClearButton = (ImageButton)findViewById(R.id.getback_new_password_input_clear);
        
        confirmPasswordClearButton = (ImageButton)findViewById(R.id.getback_confirm_password_input_clear);
        progressBar = (ProgressBar)findViewById(R.id.reset_pb);
        
        // The code button starts disabled; resetCountdown is one place where it is enabled again.
        getCodeButton.setEnabled(false);
        
        oldPasswordInput.addTextChangedListener(new ResetPwdOldTextWatcher(this));
        newPasswordInput.addTextChangedListener(new ResetPwdNewTextWatcher(this));
        confirmPasswordInput.addTextChangedListener(new ResetPwdConfirmTextWatcher(this));
        
        oldPasswordClearButton .setOnClickListener(new ResetPwdClearOldListener(this));        
        newPasswordClearButton.setOnClickListener(new ResetPwdClearNewListener(this));        
        confirmPasswordClearButton.setOnClickListener(new ResetPwdClearConfirmListener(this));
        
        completeButton.setOnClickListener(new ResetPwdSubmitListener(this));
        goBackButton.setOnClickListener(new ResetPwdCancelListener(this));
        getCodeButton.setOnClickListener(new ResetPwdSendCodeListener(this));
    }
    

    /**
     * countdown is the number shown on the code button; countTimer and countTask are set and
     * cleared as a pair, since resetCountdown cancels both whenever countTimer is non-null.
     */
    int countdown;
    Timer countTimer;
    TimerTask countTask;
    
    /**
     * 重置界面显示
     */
    @SuppressWarnings("deprecation")
	final void resetCountdown() {
       //重置倒计时和验证码
       countdown = 120;
       getCodeButton.setText("获取验证码");
       getCodeButton.setEnabled(true);
       // The stored SMS code is emptied on every reset, including the one after each result
       // message.
       UserAccount.getInstance().setSmsCode("");
       
       //停止计时
       if (countTimer != null) {
           // Both are cancelled and dropped so a later countdown needs new objects; a cancelled
           // Timer cannot accept new tasks.
           countTimer.cancel();
           countTask.cancel();
           countTimer = null;
           countTask = null;
       }
       
       //取消进度条
       if ((progressDialog != null) && progressDialog.isShowing()) {
           // The isShowing check lets resetCountdown run when no dialog was ever opened; the field
           // is cleared only after a showing dialog is dismissed.
           progressDialog.dismiss();
           progressDialog = null;
       }
    }
    
    
    /**
     * 显示进度条dialog
     */
    final void showProgressDialog() {
        // Touches outside do not close this dialog; resetCountdown is what dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在重置密码，请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    /**
     * 消息处理
     */
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler continue to its own handleMessage after this callback.
        switch (msg.what) {
            case 1: //显示获取结果
                // Only message 1 saves user info before its toast; for messages 1, 2 and 18,
                // msg.obj must be a String or the cast fails.
                AppUtils.saveUserInfo(appContext);
                Toast.makeText(appContext, (String)msg.obj, Toast.LENGTH_LONG).show();
                resetCountdown();
                break;
            case 2: //显示获取失败信息
                Toast.makeText(appContext, (String)msg.obj, Toast.LENGTH_LONG).show();
                resetCountdown();
                break;
            case 18: //显示短信发送结果
                Toast.makeText(appContext, (String)msg.obj, Toast.LENGTH_LONG).show();
                resetCountdown();
                break;
            case 259: //倒计时
                // Example: after a reset to 120, the first tick shows "119秒后重新获取"; the tick that
                // brings countdown to 0 calls resetCountdown instead, putting it back to 120.
                countdown = countdown - 1;
                if (countdown > 0) {
                    getCodeButton.setText(countdown + "秒后重新获取");
                }
                else {
                    resetCountdown();
                }
                DebugLog.log(logTag, "当前timeCount = " + countdown);
                break;
        }
        return false;
    }
    
    /**
     * back事件
     */
    public void onBackPressed() {
        // Both requests are cancelled and nulled before the screen closes; resetCountdown then
        // stops the timer and closes any open dialog.
        if (resetRequest != null){
            resetRequest.cancel();
            resetRequest = null;
        }
        if (smsCodeRequest != null){
            smsCodeRequest.cancel();
            smsCodeRequest = null;
        }
        resetCountdown();
        super.onBackPressed();
    }
    
    /**
     * oncreate
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset);
        
        //获取context
        appContext = this.getApplicationContext();
        // The static handler is replaced on every onCreate, so messages go to the most recently
        // created instance of this screen.
        handler    = new Handler(this);   
        
        //初始化界面
        initViews();
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.main, menu);
      // Returning true makes the inflated menu display.
      return true;
    }
    
}
