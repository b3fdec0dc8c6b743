/*
 * Shows the user's id and three point totals, and draws a cake chart of the amount left against a
 * target. drawView looks up every view again, rereads UserAccount and the target, then sizes the
 * cake from the width and height stored in AppConfig. When the change-flow screen returns result
 * code 1 while online, a task starts on a new thread. handleMessage redraws on codes 55 and 56
 * posted to the static uiHandler. The static skipRefresh flag, which is set from outside, and
 * awaitingResult each make the next onResume skip its redraw.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.data.AppConfig;
import com.obnevan.data.LoginProductParser;
import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;
import com.obnevan.view.CakeViewAnimationExt;

public class LogoActivity extends Activity implements Callback, OnClickListener {

	private String logTag = "LogoActivity";
	Context appContext;
	private TextView userNumberView;
	private TextView earnedText;
	private TextView exchangedText;
	private TextView leftText;

	private View userContainer;
	private View userHead;

    private View changeFlowItem;
    private View changeListItem;
    private View earnListItem;
    private CakeViewAnimationExt cakeView;
	
	private int exchangedAmount;
	private int leftAmount;
	private int earnedAmount;
	private int requiredAmount;
	
	private int viewHeight;
	private int viewWidth;
	
	/**
	 * True from the moment a refresh thread starts until drawView next runs; while it is true,
	 * onResume leaves the screen as it is.
	 */
	private boolean awaitingResult = false;
	/**
	 * Replaced in each onCreate, so it points at the newest instance and dispatches to its
	 * handleMessage.
	 */
	public static Handler uiHandler;
	/**
	 * The next onResume consumes this flag: it skips one redraw and then clears the flag.
	 */
	public static boolean skipRefresh = false;
	
	Runnable refreshTask = new LogoLoadTask(this);
	
    /**
     * Called only from drawView, so each redraw looks up every view again and replaces the click
     * listeners with this activity.
     */
    private void bindViews() {
    	userNumberView = (TextView)findViewById(R.id.mine_user_number);
    	earnedText = (TextView)findViewById(R.id.mine_earned_text);
    	exchangedText = (TextView)findViewById(R.id.mine_exchanged_text);
    	leftText = (TextView)findViewById(R.id.mine_left_text);
    	userContainer = findViewById(R.id.mine_user_container);
    	userHead = findViewById(R.id.mine_user_head);
    	
        changeFlowItem = findViewById(R.id.mine_item_change_flow);
        changeListItem = findViewById(R.id.mine_item_change_list);
        earnListItem = findViewById(R.id.mine_item_earn_list);
        cakeView = (CakeViewAnimationExt)findViewById(R.id.mine_cake_view);
        
        earnListItem.setOnClickListener(this);
        changeListItem.setOnClickListener(this);
        changeFlowItem.setOnClickListener(this);
        
    	userNumberView.setText(UserAccount.getInstance().getUserId());
    	exchangedAmount = UserAccount.getInstance().getPoints();
    	leftAmount = UserAccount.getInstance().getBonusPoints();
    	earnedAmount = UserAccount.getInstance().getTotalPoints();
    	
    	// the first login product's flow is the target amount; with none it falls back to 50.
    	if (LoginProductParser.getLoginProducts(appContext).size() == 0)
    		requiredAmount = 50;
    	else
    		requiredAmount = LoginProductParser.getLoginProducts(appContext).get(0).getFlow();
    	
    	earnedText.setText("" + earnedAmount);
    	leftText.setText("" + leftAmount);
    	exchangedText.setText("" + exchangedAmount);
	}
    
    private void drawView() {
    	bindViews();
    	// cakeWidth and cakeHeight hold the cake size that MineActivity stores after measuring
    	// its layout.
    	viewWidth = AppConfig.getInstance().getCakeWidth();
    	viewHeight = AppConfig.getInstance().getCakeHeight();
    	
    	DebugLog.log(logTag, "drawView width = " + viewWidth + ", height = " + viewHeight);
    	
		// With nothing left the cake is not initialized and keeps what it last showed; e.g. a
		// target of 50 with 30 left calls initialize with 50 and 30.
		if (leftAmount != 0)
			cakeView.initialize(this, viewWidth, viewHeight, requiredAmount, leftAmount);

    	// Cleared after drawing so the next onResume redraws normally.
    	awaitingResult = false;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine);
		appContext = getApplicationContext();
		// Created on the thread running onCreate with this activity as callback, so posted
		// messages reach handleMessage on the main thread.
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
		
		// cakeView stays null until the first drawView, which onResume can skip, so the timers are
		// stopped only once the view has been bound.
		if (cakeView != null)
			cakeView.stopTimers();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		DebugLog.log(logTag, "onResume");
		
		// Runs before drawView, so bindViews reads UserAccount only after loadUserInfo returns.
		AppUtils.loadUserInfo(appContext);
		// E.g. after the tab host sets skipRefresh, this resume draws nothing and the line below
		// restores the normal redraw.
		if (!awaitingResult && !skipRefresh) {
			drawView();
		}
		
		skipRefresh = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.log(logTag, "onActivityResult");
		
		// Only request code 1 with result code 1 counts, and only while online; offline the screen
		// is not refreshed here.
		if (requestCode == 1 && resultCode == 1 && AppUtils.isOnline(appContext)) {
			// onActivityResult runs just before onResume, so setting this flag makes that resume
			// skip its redraw.
			awaitingResult = true;
			
			new Thread(refreshTask).start();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 55:
			case 56:
				drawView();
				break;
		}
		
		// Returning false lets the Handler go on to its own handleMessage as well.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		
		// Only change_flow waits for a result (request code 1); change_list opens the same screen
		// with activity-type 289 and no result.
		switch (v.getId()) {
		case R.id.mine_item_change_flow:
			intent = new Intent(this, ExchangeListActivity.class);
			intent.putExtra("activity-type", 288);
			startActivityForResult(intent, 1);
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
}
