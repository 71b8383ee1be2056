/*
 * Draws two horizontal and two vertical lines in the grid_line color, splitting the view into a
 * 3×3 grid sized from its current dimensions at each draw.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calsazo.education.R;

public class MaskView extends View {
	
	private int width = 0;
	private int height = 0;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public MaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		width = getWidth();
		height = getHeight();
		
		paint.setColor(getResources().getColor(R.color.grid_line));
		
		for (int i = 1; i < 3; i++) {
			// Integer math with multiply before divide: height 300 gives lines at y 100 and 200.
			canvas.drawLine(0, height * i / 3, width, height * i / 3, paint);
		}
		
		for (int i = 1; i < 3; i++) {
			canvas.drawLine(width * i / 3, 0, width * i / 3, height, paint);
		}
	}
}
