package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a filled, anti-aliased circle in circleColor, centred inside the padding.
 */
public class CircleView extends View {
	private int circleColor = Color.RED; // default color.
	private Paint paint;

	public CircleView(Context context) {
		super(context);
		initPaint(context, null);
	}

	private void initPaint(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
		// Redraws so the new colour appears.
		invalidate();
	}
	public int getCircleColor(){
		return this.circleColor;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// get the view width and height
		int width = this.getWidth();
		int height = this.getHeight();
		// get the padding of the view
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		int pt = getPaddingTop();
		int pb = getPaddingBottom();
		// compute the available region after set the padding of the view.
		int uw = width - (pr + pl);
		int uh = height - (pt + pb);
		// get radius
		int radius = Math.min(uw, uh) / 2;
		// get the center point x, y
		int cx = uw / 2 + pl, cy = uh / 2 + pt;
		// set the paint color and draw
		paint.setColor(circleColor);
		canvas.drawCircle(cx, cy, radius, paint);
	}
}
