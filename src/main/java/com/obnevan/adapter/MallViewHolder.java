/*
 * Caches one mall row's child views so recycled rows skip findViewById.
 */
package com.obnevan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MallViewHolder {
	ImageView iconView;
	TextView nameView;
	TextView tipView;
	TextView stateView;
	
	MallViewHolder(MallAdapter adapter){
	}
}
