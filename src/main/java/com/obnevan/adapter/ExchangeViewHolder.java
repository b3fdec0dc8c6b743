/*
 * Caches one exchange row's icon, title, button and date views for recycled rows.
 */
package com.obnevan.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ExchangeViewHolder {
	ImageView iconView;
	TextView titleView;
	Button payButton;
	TextView dateView;
	
	ExchangeViewHolder(ExchangeListAdapter adapter){
	}
}
