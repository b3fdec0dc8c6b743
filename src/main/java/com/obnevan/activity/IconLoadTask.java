package com.obnevan.activity;

import android.graphics.Bitmap;

import com.velvatra.android.diyofferwall.adapter.OfferListAdapter;
import com.velvatra.android.diyofferwall.model.AppItem;

import java.util.ArrayList;

/**
 * Sets a loaded icon on every row of one list whose icon url matches, then has the page redrawn.
 * The list is null while its page has not loaded. listType 0 is the app page, 1 the game page.
 */
class IconLoadTask implements Runnable {
	final MorePointsActivity activity;
	private final String imgUrl;
	private final Bitmap bitmap;
	private final ArrayList items;
	private final OfferListAdapter adapter;
	private final int listType;

	IconLoadTask(MorePointsActivity activity, String imgUrl, Bitmap bitmap, ArrayList items, OfferListAdapter adapter, int listType) {
		this.activity = activity;
		this.imgUrl = imgUrl;
		this.bitmap = bitmap;
		this.items = items;
		this.adapter = adapter;
		this.listType = listType;
	}

	@Override
	public void run() {
		boolean found = false;
		for (int i = 0; items != null && i < items.size(); i++) {
			AppItem item = (AppItem) items.get(i);
			if (imgUrl.equals(item.getAppSummary().getIconUrl())) {
				item.setIcon(bitmap);
				found = true;
			}
		}
		if (found) {
			MorePointsActivity.handler.sendMessage(MorePointsActivity.handler.obtainMessage(1, listType));
		}
	}
}
