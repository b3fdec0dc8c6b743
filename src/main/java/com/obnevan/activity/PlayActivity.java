/*
 * Runs a pick-one-of-four traffic draw game. onCreate shows the progress area and starts
 * playRunnable on a worker thread. handleMessage reacts on the main thread: 82 shows the game
 * body, 84 schedules a 500 ms timer task, 86 reveals the unpicked cards and 85 opens the result
 * dialog. drawPrize chooses the prize and marks its value as used, and revealPrizes fills the
 * other three cards with the remaining values. showResultDialog takes the winnings off the static
 * balance and starts playRunnable again with resultState set to ready. The timer and its single
 * pending revealTask are shared by revealPrizes and the 84 case; each cancels the previous task
 * before scheduling a new one.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevan.R;
import com.obnevan.data.AppState;
import com.obnevan.net.PlayCallback;
import com.obnevan.net.PlayRequest;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.ResourceUtils;
import com.obnevan.view.VerticalScrollTextView;

import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * 流量抽奖游戏主交互界面
 */
public class PlayActivity extends Activity implements Handler.Callback, View.OnClickListener{
	/** 已投入而尚未由服务器刷新的流量，中奖时扣回 */
	public static int balance;
	/** 返回按钮 */
	private Button backButton;
	/** 4个奖品图像和文本 */
	private TextView[] prizeImageViews;
	/** 标题栏 */
	private TextView titleView;
	/** 玩法说明按钮 */
	private TextView instructionButton;
	/** 流量池累积轮播 */
	private VerticalScrollTextView scrollView;
	/** 主体区域 */
	private View showView;
	/** 暂无数据区域 */
	private View noDataView;
	/** 无网络区域 */
	private View noNetView;
	/** 进度条区域 */
	private View progressView;
	/** 用户已选择的序号 */
	int selectedIndex = 0;
	/** 用户抽到的奖品对应索引 */
	int prizeIndex = 0;
	/** 是否已展示谢谢参与 */
	private boolean noPrizeDrawn;
	/** 是否已展示1M */
	private boolean prize1Drawn;
	/** 是否已展示2M */
	boolean prize2Drawn;
	/** 是否已展示3M */
	boolean prize3Drawn;
	/** 用户获得的流量 */
	int winnings;
	String tag = "PlayActivity";
	private boolean firstRun = true;
	/**
	 * Game states kept in resultState, values 0 to 3. onCreate stores stateNoAction, and
	 * showResultDialog stores stateReady before it starts playRunnable again.
	 */
	private final int stateNoAction = 0; 
	private final int stateReady = 1;
	private final int stateWin = 2;
	private final int stateLose = 3;
	/** 最新的游戏状态 */
	int resultState = stateNoAction;
	PlayCallback playCallback = null;
	PlayRequest playRequest = null;
	Context appContext = null;
	/**
	 * Created in onCreate with this activity as its callback, so every message is handled by
	 * handleMessage.
	 */
	Handler handler = null;
	boolean busy;
	/** 延时任务的模式 */
	int timerMode = 1;
	/**
	 * Cleared at the end of every showState call and in resetGame.
	 */
	boolean refreshing;
	boolean selectionLocked;
	/** 当前投入的流量 */
	int displayedBalance;
	/** 执行游戏请求的线程体 */
	Runnable playRunnable = new PlayRequestTask(this);
	/**
	 * Created lazily on first use by revealPrizes or the 84 message, and cancelled in onDestroy.
	 */
	private Timer timer;
	/**
	 * Holds the one pending task, so a new schedule can cancel the old task first.
	 */
	private PlayStateTimerTask revealTask;
	/**
	 * 初始化窗口组件操作。
	 */
	private void initViews(){
		appContext = this.getApplicationContext();
		// Four cards, matching the prize indices 0 to 3 used by drawPrize and AppState.getValue.
		prizeImageViews = new TextView[4];
		backButton = (Button)this.findViewById(R.id.play_back_button);
		prizeImageViews[0] = (TextView)this.findViewById(R.id.play_body_img1);
		prizeImageViews[1] = (TextView)this.findViewById(R.id.play_body_img2);
		prizeImageViews[2] = (TextView)this.findViewById(R.id.play_body_img3);
		prizeImageViews[3] = (TextView)this.findViewById(R.id.play_body_img4);
		titleView = (TextView)this.findViewById(R.id.play_body_title); 
		instructionButton = (TextView)this.findViewById(R.id.play_body_instruction);
		scrollView = (VerticalScrollTextView)this.findViewById(R.id.play_body_vertical_scroll_view);
		showView = this.findViewById(R.id.play_body_show);
		noNetView = this.findViewById(R.id.play_no_net);
		progressView = this.findViewById(R.id.play_pb);
		noDataView = this.findViewById(R.id.play_no_data);
		backButton.setOnClickListener(this);
		instructionButton.setOnClickListener(this);
		for(int i = 0; i < 4; i++){
			// Each card gets its own PlayClickListener instance bound to this activity.
			prizeImageViews[i].setOnClickListener(new PlayClickListener(this));
		}
	}
	
