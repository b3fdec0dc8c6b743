/*
 * Shows the help layout. Its back button gets a `HelpCloseListener` holding this activity, and the
 * layout must be set before the button is looked up.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.obnevan.R;

public class HelpActivity extends Activity {
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		backButton = (Button) findViewById(R.id.help_back_button);
		backButton.setOnClickListener(new HelpCloseListener(this));
	}
}
