/*
 * Shows the signed-in user's earned, exchanged and remaining traffic points from the UserAccount
 * singleton, and a tip saying whether the remaining points reach the exchange target. onResume
 * reloads user info, redraws the views, starts a background refresh the first time, and starts the
 * notify animation; onPause stops that animation. The static handler lets other code trigger a
 * redraw through handleMessage. Clicks open the exchange or earn screens, and a result of 1 from
 * the exchange screen starts a reload thread when online. checkUpdate prepares a download folder
 * and opens the update dialog when a newer version code is recorded.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevan.Config;
import com.obnevan.R;
import com.obnevan.data.AppConfig;
import com.obnevan.data.LoginProductParser;
import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.PreferenceUtils;

import java.io.File;

/**
 * @Description:我的界面
 */
public class MineExtActivity extends Activity implements Handler.Callback,
		View.OnClickListener {

	/**
	 * Reassigned in onCreate to a Handler bound to this instance, so each new instance replaces
	 * the one other code posts to.
	 */
	public static Handler handler ;// 通知管理
	Context context;
	private ImageView notifyImage;
	private TextView userNumberText,earnedText,exchangedText,leftText, tipText;
	private View earnListView, exchangeListView,exchangeFlowView;
	private String tag = "MineExtActivity";
	private int earnedValue,exchangedValue,leftValue,exchangeTarget;
	/**
	 * Set to false on the first onResume so the server refresh thread starts once per instance.
	 */
	private boolean firstResume=true;
	public static boolean firstLoadDone = false;
	/**
	 * refreshRunnable runs once per instance, from onResume. reloadRunnable runs whenever an exchange
	 * screen started with request code 1 returns result 1.
	 */
	Runnable refreshRunnable = new MineExtRefreshTask(this);
	Runnable reloadRunnable = new MineExtLoadTask(this);		
	
	/**
	 * Looks up the views and rebinds the click listeners on every call, then fills them from
	 * UserAccount. It touches views, so it must run on the main thread, which onResume and
	 * handleMessage do.
	 */
	private void updateViews() {
		// 当前用户
		userNumberText = (TextView) this.findViewById(R.id.mine_user_number);
		
		//赚取流量
		earnedText = (TextView) this.findViewById(R.id.mine_earned_text);
		//已兑换流量
		exchangedText = (TextView) this.findViewById(R.id.mine_exchanged_text);
		//剩余流量
		leftText = (TextView) this.findViewById(R.id.mine_left_text);
		
		notifyImage = (ImageView) this.findViewById(R.id.main_flow_view_notify);
		tipText = (TextView) this.findViewById(R.id.main_flow_view_tip);
		exchangeFlowView= this.findViewById(R.id.mine_item_change_flow);
		exchangeListView=this.findViewById(R.id.mine_item_change_list);
		earnListView=this.findViewById(R.id.mine_item_earn_list);
		earnListView.setOnClickListener(this);
		exchangeListView.setOnClickListener(this);
		exchangeFlowView.setOnClickListener(this);
		
		userNumberText.setText(UserAccount.getInstance().getUserId());
		exchangedValue=UserAccount.getInstance().getPoints();
		leftValue=UserAccount.getInstance().getBonusPoints();
		earnedValue=UserAccount.getInstance().getTotalPoints();
		// 兑换流量标准
		
		if (LoginProductParser.getLoginProducts(context).size() == 0) {
			exchangeTarget = 50;
		}else{
			exchangeTarget = LoginProductParser.getLoginProducts(context).get(0).getFlow();
		}
		// For example, a target of 50 gives a step of (50 - 20) / 3 = 10.0. Any target below 20
		// gives a negative value.
		Config.tipStep = ((float) (exchangeTarget -20) / 3.0f);
		
		earnedText.setText(earnedValue+"");
		leftText.setText(leftValue + "");
		exchangedText.setText(exchangedValue + "");
		// For example, a target of 50 and 30 points left shows "您还差20M…"; 50 or more left shows
		// the ready-to-exchange message.
		if (leftValue >= exchangeTarget) {
			String string1 = "<font color='#816011'>您已达到兑换标准，可以去</font>";
			String string2 = "<font color='red'>兑换流量</font>";
			String string3 = "<font color='#816011'>了！ </font>";

			String conent = string1 + string2 + string3;
			Spanned spanned = Html.fromHtml(conent);
			tipText.setText(spanned);
		} else {
			int value = exchangeTarget - leftValue;
			String string1 = "<font color='#816011'>您还差</font>";
			String string2 = "<font color='red'>" + value + "</font>";
			String string3 = "<font color='#816011'>M就可以兑换流量了，快去</font>";
			String string4 = "<font color='red'>赚流量 </font>";
			String string5 = "<font color='#816011'>吧！ </font>";

			String content = string1 + string2 + string3 + string4 + string5;
			Spanned spanned = Html.fromHtml(content);
			tipText.setText(spanned);
		}
	}
	private void refresh(){
		updateViews();
	}
	/**
	 * The image background must be an AnimationDrawable or the cast throws, and notifyImage is
	 * only set by updateViews, so this must run after it. The isRunning check avoids restarting a
	 * running animation.
	 */
	public void startNotifyAnimation(){
		AnimationDrawable notifyAnimation = (AnimationDrawable) this.notifyImage.getBackground();
		if (!notifyAnimation.isRunning()) {
			notifyAnimation.start();
		}
	}
	public void stopNotifyAnimation(){
		AnimationDrawable notifyAnimation = (AnimationDrawable) this.notifyImage.getBackground();
		if (notifyAnimation.isRunning()) {
			notifyAnimation.stop();
		}		
	}
	/**
	 * A negative difference between the installed version code and the stored update version code
	 * is taken as a newer version. External storage is preferred, with the app's files directory
	 * as a fallback. Any old APK at the target path is deleted before dialog type 144 opens.
	 * NEW_TASK is required because the context is the application context, not an Activity.
	 */
	public void checkUpdate() {

		if (!AppUtils.isApkReady(context)) {
			int version=AppUtils.difference(AppConfig.getInstance().getVersionCode(), PreferenceUtils.getUpdateVercode(context));
			if ( version < 0) {
				DebugLog.log(tag, "发现新版本");
				String extPath = AppUtils.getExternalPath();
				if (null == extPath) {
					extPath = context.getFilesDir().getPath();
				}
				File baseDir = new File(extPath, Config.basePath);
				if (!baseDir.exists()) {
					// mkdir creates only the last folder, so the parent path must already exist.
					baseDir.mkdir();
				}
				File apkFile = new File(baseDir, Config.apkName);
				Config.apkFile = apkFile;
				Config.downloadDir = extPath + Config.basePath;
				if (apkFile.exists()) {
					apkFile.delete();
				}
				Intent intent = new Intent(context, DialogActivity.class);
				intent.putExtra("dialog-type", 144);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
	/**
	 * Every message triggers a redraw; only what 56 also zeroes the trial balance. Returning false
	 * reports the message as unhandled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {				
		case 56:
			PlayActivity.balance=0;//更新试玩积分余额
			break;
			
		default:
			break;
		}
		refresh();
		return false;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the exchange screen started with request code 1 returning result 1 triggers a
		// reload, and nothing happens when offline.
		if (requestCode == 1) {
			if (resultCode == 1) {
				if(AppUtils.isOnline(context)){
					new Thread(reloadRunnable).start(); // 更新N点
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		DebugLog.log(tag, "onBackPressed");
		AppUtils.exitOnDoubleBack(MineExtActivity.this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both exchange entries open list type 288 with request code 1 so their return can trigger
		// a reload. The exchange-record entry uses type 289 and no result.
		case R.id.main_flow_view_go_exchange: {
			Intent intent = new Intent(MineExtActivity.this, ExchangeListActivity.class);
			intent.putExtra("activity-type", 288);
			startActivityForResult(intent, 1);
		}
			break;
			// 路由至list获取积分
		case R.id.main_flow_view_go_earn: {
			MainActivity.tabHost.setCurrentTabByTag("mall");
		}
			break;
		case R.id.mine_item_change_list:{
			Intent intent = new Intent(MineExtActivity.this,ExchangeListActivity.class);
			intent.putExtra("activity-type", 289);
			startActivity(intent);
		}
			break;
		case R.id.mine_item_change_flow:{
			Intent intent = new Intent(MineExtActivity.this,ExchangeListActivity.class);
			intent.putExtra("activity-type", 288);
			startActivityForResult(intent, 1);			
		}
		break;
		case R.id.mine_item_earn_list:
		{
			Intent intent = new Intent(MineExtActivity.this, EarnListActivity.class);
			startActivity(intent);			
		}
		break;
		default:
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_ext);
		// Kept as the application context for the online, update and preference checks, and for
		// starting the update dialog.
		context = getApplicationContext();
		handler = new Handler(MineExtActivity.this);
				
		DebugLog.log(tag, "onCreate");
	}

	@Override
	protected void onDestroy() {
		// Resets the shared status value to -1 when this screen is destroyed.
		Config.lastStatus = -1;
		DebugLog.log(tag, "onDestroy");
		super.onDestroy();
		
	}

	@Override
	protected void onPause() {
		DebugLog.log(tag, "onPause");
		stopNotifyAnimation();
		super.onPause();
	}

	@Override
	protected void onResume() {
		DebugLog.log(tag, "onResume");
		super.onResume();
		// Runs before updateViews, which reads the values from UserAccount.
		AppUtils.loadUserInfo(context);
		updateViews();//更新界面
		if(firstResume){
			firstResume=false;
			//从服务端更新一次数据
			Thread thread=new Thread(refreshRunnable);
			thread.start();
		}
		// Placed after updateViews so notifyImage is already bound.
		startNotifyAnimation();
	}
}
