package com.obnevan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.obnevan.data.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

/// <summary>
/// CakeView extension which is drawing with animation.
/// </summary>
public class CakeViewAnimationExt extends View {

	private String tag = "CakeViewAnimationExt";


	private Bitmap bitmap;

	private Canvas canvas;
	private Paint paint;
	private Context context;

	private float centerX;
	private float centerY;

	private float viewWidth;
	private float viewHeight;

	private float scale;

	/// <summary>
	/// These are the start angles of the arcs.
	/// </summary>
	/// <remarks>
	/// Each start angle is minus half of the matching sweep angle, so the arc is centered on 0°.
	/// </remarks>
	private float[] startAngles = new float[] { -36f, -72f, -108f, -144f, -180f };

	/// <summary>
	/// These are the sweep angles of the arcs.
	/// </summary>
	private float[] sweepAngles = new float[] { 72f, 144f, 216f, 288f, 360f };
	private float arcStartAngle;
	float arcSweepAngle;

	/// <summary>
	/// Radius of the center circle.
	/// </summary>
	private float innerRadius;

	private float outerRadius;

	/// <summary>
	/// Fill color of the center circle and of the percentage arc.
	/// </summary>
	private String primaryColor = "#009ee8";

	private String arcColor = "#6ab82c";

	private String accentColor = "#DC143C";

	private float circleRadius;

	private float textSize;

	private float textOffset;

    /// <summary>
    /// Timer driving the animation.
    /// </summary>
    Timer timer;

    private int remainingValue;
	private int completedValue;
	private float remainingStep;
	private float completedStep;
	private int percentCounter;
	private int percent;
	float elapsed;
	private int totalValue;
	private int maxValue;
	private int currentValue;
	float animatedSweep;
	float segmentDivisor;
	private float unitAngle;
	private int animatedValue;
	private float stepSize;
	private boolean rIsGreater;
	private boolean hasCompleted;
	boolean isComplete;

	/// <summary>
	/// Start angle of the full-circle arcs; -90 degrees is the 12 o'clock position.
	/// </summary>
	private float startAngle = -90f;

	/// <summary>
	/// Sweep of the full-circle arcs.
	/// </summary>
	float sweepAngle = 0;

	Handler handler;
	TimerTask timerTask;
	private RectF arcBounds;

	public CakeViewAnimationExt(Context context) {
		this(context, null);
	}

	public CakeViewAnimationExt(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CakeViewAnimationExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	private float sizeThreshold = 300f;

	/**
     * Resets all important properties to their default values
     */
	private void resetDefaults() {

		primaryColor = "#009ee8";
		arcColor = "#6ab82c";
		accentColor = "#DC143C";
		circleRadius = 50f;
		textSize = 40f;
		textOffset = 25f;

		arcStartAngle = 0f;
		arcSweepAngle = 0f;
		animatedSweep = 0f;

		segmentDivisor = 6;

		unitAngle = 0f;
		remainingStep = 0f;
		completedStep = 0f;
		elapsed = 0f;
		percent = 0;
		completedValue = 0;
		remainingValue = 100;
		animatedValue = 0;

		rIsGreater = false;
		hasCompleted = false;
		isComplete = false;

		startAngle = -90f;
		sweepAngle = 0;

		percentCounter = 0;

		stepSize = 0f;


		scale = 1f;
	}

	/**
	 * Clears the whole bitmap, then draws a filled primary-colour sector with an accent outline
	 * from startAngle over sweepAngle.
	 */
	private void drawPercentage(boolean show) {
		if (show) {

			Paint paintE = new Paint();
			// CLEAR wipes every pixel to transparent so each frame starts from an empty bitmap.
			paintE.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(paintE);
			paintE.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			paint.setAntiAlias(true);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor(primaryColor));

			canvas.drawArc(arcBounds, startAngle, (float) sweepAngle, true, paint);
			paint.setStyle(Paint.Style.STROKE);

			paint.setColor(Color.parseColor(accentColor));
			canvas.drawArc(arcBounds, startAngle, (float) sweepAngle, true, paint);

			paint.setTextSize(textSize);
			String percentageText;
			// Once elapsed reaches unitAngle the final value is shown; until then the counter
			// climbs by stepSize. percentCounter is an int, so += narrows the sum: 3 + 2.5 stores
			// 5.
			if (elapsed >= unitAngle) {
				percentageText = percent + "%";
			} else {
				percentCounter += stepSize;
				percentageText = percentCounter + "%";
			}
			float w = paint.measureText(percentageText);
			float unitWidth = paint.measureText("%");
			float x = w / 2;
			float y = unitWidth / 2;

		}
	}

