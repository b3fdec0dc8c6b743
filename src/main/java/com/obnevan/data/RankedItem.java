/*
 * Holds one ranked entry with a picture URL, a link URL, an id and an optional Bitmap, ordered by
 * rank through compareTo and compareWith.
 */
package com.obnevan.data;

import android.graphics.Bitmap;

public class RankedItem implements Comparable{
	private int rank;
	private String picUrl;
	private String linkUrl;
	private Bitmap icon;
	private int id;

    public Bitmap getIcon() {
		return icon;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIcon( Bitmap icon){
		this.icon = icon;
	}
	public void setLinkUrl( String linkUrl){
		this.linkUrl = linkUrl;
	}
	public int getRank(){
		return rank;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getLinkUrl(){
		return linkUrl;
	}

	@Override
	public int compareTo(Object arg0) {
		return compareWith((RankedItem)arg0);
	}
	//sort by rank, highest first
	public int compareWith(RankedItem rankedItem) {
		// For this rank 2 and another rank 7, 7 - 2 = 5 puts the rank-7 item first, and equal
		// ranks give 0.
		return rankedItem.getRank() - getRank();
	}

}
