package com.obnevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.data.AppState;

/**
 * 此类用于显示游戏参与规则说明。
 */
public class PlayInstructionActivity extends Activity{
	/** 关闭按钮 */
	private Button backButton;
	/** 玩法说明主体 */
	private TextView contentView;
	
    /**
     * 重载基类方法，进行某些加载工作。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.play_instruction);
        backButton = (Button)this.findViewById(R.id.play_instruction_button);
        contentView = (TextView)this.findViewById(R.id.play_instruction_content);
        String content = AppState.getInstance().getGameInstruction();
        // A null or blank value from getGameInstruction falls back to the bundled play_content text. Otherwise
        // the value is shown as plain text.
        if(content == null || content.trim().length() == 0){
        	contentView.setText(this.getString(R.string.play_content));
        }
        else{
        	contentView.setText(content);
        }
        
        backButton.setOnClickListener(new PlayInstructionCloseListener(this));
    }

}
