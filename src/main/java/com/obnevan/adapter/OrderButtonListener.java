/*
 * Handles a tap on an order row's buy button by starting DialogActivity in a new task. The item's
 * type selects the dialog-type extra: 1 gives 147, 2 gives 148 and 3 gives 149. Any other type
 * sends no dialog-type at all.
 */
package com.obnevan.adapter;

import android.content.Intent;
import android.view.View;

import com.obnevan.activity.DialogActivity;
import com.obnevan.data.ExchangeItem;

class OrderButtonListener implements View.OnClickListener {
	
	final OrderListAdapter adapter;
	private final ExchangeItem item;
		
	OrderButtonListener(OrderListAdapter adapter, ExchangeItem item) {
		this.adapter = adapter;
		this.item = item;
	}
		
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, DialogActivity.class);
		// For example, an item of type 2 opens dialog type 148 with the same product extras as the
		// other types.
		switch (item.getType()) {
		case 1:
			intent.putExtra("dialog-type", 147);
	        break;
		case 2:
			intent.putExtra("dialog-type", 148);
	        break;
		case 3:
			intent.putExtra("dialog-type", 149);
	        break;
		default:
			break;
		}
		// Every type sends the product details.
		intent.putExtra("productName", item.getProductName());
        intent.putExtra("description", item.getDescription());
        intent.putExtra("preferentialDescription", item.getPreferentialDescription());
        intent.putExtra("orderMethod", item.getOrderMethod());
        intent.putExtra("orderTriggerContent", item.getOrderTriggerContent());
        intent.putExtra("port", item.getPort());
        intent.putExtra("price", item.getPrice());
        intent.putExtra("teleCode", item.getTeleCode());
    	intent.putExtra("teleProductCode", item.getTeleProductCode());
    	// subProvince is filled from getIconKey.
    	intent.putExtra("subProvince", item.getIconKey());
    	intent.putExtra("direction", item.getDirection());
		
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
}
