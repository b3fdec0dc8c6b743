/*
 * Shows the user's id, three point totals and a two-colour tip line that says either that the
 * exchange target is reached or how much is still missing. refreshViews does all the work: it
 * looks up the views, rereads UserAccount and the target from the first login product, writes the
 * shared Config.tipStep and builds the tip from HTML font tags. onResume refreshes and then starts
 * the frame animation on the notify image, and onPause stops it. That order matters because the
 * image is found only inside refreshViews. Every message to the static uiHandler refreshes the
 * screen.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.Config;
import com.obnevan.data.LoginProductParser;
import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;

public class LogoExtActivity extends Activity implements Callback, OnClickListener {

	private String logTag = "LogoActivity";
	Context appContext;
	private TextView userNumberView;
	private TextView earnedText;
	private TextView exchangedText;
	private TextView leftText;
    private TextView flowTipText;

    private View changeFlowItem;
    private View changeListItem;
    private View earnListItem;
    
    private ImageView flowNotifyImage;
	
	private int exchangedAmount;
	private int leftAmount;
	private int earnedAmount;
	private int requiredAmount;
	
	/**
	 * Replaced in each onCreate, so it always points at the newest instance.
	 */
	public static Handler uiHandler;
	public static boolean skipRefresh = false;
	
	Runnable refreshTask = new LogoExtLoadTask(this);
	
    /**
     * Runs on each resume and each handled message, so the views are looked up again and the click
     * listeners replaced every time.
     */
    private void refreshViews() {
    	userNumberView = (TextView)findViewById(R.id.mine_user_number);
    	earnedText = (TextView)findViewById(R.id.mine_earned_text);
    	exchangedText = (TextView)findViewById(R.id.mine_exchanged_text);
    	leftText = (TextView)findViewById(R.id.mine_left_text);
    	flowNotifyImage = (ImageView)findViewById(R.id.main_flow_view_notify);
    	flowTipText = (TextView)findViewById(R.id.main_flow_view_tip);
    	
        changeFlowItem = findViewById(R.id.mine_item_change_flow);
        changeListItem = findViewById(R.id.mine_item_change_list);
        earnListItem = findViewById(R.id.mine_item_earn_list);
        
        earnListItem.setOnClickListener(this);
        changeListItem.setOnClickListener(this);
        changeFlowItem.setOnClickListener(this);
        
    	userNumberView.setText(UserAccount.getInstance().getUserId());
    	exchangedAmount = UserAccount.getInstance().getPoints();
    	leftAmount = UserAccount.getInstance().getBonusPoints();
    	earnedAmount = UserAccount.getInstance().getTotalPoints();
    	
    	// With no login product the target falls back to 50; otherwise the first product's flow is
    	// the target.
    	if (LoginProductParser.getLoginProducts(appContext).size() == 0)
    		requiredAmount = 50;
    	else
    		requiredAmount = LoginProductParser.getLoginProducts(appContext).get(0).getFlow();
    	
    	// Written to a shared static that MineActivity also passes to getTipLevel; e.g. a target
    	// of 50 gives 10.0, a target of 80 gives 20.0, and a target under 20 gives a negative
    	// step.
    	Config.tipStep = (float) (requiredAmount - 20) / 3.0f;
    	
    	earnedText.setText("" + earnedAmount);
    	leftText.setText("" + leftAmount);
    	exchangedText.setText("" + exchangedAmount);
    	// Reaching the target exactly counts; e.g. a target of 50 with 50 left shows the reached
    	// tip.
    	if (leftAmount >= requiredAmount) {
    		String tip = "<font color='#816011'>您已达到兑换标准，可以去</font>";
    		tip += "<font color='red'>兑换流量</font>";
    		tip += "<font color='#816011'>了！ </font>";
    		
    		// Html.fromHtml turns the font tags into colour spans, so one TextView shows both
    		// colours.
    		Spanned content = Html.fromHtml(tip);    			
    		flowTipText.setText(content);
    	} else {
    		// E.g. a target of 50 with 30 left gives 20, which is shown in red inside the
    		// sentence.
    		final int diff = requiredAmount - leftAmount;
    		String tip = "<font color='#816011'>您还差</font>";
    		tip += "<font color='red'>" + diff + "</font>";
    		tip += "<font color='#816011'>M就可以兑换流量了，快去</font>";
    		tip += "<font color='red'>赚流量 </font>";
    		tip += "<font color='#816011'>吧！ </font>";
    		
    		Spanned content = Html.fromHtml(tip);    			
    		flowTipText.setText(content);
    	}

	}
    
    /**
     * Only rebuilds the views; no data is loaded here.
     */
    private void refresh() {
    	refreshViews();

    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_ext);
		appContext = getApplicationContext();
		uiHandler = new Handler(this);
			
    	DebugLog.log(logTag, "onCreate");
	}
	
	@Override
	public void onBackPressed() {
		AppUtils.exitOnDoubleBack(this);
	}
	
	@Override
	protected void onPause() {
		DebugLog.log(logTag, "onPause");
		
		// flowNotifyImage was found by refreshViews during onResume, which always runs before
		// onPause.
		stopNotifyAnimation();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		DebugLog.log(logTag, "onResume");
		
		AppUtils.loadUserInfo(appContext);
		
		// Must come before startNotifyAnimation, which reads the image that refreshViews finds.
		refreshViews();
		
		startNotifyAnimation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.log(logTag, "onActivityResult");
		
		// Unlike the other screens no flag is set, so the resume that follows still refreshes with
		// the data at hand.
		if (requestCode == 1 && resultCode == 1 && AppUtils.isOnline(appContext)) {
			new Thread(refreshTask).start();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Any message code refreshes; code 56 also sets PlayActivity.balance to 0 first.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 56:
				PlayActivity.balance = 0;
				break;
			default:
				break;
		}
		
		refresh();

		// Returning false lets the Handler go on to its own handleMessage as well.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		
		switch (v.getId()) {
		// The go-exchange id and the change-flow id share one path, and both wait for request code
		// 1.
		case R.id.main_flow_view_go_exchange:
		case R.id.mine_item_change_flow:
			intent = new Intent(this, ExchangeListActivity.class);
			intent.putExtra("activity-type", 288);
			startActivityForResult(intent, 1);
			break;
			
		case R.id.main_flow_view_go_earn:
			// Uses the static tab host, which is set only after MainActivity.setupTabs has run, to
			// switch to the "mall" tab.
			MainActivity.tabHost.setCurrentTabByTag("mall");
			break;
			
		case R.id.mine_item_change_list:
			intent = new Intent(this, ExchangeListActivity.class);
			intent.putExtra("activity-type", 289);
			startActivity(intent);
			break;
			
		case R.id.mine_item_earn_list:
			intent = new Intent(this, EarnListActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * The image background must be an AnimationDrawable or the cast throws ClassCastException; the
	 * animation is started only when it is not already running.
	 */
	public void startNotifyAnimation() {
		AnimationDrawable frameAnimation = (AnimationDrawable)flowNotifyImage.getBackground();
		
		if (!frameAnimation.isRunning())
			frameAnimation.start();
	}
	
	
	/**
	 * Stops only a running animation, so a second call has no further effect.
	 */
	public void stopNotifyAnimation() {
		AnimationDrawable frameAnimation = (AnimationDrawable)flowNotifyImage.getBackground();
		
		if (frameAnimation.isRunning())
			frameAnimation.stop();
	}
}
