/*
 * Custom view whose only drawing step copies a held bitmap, when one is set, onto the canvas at
 * its top-left corner. Unlike CakeView, it does not call the base View drawing afterwards.
 */
package com.obnevan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class CakeViewAnimation extends View {

	private String tag = "CakeView";

	private Bitmap bitmap;

	/**
	 * Each start angle is minus half of the sweep at the same index, so each arc is centred on 0
	 * degrees.
	 */
	private float[] startAngles = new float[] { -36f, -72f, -108f, -144f, -180f };

	private float[] sweepAngles = new float[] { 72f, 144f, 216f, 288f, 360f };

	private float duration = 300f;

	public CakeViewAnimation(Context context) {
		this(context, null);
	}

	public CakeViewAnimation(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CakeViewAnimation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, null);
	}

}
