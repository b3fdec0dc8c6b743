/*
 * Shows three switches for the push, sound and vibration flags, read from and written to
 * PreferenceUtils under the keys 96, 97 and 98. Each click flips one flag, saves it at once and
 * swaps between the switch_on and switch_off images. The sound and vibration area is visible only
 * while push is on. Those two flags keep their values while push is off, and their images are
 * redrawn when push is turned back on.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.obnevan.R;
import com.obnevan.utility.PreferenceUtils;

/**
 * 此类用于进行消息提醒的声音、震动等设置。
 */
public class RemindActivity extends Activity implements View.OnClickListener{
	private Context appContext;
	/** 声音和震动设置区域，仅当推送开关打开时显示 */
	private View subLayout;
	/** 返回按钮 */
	private Button backButton;
	/** 推送开关 */
	private ImageButton pushButton;
	/** 推送声音设置开关 */
	private ImageButton pushSoundButton;
	/** 推送震动设置开关 */
	private ImageButton pushVibrateButton;
	/** 标识是否启用推送 */
	private boolean pushEnabled; 
	/** 标识是否启用声音 */
	private boolean soundEnabled; 
	/** 标识是否启用震动 */
	private boolean vibrateEnabled;
	private String tag = "RemindActivity";
	
	/**
	 * 初始化窗口组件操作。
	 */
	private void initViews(){
		backButton = (Button)this.findViewById(R.id.remind_back_button);
		subLayout = this.findViewById(R.id.remind_sub_layout);
		pushButton = (ImageButton)this.findViewById(R.id.remind_push_button);
		pushSoundButton = (ImageButton)this.findViewById(R.id.remind_push_sound_button);
		pushVibrateButton = (ImageButton)this.findViewById(R.id.remind_push_vibrate_button);
		pushVibrateButton.setOnClickListener(this);
		pushSoundButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// 读取按钮开关状态
		pushEnabled = PreferenceUtils.isPushEnabled(this, 96);
		soundEnabled = PreferenceUtils.isPushEnabled(this, 97);
		vibrateEnabled = PreferenceUtils.isPushEnabled(this, 98);
		pushButton.setBackgroundResource(pushEnabled?R.drawable.switch_on:R.drawable.switch_off);
		// When push starts off, the sound and vibration images are not set here; the push click
		// sets them before the area becomes visible.
		if(pushEnabled){
			pushSoundButton.setBackgroundResource(soundEnabled?R.drawable.switch_on:R.drawable.switch_off);
			pushVibrateButton.setBackgroundResource(vibrateEnabled?R.drawable.switch_on:R.drawable.switch_off);
		}else{
			subLayout.setVisibility(View.GONE);
		}
	}
	
    /**
     * 重载基类方法，此处做主视图加载初始化用。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.remind);
        this.appContext = this.getApplicationContext();
        initViews();
    }

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.remind_back_button:
			this.finish();
			break;
		case R.id.remind_push_button:
			pushEnabled = !pushEnabled;
			// 更新保存状态
			PreferenceUtils.setPushEnabled(this, 96, pushEnabled);
			pushButton.setBackgroundResource(pushEnabled?R.drawable.switch_on:R.drawable.switch_off);
			if(pushEnabled){
				subLayout.setVisibility(View.VISIBLE);
				// Redrawn from the retained flags, so earlier sound and vibration choices reappear
				// unchanged.
				pushSoundButton.setBackgroundResource(soundEnabled?R.drawable.switch_on:R.drawable.switch_off);
				pushVibrateButton.setBackgroundResource(vibrateEnabled?R.drawable.switch_on:R.drawable.switch_off);
			}else{
				subLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.remind_push_sound_button:
			soundEnabled = !soundEnabled;
			//更新保存状态
			PreferenceUtils.setPushEnabled(this, 97, this.soundEnabled);
			pushSoundButton.setBackgroundResource(soundEnabled?R.drawable.switch_on:R.drawable.switch_off);
			break;
		case R.id.remind_push_vibrate_button:
			vibrateEnabled = !vibrateEnabled;
			//更新保存状态
			PreferenceUtils.setPushEnabled(this, 98, this.vibrateEnabled);
			pushVibrateButton.setBackgroundResource(vibrateEnabled?R.drawable.switch_on:R.drawable.switch_off);
			break;
		default:
			break;
		}
		
	}
    
}
