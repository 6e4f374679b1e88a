/*
 * Draws a progress ring sized to the view's shorter side: a light grey full circle, a green arc
 * starting at the top whose sweep is progress percent of 360 degrees, and the percentage as
 * centred text. The paints are set up once in the constructor with sizes scaled by screen density.
 * setProgress clamps its value and requests a redraw.
 */
package com.dorvalin.mobileshop.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress view: a grey ring, an arc from the top clockwise for the progress (0 to 100)
 * and the percentage in the middle.
 */
public class CircularProgressBar extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/**
	 * Stays between 0 and 100 once set through setProgress, and starts at 0.
	 */
	private int progress;

	public CircularProgressBar(Context context) {
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		// A 3 dp stroke, converted to pixels with the display density.
		ringPaint.setStrokeWidth(3 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * density);
		textPaint.setColor(Color.rgb(140, 198, 62));
	}

	/**
	 * Values outside 0 to 100 are clamped.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is centred on the path, so the oval is inset by half the stroke width to keep
		// the ring inside the view.
		float half = ringPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		oval.set(half, half, size - half, size - half);
		ringPaint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.rgb(140, 198, 62));
		// -90 degrees is the top. Example: progress 25 gives a sweep of 90 degrees, a quarter ring
		// clockwise.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, ringPaint);
		// ascent is negative, so subtracting the average of descent and ascent lowers the baseline
		// until the glyphs are centred vertically on size / 2.
		float baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(progress + "%", size / 2, baseline, textPaint);
	}
}
