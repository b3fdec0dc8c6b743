/*
 * Binds the user's totals, sizes and feeds the cake chart, offers an update when a newer version
 * code is stored, and opens a flow tip dialog when the tip level changes. onCreate binds the views
 * and sets Config.tipStep. The first gain of window focus measures the layout, draws the cake,
 * stores its size in AppConfig and starts the first refresh thread exactly once. onResume rereads
 * the amounts and redraws unless the activity was just created, is awaiting a result or was told
 * to skip. It then compares the tip level with the shared Config.lastStatus. Messages 55 and 56 on
 * the static uiHandler also redraw.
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
import com.obnevan.Config;
import com.obnevan.data.AppConfig;
import com.obnevan.data.LoginProductParser;
import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.PreferenceUtils;
import com.obnevan.view.CakeViewAnimationExt;

import java.io.File;

/**
 * home screen; it measures the space for the cake view and stores it in AppConfig cakeWidth and cakeHeight
 * for drawView and LogoActivity.
 */
public class MineActivity extends Activity implements Callback, OnClickListener {

	private String logTag = "MineActivity";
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
	
	private int containerHeight;
	private int headHeight;
	private int marginTop;
	private int viewHeight;
	private int viewWidth;
	
	/**
	 * Makes the first-load thread start once per instance, on the first gain of focus.
	 */
	private boolean pendingFirstLoad = true;
	/**
	 * Set when a reload thread starts and cleared in drawView; while it is set, onResume skips
	 * drawView.
	 */
	private boolean awaitingResult = false;
	/**
	 * Set in onCreate so the first onResume does not draw before the layout is measured;
	 * onWindowFocusChanged does that first draw.
	 */
	private boolean justCreated = false;
	
	public static Handler uiHandler;
	public static boolean skipRefresh = false;
	
	/**
	 * Started once after the first measurement; reloadTask below is started instead when the
	 * change-flow screen returns.
	 */
	Runnable refreshTask = new MineRefreshTask(this);
	Runnable reloadTask = new MineLoadTask(this);
	
    /**
     * Runs in onCreate and again in every drawView, so the views are looked up and the listeners
     * replaced each time.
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
    	
    	// with no login product the target falls back to 50. Same timeout formula as
    	// LogoExtActivity, e.g. a target of 50 gives 10.0.
    	if (LoginProductParser.getLoginProducts(appContext).size() == 0)
    		requiredAmount = 50;
    	else
    		requiredAmount = LoginProductParser.getLoginProducts(appContext).get(0).getFlow();
    	Config.tipStep = (float) (requiredAmount - 20) / 3.0f;
    	
    	earnedText.setText("" + earnedAmount);
    	leftText.setText("" + leftAmount);
    	exchangedText.setText("" + exchangedAmount);
	}
    
    private void drawView() {
    	bindViews();
    	viewWidth = AppConfig.getInstance().getCakeWidth();
    	viewHeight = AppConfig.getInstance().getCakeHeight();
    	
    	DebugLog.log(logTag, "drawView width = " + viewWidth + ", height = " + viewHeight);

    	// Cleared before the size check, so even a redraw that skips the cake lets onResume redraw
    	// again.
    	awaitingResult = false;
    	
		// Skips the cake while the stored size is zero or negative or nothing is left, e.g. when
		// focus has not yet stored a size.
		if ((viewWidth > 0) && (viewHeight > 0) && (leftAmount != 0))
			cakeView.initialize(this, viewWidth, viewHeight, requiredAmount, leftAmount);
    }
    
    /**
     * Acts only when no downloaded apk is ready and AppUtils.difference of the current and the
     * stored update version code is negative. The files go under the external path when
     * getExternalPath is non-null and under the app's files folder otherwise.
     */
    public void checkForUpdate() {
    	if (!AppUtils.isApkReady(appContext) && AppUtils.difference(AppConfig
				.getInstance().getVersionCode(), PreferenceUtils
				.getUpdateVercode(appContext)) < 0) {
			DebugLog.log(logTag, "发现新版本");
			
			String path = AppUtils.getExternalPath();
			if (path == null)
				path = appContext.getFilesDir().getPath();

			File dir = new File(path, Config.basePath);
			// mkdir creates only the last folder level.
			if (!dir.exists())
				dir.mkdir();

			File apkFile = new File(dir, Config.apkName);
			// Stored in Config so that other code can find the apk file and its folder.
			Config.apkFile = apkFile;
			Config.downloadDir = path + Config.basePath;
			
			// Any earlier file under the same name is deleted before the dialog opens.
			if (apkFile.exists()) {
				apkFile.delete();
			}
			
			Intent intent = new Intent(appContext, DialogActivity.class);
			intent.putExtra("dialog-type", 144);
			// FLAG_ACTIVITY_NEW_TASK is required because the dialog is started from the
			// application context rather than an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
		}

    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine);
		appContext = getApplicationContext();
		uiHandler = new Handler(this);
			