	/**
	 * 根据状态切换显示的区域。
	 * 
	 * @param flag
	 * 控件的标识
	 */
	private void showState(int flag){
		// Flag 0 shows the game body, 1 the no-network area, 2 the no-data area and 3 the progress
		// area. Any other value changes no visibility but still clears refreshing.
		switch(flag){
		case 0:
			showView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			noNetView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			break;
		case 1:
			showView.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			break;
		case 2:
			showView.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			noNetView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			break;
		case 3:
			showView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			break;
		default:
				break;
		}
		// Title, ticker and prize images are filled only when the body is shown. Example: fromValue
		// 5 and toValue 20 give the title 投入5M有机会赚取20M.
		if(flag == 0){
			// 显示标题
			String sequenceText = String.valueOf(AppState.getInstance().getFromValue());
			String unit = "M";
			sequenceText = "<font color='#ffffff'>投入</font>" + "<font color='red'>" + sequenceText + "</font>";
			sequenceText += "<font color='#ffffff'>" + unit + "有机会赚取</font>";
			sequenceText += "<font color='red'>" + AppState.getInstance().getToValue() + "</font>";
			sequenceText += "<font color='#ffffff'>" + unit + "</font>";
			// Html.fromHtml turns the font tags into coloured spans, giving white text with the
			// two amounts in red.
			Spanned input = Html.fromHtml(sequenceText);
			titleView.setText(input);
			// 设置累加提示列表内容
			List<String> list = AppState.getInstance().getItems();
			for(int i = 0; i < list.size(); i++){
				DebugLog.log(tag, list.get(i));
			}
			scrollView.setList(list);
			scrollView.startScroll();
			// 显示奖品图片
			for(int i = 0; i < 4; i++){
				// A bitmap held by AppState takes precedence; otherwise the drawable play_imgN_bg
				// is looked up by name, with N from 1 to 4.
				if(AppState.getInstance().getBitmap(i) != null){
					Drawable drawable = new BitmapDrawable(AppState.getInstance().getBitmap(i));
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					prizeImageViews[i].setBackgroundDrawable(drawable);
				}
				else{
					// 显示默认图片
					prizeImageViews[i].setBackgroundResource(ResourceUtils.getDrawableId(this, "play_img"+(i+1)+"_bg"));
				}
			}
		}
		refreshing = false;
	} 	
	
	/**
	 * 抽奖逻辑
	 * @param limit 
	 * 控制中奖区间的参数
	 * @return 
	 * 抽中奖项对应的流量
	 */
	final int drawPrize(int limit){
		// This local shadows the winnings field; the field itself is set later by
		// showResultDialog.
		int winnings = 0;
		// 用limit来控制中奖区间
		int range = limit + 1;
		// 1,2等奖面积
		int share = range / 3;
		// roll lies in 0..limit. With limit 8: range is 9 and share is 3. Roll 8 gives prize 3,
		// rolls 1 and 2 give prize 2, rolls 3 to 5 give prize 1, and rolls 0, 6 and 7 give no
		// prize.
		int roll = new Random().nextInt(range);
		// 3M区域
		if(roll > limit - 1){
			winnings = AppState.getInstance().getValue(3);
			// prizeIndex is read later by the 85 message to choose the dialog text, and the drawn
			// flag makes revealPrizes skip this value.
			this.prizeIndex = 3;
			this.prize3Drawn = true;
		}
		// 2M区域
		else if(roll > 0 && roll < share){
			winnings = AppState.getInstance().getValue(2);
			this.prizeIndex = 2;
			this.prize2Drawn = true;
		}
		// 1M区域
		else if(roll >= share && roll < 2 * share){
			winnings = AppState.getInstance().getValue(1);
			this.prizeIndex = 1;
			this.prize1Drawn = true;
		}
		// 未中奖区域
		else{
			winnings = AppState.getInstance().getValue(0);
			this.prizeIndex = 0;
			this.noPrizeDrawn = true;
		}
		return winnings;
	}
	
