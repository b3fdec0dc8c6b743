/*
 * Settings screen. One click handler dispatches on view ID to open the help, about, password
 * change, reminder and feedback screens, to ask for exit confirmation, or to start an update check
 * on a new thread. The check shows a progress dialog, and any message reaching the static handler
 * closes that dialog; message 32 also shows its text as a toast. Back is handed to
 * AppUtils.exitOnDoubleBack instead of the default handling, and user info is reloaded on every
 * resume.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevan.R;
import com.obnevan.UpdateThread;
import com.obnevan.data.AppConfig;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;

public class SettingActivity extends Activity implements Handler.Callback,View.OnClickListener{
    /**
     * 设置 
     */
    
    @SuppressWarnings("unused")
	String logTag = "SettingActivity";
    
    /*context*/
    Context appContext;
    
    /*控件*/
    private View updateView;
    private View changePwdView;
    private View remindView;
    private View helpView;
    private View contactView;
    private View aboutView;
    private View exitView;
    
    private TextView versionText;
    
    /*升级回调和升级任务*/
    com.obnevan.net.CheckUpdateCallback checkUpdateCallback = null;
    com.obnevan.net.CheckUpdateRequest checkUpdateRequest = null;
    
    /*线程*/
    Runnable updateRunnable = new CheckUpdateRunnable(this);
    
    /*handler*/
    public static Handler handler = null;
    
    /*升级进度条*/
    private ProgressDialog progressDialog = null;

    /*升级标志*/
    public static boolean updateEnabled    = true;
    
    /**
     * 初始化
     */
    private void initViews() {
        versionText   = (TextView)findViewById(R.id.setting_update_vertext);
        changePwdView = findViewById(R.id.setting_change_pwd_id);
        remindView   = findViewById(R.id.setting_remind_id);
        helpView     = findViewById(R.id.setting_help_id);
        contactView  = findViewById(R.id.setting_contact_id);
        updateView   = findViewById(R.id.setting_update_id);
        aboutView    = findViewById(R.id.setting_about_id);
        exitView     = findViewById(R.id.setting_exit_id);
        
        //设置控件事件
        exitView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        contactView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        remindView.setOnClickListener(this);
        changePwdView.setOnClickListener(this);
        // The version label shows AppConfig's API version, not a value read from the package.
        versionText.setText("当前版本" + AppConfig.getInstance().getApiVersion());
    }
    
    /**
     * 显示提示对话框
     * @param type
     */
    @SuppressWarnings("deprecation")
	private void showPromptDialog(int type) {
        // Any type other than 144, 145 or 146 keeps this placeholder text.
        String promptText   = "对话框内容";
        
        switch (type) {
            case 144:
                promptText = "发现新版本，是否立即更新？";
                break;
            case 145:
                promptText = "当前已是最新版本";
                break;
            case 146:
                promptText = "确定要退出当前帐户吗？";
                break;
            default:
                break;
        }
        
        // The dialog is shown before its window content is replaced because it builds its own
        // layout on first show, which would overwrite an earlier setContentView;
        // setCancelable(false) leaves the two buttons as the only way to close it.
        AlertDialog alarmDialog = new AlertDialog.Builder(this).create();
        alarmDialog.setCancelable(false);
        alarmDialog.show();
        Window window = alarmDialog.getWindow();
        window.setContentView(R.layout.dialog_simple2);
        
        TextView contentText = (TextView)window.findViewById(R.id.dialog_simple2_content);
        Button cancelButton  = (Button)window.findViewById(R.id.dialog_simple2_negative);
        Button confirmButton = (Button)window.findViewById(R.id.dialog_simple2_positive);
        contentText.setText(promptText);
        
        cancelButton.setOnClickListener(new DismissDialogListener(this, alarmDialog));
        // The confirm listener receives the type, so one listener class serves all three prompts.
        confirmButton.setOnClickListener(new DismissDialogToLoginListener(this, alarmDialog, type));
    }
    
    /**
     * 显示检查升级进度条
     */
    private void showCheckingDialog() {
        // A new dialog is made on each check; handleMessage dismisses it when the next message
        // arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在检查更新，请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    
    /**
     * 消息处理
     */
    public boolean handleMessage(Message msg) {
        // Every message, whatever its what value, first dismisses a showing check dialog, so the
        // update flow must post here for that dialog to close.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        
        switch (msg.what){
            // Only message 32 produces a toast, and its obj must be a String.
            case 32:
                Toast.makeText(appContext, (String)msg.obj, Toast.LENGTH_LONG).show();
                break;
        }
        
        return false;
    }
    
    /**
     * 后退事件
     */
    public void onBackPressed() {
       // super.onBackPressed is not called, so back does only what exitOnDoubleBack does.
       AppUtils.exitOnDoubleBack(this);
       DebugLog.log(logTag, "onBackPressed");
    }
    
    /**
     * clicklisteners
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.setting_exit_id:
                showPromptDialog(146);
                break;
            case R.id.setting_help_id:
            	startActivity(new Intent(this, HelpActivity.class));
            	break;
            case R.id.setting_about_id:
            	startActivity(new Intent(this, AboutActivity.class));
            	break;
            case R.id.setting_change_pwd_id:
            	startActivity(new Intent(this, ResetPwdActivity.class));
            	break;
            case R.id.setting_remind_id:
            	startActivity(new Intent(this, RemindActivity.class));
            	break;
            case R.id.setting_contact_id:
            	startActivity(new Intent(this, FeedbackActivity.class));
            	break;
             case R.id.setting_update_id:
                    // Nothing happens when isApkReady returns true; otherwise a missing mobile and
                    // Wi-Fi connection gives a toast, and with a connection
                    // UpdateThread.updateStarted decides between starting a check and saying a
                    // download is running.
                    if (!AppUtils.isApkReady(appContext))
                {
                    if (!AppUtils.isNetworkConnected(appContext) && (!AppUtils.isWifiConnected(appContext))){
                        Toast.makeText(appContext, "网络不通，请检查网络设置！", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        if (!UpdateThread.updateStarted)
                        {
                            // The thread starts before the dialog is created, but both happen
                            // inside this click on the UI thread, so handleMessage cannot run
                            // between them.
                            new Thread(updateRunnable).start();
                            showCheckingDialog();
                        }
                        else {
                        	Toast.makeText(appContext, "下载任务正在进行中，请耐心等待！", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
                
        }
    }
    
    /**
     * oncreate 
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        this.appContext = this.getApplicationContext();
        // The static handler is reassigned through this on every onCreate, so messages reach the
        // latest settings screen.
        this.handler    = new Handler(this);
        initViews();
    }

    @Override
    protected void onResume() {
        // User info is reloaded before super.onResume each time this screen returns, so it
        // reflects whatever was saved while another screen was on top.
        AppUtils.loadUserInfo(appContext);
        super.onResume();
    }  
    
}