    	DebugLog.log(logTag, "onCreate");
		
		justCreated = true;
    	bindViews();
    	
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		DebugLog.log(logTag, "onWindowFocusChanged in focus = " + hasFocus);
		
		// Only a gain of focus acts; by then the views have been measured.
		if (hasFocus) {
			containerHeight = userContainer.getMeasuredHeight();
			headHeight = userHead.getMeasuredHeight();
			// 10dp converted to pixels, e.g. 30 pixels at a density of 3.
			marginTop = AppUtils.dpToPx(appContext, 10);
			
			// the cake view takes the container space left below the user head
			viewWidth = AppConfig.getInstance().getScreenWidth();
			// E.g. a container of 900, a head of 300 and a margin of 30 give 570; a result of 0 or
			// below is still stored, and drawView then skips the cake.
			viewHeight = (containerHeight - headHeight - marginTop);
			
	    	DebugLog.log(logTag, "containerHeight = " + containerHeight + ", headHeight = " + headHeight + ", marginTop = " + marginTop);
			
			if (leftAmount != 0)
				cakeView.initialize(this, viewWidth, viewHeight, requiredAmount, leftAmount);
			
			// Stored on every gain of focus, for drawView here and in LogoActivity.
			AppConfig.getInstance().setCakeWidth(viewWidth);
			AppConfig.getInstance().setCakeHeight(viewHeight);
			
			if (pendingFirstLoad) {
				pendingFirstLoad = false;
				
				new Thread(refreshTask).start();
			}
			
		}
	}
			
	@Override
	public void onBackPressed() {
		AppUtils.exitOnDoubleBack(this);
		
    	DebugLog.log(logTag, "MineActivity onBackPressed");
		
	}

	@Override
	protected void onDestroy() {
		// Resetting the shared status means that, in a later instance, onResume sees a change for
		// any level other than -1 and shows the dialog again.
		Config.lastStatus = -1;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		DebugLog.log(logTag, "onPause");
		
		if (cakeView != null)
			cakeView.stopTimers();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		DebugLog.log(logTag, "onResume");
		
		AppUtils.loadUserInfo(appContext);
		
    	// re-read after loadUserInfo so drawView and the tip level use fresh amounts;
    	// tipStep keeps the value set in bindViews.
    	exchangedAmount = UserAccount.getInstance().getPoints();
    	leftAmount = UserAccount.getInstance().getBonusPoints();
    	earnedAmount = UserAccount.getInstance().getTotalPoints();
    	
    	if (LoginProductParser.getLoginProducts(appContext).size() == 0)
    		requiredAmount = 50;
    	else
    		requiredAmount = LoginProductParser.getLoginProducts(appContext).get(0).getFlow();
		
		// Any one of the three flags skips this redraw.
		if (!justCreated && !awaitingResult && !skipRefresh) {
			drawView();
		}
		
		// Both flags are cleared after every resume, so each one skips only one redraw.
		justCreated = false;
		skipRefresh = false;
		
		// E.g. a target of 50 with 30 left and a step of 10.0 passes 50, 30 and 10.0.
		int newStatus = AppUtils.getTipLevel(requiredAmount, leftAmount, Config.tipStep);
		
		if (newStatus != Config.lastStatus) {
			Config.lastStatus = newStatus;
			
			// While Config.updating is set, the new level is still recorded but no dialog opens,
			// so that level will not show one later either.
			if (!Config.updating) {
				Intent intent = new Intent(appContext, DialogFlowActivity.class);
				intent.putExtra("tip-level", newStatus);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Starts reloadTask, not the first-load refreshTask, and raises awaitingResult so the
		// resume that follows skips its redraw.
		if (requestCode == 1 && resultCode == 1 && AppUtils.isOnline(appContext)) {
			awaitingResult = true;
			new Thread(reloadTask).start();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Codes 55 and 56 both redraw; other codes are ignored, and returning false lets the Handler's
	 * own handleMessage run as well.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 55:
			case 56:
				drawView();
				break;
		}
		
		return false;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		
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