	/**
	 * 显示用户的3个未选区域。
	 */
	private void revealPrizes(){
		// 刷新三个未选中的按钮上的图片
		for(int i = 0; i < 4; i++){
			// 跳过选中的按钮
			if(this.selectedIndex == i) continue;
			// Only the three unselected cards get the front image and a label.
			prizeImageViews[i].setBackgroundResource(R.drawable.play_img_fg);
			// 依次展示尚未展示的奖项
			if(!noPrizeDrawn){
				prizeImageViews[i].setText("功德无量");
				noPrizeDrawn = true;
			}
			else if(!prize1Drawn){
				prizeImageViews[i].setText(AppState.getInstance().getValue(1) + "M");
				prize1Drawn = true;
			}
			else if(!prize2Drawn){
				prizeImageViews[i].setText(AppState.getInstance().getValue(2) + "M");
				prize2Drawn = true;
			}
			else{
				prizeImageViews[i].setText(AppState.getInstance().getValue(3) + "M");
				prize3Drawn = true;
			}
		}
		if(this.timer == null) this.timer = new Timer();
		// Cancelling first keeps at most one pending task, even if this runs again before the last
		// one fired.
		if(this.revealTask != null) this.revealTask.cancel();
		// Mode 0 with a 1000 ms delay; the 84 message uses mode 1 with 500 ms.
		this.timerMode = 0;
		this.revealTask = new PlayStateTimerTask(this);
		timer.schedule(revealTask, 1000);
	}
	
	/**
	 * 当余额不足时给出提示对话框。
	 */
	final void showNoTrafficDialog(){
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCancelable(false);
		// The custom layout is set after show(), because showing the dialog installs its default
		// content, which would otherwise replace it.
		alertDialog.show();
	    Window window = alertDialog.getWindow();
	    window.setContentView(R.layout.dialog_simple2);
	    window.setGravity(Gravity.CENTER);
	    TextView content = (TextView)window.findViewById(R.id.dialog_simple2_content);
	    Button negative = (Button)window.findViewById(R.id.dialog_simple2_negative);
	    Button positive = (Button)window.findViewById(R.id.dialog_simple2_positive);
	    content.setText("对不起，您的可用流量不足，去赚流量吧！");
	    negative.setText("以后再玩");
	    positive.setText("去赚流量");
	    negative.setOnClickListener(new PlayDismissListener(this, alertDialog));
	    positive.setOnClickListener(new PlayConfirmListener(this, alertDialog));
	}
	
