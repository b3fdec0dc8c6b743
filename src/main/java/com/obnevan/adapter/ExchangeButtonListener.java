/*
 * Handles a tap on an exchange row's button by starting DialogActivity in a new task, with the
 * row's ExchangeItem fields as extras. The adapter's mode picks which extras are sent. Mode 288
 * sends order details such as price, order method and product codes. Mode 289 sends the account
 * and the row position under "index". Any other mode starts the activity with only the new-task
 * flag and no extras.
 */
package com.obnevan.adapter;

import android.content.Intent;
import android.view.View;

import com.obnevan.activity.DialogActivity;
import com.obnevan.data.ExchangeItem;

class ExchangeButtonListener implements View.OnClickListener {
	
	final ExchangeListAdapter adapter;
	private final ExchangeItem item;
	/**
	 * This is the position captured when the row was bound, and only mode 289 sends it.
	 */
	private final int position;
		
	ExchangeButtonListener(ExchangeListAdapter adapter, ExchangeItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
		
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, DialogActivity.class);
		  
		if ( adapter.mode == 288 ){
	        // dialog-type carries the mode value itself, 288 in this branch.
	        intent.putExtra("dialog-type", adapter.mode);
	        intent.putExtra("productName", item.getProductName());
	        intent.putExtra("description", item.getDescription());
	        // productId is filled from getOrderId, and subProvince further down from getIconKey.
	        intent.putExtra("productId", item.getOrderId());
	        intent.putExtra("id", item.getId());
	        intent.putExtra("preferentialDescription", item.getPreferentialDescription());
	        intent.putExtra("orderMethod", item.getOrderMethod());
	        intent.putExtra("price", item.getPrice());
	        intent.putExtra("teleProductCode", item.getTeleProductCode());        
	        intent.putExtra("useRange", item.getUseRange());  
        	intent.putExtra("teleCode", item.getTeleCode());
        	intent.putExtra("costFlow", item.getFlow());
        	intent.putExtra("subProvince", item.getIconKey());
        	intent.putExtra("provinceCode", item.getProvinceCode());
        	intent.putExtra("direction", item.getDirection());
		}else if ( adapter.mode == 289 ){
	        intent.putExtra("dialog-type", adapter.mode);
	        intent.putExtra("productName", item.getProductName());
	        intent.putExtra("description", item.getDescription());
	        intent.putExtra("preferentialDescription", item.getPreferentialDescription());
	        intent.putExtra("id", item.getId());
	        intent.putExtra("productId", item.getOrderId());
	        intent.putExtra("account", item.getAccount());
        	intent.putExtra("costFlow", item.getFlow());
        	intent.putExtra("teleCode", item.getTeleCode());
        	// The receiver gets the list position, not an item id, so it refers to the adapter's
        	// list as it was at bind time.
        	intent.putExtra("index", position);
        	intent.putExtra("subProvince", item.getIconKey());
        	intent.putExtra("provinceCode", item.getProvinceCode());
        	intent.putExtra("direction", item.getDirection());
		}
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
}
