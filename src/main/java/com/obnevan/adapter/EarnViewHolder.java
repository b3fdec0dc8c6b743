/*
 * Caches one earn row's child views so recycled rows skip findViewById.
 */
package com.obnevan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class EarnViewHolder {
	ImageView iconView;
	TextView nameView;
	TextView flowView;
	TextView dateView;

	EarnViewHolder(EarnAdapter adapter){
	}
}
