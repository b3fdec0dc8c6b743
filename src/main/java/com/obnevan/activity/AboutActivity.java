/*
 * Shows the about screen: the version text comes from the shared AppConfig instance, and the back
 * button gets an AboutCloseListener bound to this activity.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.data.AppConfig;

public class AboutActivity extends Activity {

	private Button backButton;
	private TextView versionText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        
        backButton = (Button)findViewById(R.id.about_back_button);
        versionText = (TextView)findViewById(R.id.about_version_text);
        // The version is read once in onCreate, so the screen shows whatever AppConfig reports
        // when it opens.
        versionText.setText(AppConfig.getInstance().getApiVersion());
        
        backButton.setOnClickListener(new AboutCloseListener(this));
    }
}
