package com.obnevan.activity;

import android.content.Context;

import e.r.t.os.df.AppSummaryDataInterface;
import e.r.t.os.df.AppSummaryObjectList;
import e.r.t.os.df.DiyOfferWallManager;

import java.util.ArrayList;

/**
 * Gives the loaded offer list (null on failure) a new item list of its page and fills that page's
 * adapter. offerType REQUEST_APP is the app page, REQUEST_GAME the game page.
 */
class AppSummaryCallback implements AppSummaryDataInterface {
	final MorePointsActivity activity;
	private final int offerType;

	AppSummaryCallback(MorePointsActivity activity, int offerType) {
		this.activity = activity;
		this.offerType = offerType;
	}

	@Override
	public void onAppSummaryDataLoaded(Context context, AppSummaryObjectList adList) {
		ArrayList items = new ArrayList();
		if (offerType == DiyOfferWallManager.REQUEST_APP) {
			activity.appItems = items;
		} else if (offerType == DiyOfferWallManager.REQUEST_GAME) {
			activity.gameItems = items;
		}
		activity.fillAdapter(adList, items, offerType);
	}
}
