/*
 * Caches one order row's icon, title and buy button for recycled rows.
 */
package com.obnevan.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder {
	ImageView iconView;
	TextView titleView;
	Button payButton;
	
	OrderViewHolder(OrderListAdapter adapter){
	}
}
