package com.obnevan.data;

import android.graphics.Bitmap;

/**
 * Ordered by rank only, highest first. Items of equal rank compare as 0, so a stable sort keeps
 * their input order.
 */
public class RankedItem implements Comparable{
	private int rank;
	private String subtitle;
	private String title;
	private Bitmap icon;
	private int position;

    public Bitmap getIcon() {
		return icon;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setIcon( Bitmap icon){
		this.icon = icon;
	}
	public void setTitle( String title){
		this.title = title;
	}
	public int getRank(){
		return rank;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getTitle(){
		return title;
	}

	@Override
	public int compareTo(Object arg0) {
		// A non-RankedItem argument throws ClassCastException.
		return compareWith((RankedItem)arg0);
	}
	//sort by rank, highest first
	public int compareWith(RankedItem rankedItem) {
		return rankedItem.getRank() - getRank();
	}

}
