/*
 * Splash screen that plays a 2000 ms loading animation on each resume and then chooses the next
 * screen. routeToNextScreen acts only when FlowApp.waitUntilReady returns true. It opens the guide
 * on a first start with no saved user ID, starts a background login when online with a remembered
 * user, and otherwise opens LoginActivity. Login results come back as messages 19 and 20 through
 * the static handler, leading to MainActivity or, after the saved password is cleared, to
 * LoginActivity. The exiting flag, set by back and cleared on resume, stops routeToNextScreen from
 * navigating.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.obnevan.FlowApp;
import com.obnevan.R;
import com.obnevan.data.UserAccount;
import com.obnevan.adapter.SplashAnimationListener;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.PreferenceUtils;

public class SplashScreen extends Activity implements Handler.Callback {
    /**
     * 闪屏画面，包括播放动画等
     */
	private String tag = "SplashScreen";
	
	/*Handler*/
	public static Handler handler = null;
	
	/*动画显示*/
	private ImageView splashImage; //闪屏动画图片
	private boolean loaded = false;
	
	Context appContext;
	
	/*登录验证*/
    com.obnevan.net.LoginCallback loginCallback = null;
	com.obnevan.net.LoginRequest loginRequest = null;	
	
	private boolean exiting = false;
	
    /**
     * Built during field initialisation with this activity, before onCreate has set appContext or
     * the handler.
     */
    Runnable loginRunnable = new LoginRunnable(this);

	/**
	 * 播放动画
	 * @param view
	 */
	private void playLoadingAnimation(View view) {
        //加载动画
		Animation flowAnim = AnimationUtils.loadAnimation(this, R.anim.splash_loading); 
		// The duration set here replaces whatever the animation resource defines;
		// SplashAnimationListener is given this screen.
		flowAnim.setDuration(2000);         //动画执行时间
		flowAnim.setAnimationListener(new SplashAnimationListener(this));
		view.setAnimation(flowAnim);
	}
	
	/**
	 * 打开欢迎界面
	 */
	public void openGuide() {
	    startActivity(new Intent(this, GuideSingleActivity.class));
	    finish();
	}
	
	/**
	 * 根据参数配置路由
	 */
	public void routeToNextScreen() {
	    // If waitUntilReady returns false, nothing happens and this screen stays open.
	    boolean ready = ((FlowApp)getApplication()).waitUntilReady();
	    // The guide needs both a first start and an empty user ID; a first start with a saved user
	    // goes down the login path instead.
	    if (ready) {
    	    //检查参数，路由到登录界面等
	        if (PreferenceUtils.isFirstStart(appContext) &&
	           (UserAccount.getInstance().getUserId().length() == 0)) {
	            //如果是第一次使用，开启Guide界面
	            if (!exiting)
	            {
	                openGuide();
	            }
	        }
	        else
	        {
	            if (!exiting)
	            {
	                //根据网络和记住密码状态进行路由
	                if (AppUtils.isWifiConnected(appContext) || AppUtils.isNetworkConnected(appContext)) {
    	                if (PreferenceUtils.isUserRemember(appContext)) {
    	                    // A remembered user logs in on a background thread, and this screen
    	                    // stays open until message 19 or 20 arrives.
    	                    new Thread(loginRunnable).start();
    	                } //免登录
    	                else {
    	                    startActivity(new Intent(this, LoginActivity.class)); //登录页面
    	                    finish();
    	                }
	                }
	                else {
                        startActivity(new Intent(this, LoginActivity.class)); //登录页面
                        finish();
                    }
	            }
	        }
	    }
	}

	/**
	 * 消息处理
	 */
	public boolean handleMessage(Message msg) {
	    switch (msg.what) {
	        case 20://登录失败
	            // A failed login clears the password both in memory and in preferences, so the
	            // rejected password is not kept.
	            UserAccount.getInstance().setPassword("");
	            PreferenceUtils.setUserPass(appContext, "");
                startActivity(new Intent(this, LoginActivity.class)); //登录页面
                finish();
	            break;
	        case 19://登录成功
                Intent intent = new Intent(appContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
	    }
		return false;
	}
	
	public void onBackPressed() {
	    // exiting is set before super so a later routeToNextScreen call skips navigation;
	    // handleMessage does not check it.
	    exiting = true; //退出
	    super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.splash);
	
		//获取闪屏组件
		splashImage = (ImageView)findViewById(R.id.splash_loading_item);
		
		//handler
		handler = new Handler(this);
		
		//参数
		appContext = this.getApplicationContext();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	  // Inflate the menu; this adds items to the action bar if it is present.
	  getMenuInflater().inflate(R.menu.main, menu);
	  return true;
	}
	
	protected void onDestroy() { //清理资源
	    // The splash animation is cleared before the activity is torn down.
	    splashImage.clearAnimation();
	    super.onDestroy();
	}
	
    protected void onResume() {
        super.onResume(); 
        // The image is looked up again and the animation restarted on every resume, so returning
        // to this screen replays it.
        splashImage = (ImageView)findViewById(R.id.splash_loading_item);
        //启动闪屏动画
        playLoadingAnimation(splashImage);
        // exiting is reset so a screen resumed after back can navigate again.
        exiting = false;
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
	}
	
}
