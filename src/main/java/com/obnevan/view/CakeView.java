/*
 * Custom view whose drawing copies a held bitmap, when one is set, onto the canvas at its top-left
 * corner and then runs the base View drawing.
 */
package com.obnevan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class CakeView extends View {

	private String tag = "CakeView";

	private Bitmap bitmap;

	/**
	 * Each start angle is minus half of the sweep at the same index (for example -72 for 144), so
	 * each arc is centred on 0 degrees, the 3 o'clock direction.
	 */
	private float[] startAngles = new float[] { -36f, -72f, -108f, -144f, -180f };

	private float[] sweepAngles = new float[] { 72f, 144f, 216f, 288f, 360f };

	private String primaryColor = "#009ee8";
	private String secondaryColor = "#6ab82c";
	private String textColor = "#ffffff";

	private int outerRadius = 50;
	private int textSize = 40;
	private int innerRadius = 25;

	public CakeView(Context context) {
		this(context, null);
	}

	public CakeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CakeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, null);
		super.onDraw(canvas);
	}

}
