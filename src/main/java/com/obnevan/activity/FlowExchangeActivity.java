/*
 * Shows the flow_exchange layout and wires its back button to FlowExchangeCloseListener. initViews
 * must run after setContentView, because it looks up views in that layout. The list view is
 * fetched but given no adapter here.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obnevan.R;

public class FlowExchangeActivity extends Activity {

	private Context appContext;
	private View backButton;
	private ListView listView;
	private String logTag = "FlowExchangeActivity";
	
	private void initViews()
	{
		backButton = findViewById(R.id.flow_exchange_back_button);
		listView = (ListView) findViewById(R.id.order_listview);
		backButton.setOnClickListener(new FlowExchangeCloseListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.flow_exchange);
	    appContext = this.getApplicationContext();
	    initViews();
	}
}
