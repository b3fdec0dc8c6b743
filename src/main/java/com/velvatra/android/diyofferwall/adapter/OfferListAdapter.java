/*
 * List adapter for the offer wall. Each row is an AppItem wrapping an AppSummaryObject. getView
 * reuses row views and fills icon, name, text, points and a status label. A selected item shows
 * the extra task at its stored position instead of the main task.
 */
package com.velvatra.android.diyofferwall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevan.R;
import com.velvatra.android.diyofferwall.model.AppItem;

import e.r.t.os.df.AppExtraTaskObject;
import e.r.t.os.df.AppSummaryObject;

import java.util.List;

/**
 * 积分墙列表的适配器，每行一个AppItem：图标、名称、积分、说明和任务状态。选中的条目显示它位置上的额外任务
 */
public class OfferListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Raw list of AppItem; null counts as empty.
	 */
	private List items;

	public OfferListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 换上新的列表，null 表示没有数据；调用者负责 notifyDataSetChanged
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public AppItem getAppItem(int position) {
		// Casts without checks, so the list must hold only AppItem and the position must be below
		// getCount.
		return (AppItem) items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getAppItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are refilled field by field, which is why every field is set on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.diy_offer_item, parent, false);
		}
		AppItem item = getAppItem(position);
		AppSummaryObject ad = item.getAppSummary();
		String text = ad.getAdText();
		int points = ad.getPoints();
		if (item.isSelected()) {
			// Needs a non-null extra task list with an entry at getPosition whenever the item is
			// selected.
			AppExtraTaskObject task = ad.getExtraTaskList().get(item.getPosition());
			text = task.getAdText();
			points = task.getPoints();
		}
		ImageView iconView = (ImageView) convertView.findViewById(R.id.diy_item_icon);
		if (item.getIcon() != null) {
			iconView.setImageBitmap(item.getIcon());
		} else {
			// Items without a loaded icon show the default drawable.
			iconView.setImageResource(R.drawable.default_icon);
		}
		((TextView) convertView.findViewById(R.id.diy_item_name)).setText(ad.getAppName());
		((TextView) convertView.findViewById(R.id.diy_item_text)).setText(text);
		((TextView) convertView.findViewById(R.id.diy_item_points)).setText("+" + points + ad.getIntegralName());
		int status = ad.getAdTaskStatus();
		((TextView) convertView.findViewById(R.id.diy_item_status)).setText(status == 3 ? "已完成" : status == 4 ? "额外任务" : "下载");
		return convertView;
	}
}