	private void drawMinutes(boolean show) {
		if (show) {

			Paint paintE = new Paint();
			paintE.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(paintE);
			paintE.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			paint.setAntiAlias(true);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor(arcColor));
			// The alpha is set after setColor because setColor replaces the alpha with the
			// colour's own; it is restored to 255 below.
			paint.setAlpha(200);
			canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.parseColor("#ffffff"));
			paint.setAlpha(255);
			canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);

			paint.setTextSize(textSize);
			String minutesText;
			if (elapsed >= unitAngle) {
				minutesText = completedValue + "M";
			} else {
				percentCounter += stepSize;
				minutesText = percentCounter + "M";
			}
			float w = paint.measureText(minutesText);
			float unitWidth = paint.measureText("M");
			// The baseline sits half the width of "M" below the centre, roughly centring the text
			// vertically.
			canvas.drawText(minutesText, centerX - w / 2, unitWidth / 2 + centerY, paint);
		}
	}

	///*****************************************************************************************************
	/// Calculates "ArcStartAngle", "SweepAngle", "UnitAngle"
	///*****************************************************************************************************
	private void updateArcGeometry() {
		if (!isComplete) {
			float percentage = ((float) currentValue / (float) totalValue) * 100;

			// If the percentage is in 0 < x <= 25%
			if (percentage > 0 && percentage <= 25) {
				arcStartAngle = startAngles[0];
				arcSweepAngle = sweepAngles[0];
			}
			// If the percentage is in 25% < x <= 50%
			else if (percentage > 25 && percentage <= 50) {
				arcStartAngle = startAngles[1];
				arcSweepAngle = sweepAngles[1];
			}
			// If the percentage is in 50% < x <= 75%
			else if (percentage > 50 && percentage <= 75) {
				arcStartAngle = startAngles[2];
				arcSweepAngle = sweepAngles[2];
			}
			// If the percentage is in 75% < x <= 99,9%
			else if (percentage > 75 && percentage <= 99.9f) {
				arcStartAngle = startAngles[3];
				arcSweepAngle = sweepAngles[3];
			}
			// Otherwise use the full circle
			else {
				arcStartAngle = startAngles[4];
				arcSweepAngle = sweepAngles[4];
			}
			// The sweep takes unitAngle frames of segmentDivisor degrees each, e.g. 144 / 6 = 24 frames.
			unitAngle = arcSweepAngle / segmentDivisor;
		} else {
			// If is complete, then we can calculate full sweep angle.
			unitAngle = 360 / segmentDivisor;
		}

		// When current exceeds max, this is below 100. For example, 60 / 90 * 100 rounds to 67.
		percent = Math.round(((float) maxValue / (float) totalValue) * 100);
		remainingStep = (100 - percent) / unitAngle;
		completedValue = currentValue;
		completedStep = completedValue / unitAngle;
		// Clamped to at least 1 so the counter advances on every frame even for small values.
		completedStep = (completedStep < 1) ? 1 : completedStep;
		stepSize = completedValue / unitAngle;

		// The inner circle is 10*scale smaller than the outer radius, leaving a ring for the arc
		// outlines.
		this.innerRadius = centerY - (20 * scale);

		outerRadius = centerY - (10 * scale);
		// This is a square of side 2*outerRadius centred on (centerX, centerY). For example,
		// centerY 100 and scale 1 give outerRadius 90, top 10 and bottom 190.
		arcBounds = new RectF(centerX - outerRadius,
                (10 * scale),
                centerX + outerRadius,
                centerY + outerRadius);
	}

	private void drawCenterCircle() {
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor(primaryColor));
		canvas.drawCircle(centerX, centerY, innerRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#ffffff"));
		canvas.drawCircle(centerX, centerY, innerRadius, paint);
	}

	///*****************************************************************************************************
	/// Draws one animation frame into the bitmap
	///*****************************************************************************************************
	final void drawProgress() {
		float w;
		float x;
		float y;
		float unitWidth;
		float w2;
		float x2;

		if (isComplete) {
			drawPercentage(rIsGreater);
			drawMinutes(hasCompleted);
			invalidate();
		} else {
			drawCenterCircle();

			paint.setAntiAlias(true);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor(arcColor));
			float sweep = animatedSweep;
			// Android measures positive sweeps clockwise, so the arc grows clockwise from
			// arcStartAngle.
			canvas.drawArc(arcBounds, arcStartAngle, sweep, true, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.parseColor("#ffffff"));
			canvas.drawArc(arcBounds, arcStartAngle, sweep, true, paint);

			// Draw string
			paint.setTextSize(textSize);


			String percentageText;
			String completedText;

			if (elapsed >= unitAngle) {
				percentageText = percent + "M";
				completedText = completedValue + "M";
			} else {
				// remainingValue is an int, so subtracting the float step truncates each time, as
				// does adding completedStep below.
				remainingValue -= remainingStep;
				animatedValue += completedStep;
				percentageText = remainingValue + "M";
				completedText = animatedValue + "M";
			}

			w = paint.measureText(percentageText);
			unitWidth = paint.measureText("M");
			x = w + ((innerRadius - w) / 2);
			y = unitWidth / 2;

			w2 = paint.measureText(completedText);
			x2 = ((outerRadius - w2) / 2);

			canvas.drawText(completedText, centerX + x2, centerY + y, paint);

			invalidate();
		}
	}

	/**
	 * The task is cancelled before the timer, and both are nulled so repeated calls do nothing.
	 */
	public void stopTimers() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	/**
     * Sets up the drawing surface and the values and starts the animation timer.
     *
     * @param context      Context object to make this function work.
     * @param width        The width.
     * @param height       The height.
     * @param totalValue   The total value.
     * @param currentValue The current value.
     */
	public void initialize(Context context, int width, int height, int totalValue, int currentValue) {

		// a redraw replaces the running animation, so its timer must not keep ticking
		stopTimers();
		// Must run first, because circleRadius, textSize and textOffset are multiplied by scale
		// below. Without the reset, a second initialize would scale them twice.
		resetDefaults();
		this.context = context;

		this.canvas = new Canvas();
		this.paint = new Paint(Paint.DITHER_FLAG);
		this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		this.canvas.setBitmap(bitmap);

		this.viewWidth = width;
		this.viewHeight = height;

		this.maxValue = totalValue;
		this.currentValue = currentValue;
		// totalValue is the larger of the two inputs, so currentValue/totalValue stays at most 1.
		// For example, max 60 and current 90 give total 90.
		this.totalValue = (maxValue > currentValue) ? maxValue : currentValue;

		// An AppConfig scale of 1.5 maps to 1, and 3.0 maps to 2.
		scale = (float) (AppConfig.getInstance().getScale() / 1.5);
		circleRadius = circleRadius * scale;


		// Heights up to sizeThreshold (300 px) halve the text regardless of scale: 40 becomes 20.
		if (height <= sizeThreshold) {
			textSize = textSize * 0.5f;
		} else {
			textSize = textSize * scale;
		}

		textOffset = textOffset * scale;

		// This is integer division before widening, so a width of 301 gives centerX 150.
		this.centerX = (width / 2);
		this.centerY = (height / 2);
		this.rIsGreater = (maxValue > currentValue);
		this.hasCompleted = (currentValue > 0);
		// When current has reached max, drawProgress draws the full-circle layers instead of the
		// growing arc.
		this.isComplete = (maxValue <= currentValue);

		// Must follow the centre and scale assignments, since the radii and arcBounds are derived
		// from them.
		updateArcGeometry();

		this.handler = new CakeViewAnimationExtHandler(this);

		timer = new Timer();
        timerTask = new CakeViewAnimationExtTimerTask(this);

		// Start after 500 ms, then repeat every 25 ms.
		timer.schedule(timerTask, 500, 25);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, null);
	}

}