	/**
	 * 显示游戏结果对话框。
	 * 
	 * @param index
	 *        获得奖品的索引
	 */
	private void showResultDialog(int index){
		String message = "对话框内容";
		switch(index){
		case 0:
			this.winnings = 0;
			message = "哎呀~太可惜了，您没有获得流量。再玩一次吧~";
			break;
		case 1:
			message = "恭喜您中了" + AppState.getInstance().getValue(1) + "M！";
			winnings = AppState.getInstance().getValue(1);
			break;
		case 2:
			message = "恭喜您中了" + AppState.getInstance().getValue(2) + "M！";
			winnings = AppState.getInstance().getValue(2);
			break;
		case 3:
			message = "恭喜您中了" + AppState.getInstance().getValue(3) + "M！";
			winnings = AppState.getInstance().getValue(3);
			break;
		default:
			break;
		}
		// Example: balance 10 and a prize value of 3 leave 7.
		PlayActivity.balance -= winnings;
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	    Window window = alertDialog.getWindow();
	    window.setContentView(R.layout.dialog_simple2);
	    window.setGravity(Gravity.CENTER);
	    TextView content = (TextView)window.findViewById(R.id.dialog_simple2_content);
	    Button negative = (Button)window.findViewById(R.id.dialog_simple2_negative);
	    Button positive = (Button)window.findViewById(R.id.dialog_simple2_positive);
	    content.setText(message);
	    negative.setText("以后再玩");
	    positive.setText("再玩一次");
	    negative.setOnClickListener(new PlayExitListener(this, alertDialog));
	    positive.setOnClickListener(new PlayRetryListener(this, alertDialog));
	   	// The next round starts with displayedBalance back at fromValue and resultState at ready,
	   	// then a new request thread runs while the dialog is still open.
	   	displayedBalance = AppState.getInstance().getFromValue();
	   	this.resultState = stateReady;
		Thread thread = new Thread(playRunnable);
		thread.start();
	}
	
	/**
	 * 重置游戏状态。
	 */
	final void resetGame(){
		// Clears every per-round flag so the next drawPrize and revealPrizes start from nothing
		// shown.
		this.selectedIndex = 0;
		this.prizeIndex = 0;
		this.noPrizeDrawn = false;
		this.prize1Drawn = false;
		this.prize2Drawn = false;
		this.prize3Drawn = false;
		refreshing = false;
		for(int i = 0; i < 4; i++){
			if(AppState.getInstance().getBitmap(i) != null){
				Drawable drawable = new BitmapDrawable(AppState.getInstance().getBitmap(i));
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				prizeImageViews[i].setBackgroundDrawable(drawable);
			}
			else{
				// 显示默认背景图片
				prizeImageViews[i].setBackgroundResource(ResourceUtils.getDrawableId(this, "play_img" + (i+1) + "_bg"));
			}
			// Removes the labels set by revealPrizes so they do not stay over the restored images.
			prizeImageViews[i].setText("");
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is unboxed as an Integer before the switch, for every message code.
		int errorCode = (Integer)msg.obj;
		switch(msg.what){
		case 82:
			if(errorCode == 0) showState(0);
			break;
		case 83:
			if(errorCode == 0){
				// stateWin equals 2, so this call shows the no-data area.
				showState(stateWin);
			}
			else if(errorCode == 1){
				Toast.makeText(PlayActivity.this, "游戏结果参数异常！", Toast.LENGTH_LONG).show();
			}
			break;
		case 84:
			if(timer == null) this.timer = new Timer();
			// Same cancel-then-schedule pattern as revealPrizes, so only one timer task is pending
			// at a time.
			if(this.revealTask != null) this.revealTask.cancel();
			this.timerMode = 1;
			this.revealTask = new PlayStateTimerTask(this);
			timer.schedule(revealTask, 500);
			break;
		case 85:
			// Uses the prizeIndex that drawPrize stored for this round.
			showResultDialog(this.prizeIndex);
			break;
		case 86:
			revealPrizes();
			break;
		default:
			break;
		}
		// Returning false tells the Handler the message was not fully consumed.
		return false;
	}
	
    /**
     * 点击事件对应识别操作。
     */
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch(view.getId()){
		case R.id.play_back_button:
			this.finish();
			break;
		case R.id.play_body_instruction:
			intent = new Intent(PlayActivity.this, PlayInstructionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
    /**
     * 重载基类方法，此处做主视图加载初始化用。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.play);
        // The Handler binds to the looper of the thread running onCreate, the main thread, before
        // any request thread is started.
        handler = new Handler(this);
        initViews();
        // The network check decides between loading (progress area plus request thread) and the
        // no-network area; offline, no request is started.
        if(AppUtils.isOnline(this)){
        	showState(3);
        	resultState = stateNoAction;
			Thread thread = new Thread(playRunnable);
			thread.start();
        }
        else{
        	showState(1);
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Timer.cancel discards all scheduled tasks and stops its thread; revealTask is cancelled
    	// as well.
    	if(this.timer != null)
    		this.timer.cancel();
    	if(this.revealTask != null)
    		this.revealTask.cancel();
    }

}
