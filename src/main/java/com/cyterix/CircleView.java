/*
 * Paints one black, anti-aliased circle, centred in the view, whose diameter equals the view's
 * shorter side.
 */
package com.cyterix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a filled circle as large as the view allows, behind the close image.
 */
public class CircleView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleView(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, an 80×60 view gives radius 30 centred at (40, 30), so the circle touches
		// the top and bottom edges.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
	}

}
