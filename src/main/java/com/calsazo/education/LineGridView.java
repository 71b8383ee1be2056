/*
 * A GridView that measures to the full height of its rows and, after its children are drawn, draws
 * 4-pixel divider lines between cells.
 */
package com.calsazo.education;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class LineGridView extends GridView {
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The mode value is MeasureSpec.AT_MOST and the size a very large bound, so the grid
		// reports the height all its rows need instead of being held to the parent's height.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911,
				-2147483648));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View view = getChildAt(0);
		if (view == null) {
			return;
		}
		// Column count comes from the first child's width, so all cells are taken to share it;
		// e.g. a 300-wide grid with 100-wide cells gives 3.
		int widthCount = getWidth() / view.getWidth();
		int childCount = getChildCount();
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(4.0F);
		linePaint.setColor(getContext().getResources().getColor(R.color.W1));
		// Cells at the end of a row get only a bottom line, cells in a partial last row only a
		// right line, and all others both.
		for (int i = 0; ; ++i) {
			if (i >= childCount) {
				// After the cells, empty slots in a partial last row get vertical lines; e.g. 7
				// cells in 3 columns leave 2 empty slots, so lines go at the last cell's right
				// edge and one cell width further.
				if (childCount % widthCount == 0) {
					return;
				}
				for (int j = 0; ; ++j) {
					if (j >= widthCount - childCount % widthCount) {
						return;
					}
					View vx = getChildAt(childCount - 1);
					canvas.drawLine(((vx.getRight() + j * vx.getWidth())),
							vx.getTop(),
							((vx.getRight() + j * vx.getWidth())),
							vx.getBottom(), linePaint);
				}
			}
			View v = getChildAt(i);
			if ((i + 1) % widthCount == 0) {
				canvas.drawLine(v.getLeft(), v.getBottom(), v.getRight(),
						v.getBottom(), linePaint);
			} else {
				// i + 1 beyond the last full row means the cell sits in the partial last row; e.g.
				// with 7 cells and 3 columns only cell 6 qualifies.
				if (i + 1 > (childCount - childCount % widthCount)) {
					canvas.drawLine(v.getRight(), v.getTop(),
							v.getRight(), v.getBottom(), linePaint);
				} else {
					canvas.drawLine(v.getRight(), v.getTop(),
							v.getRight(), v.getBottom(), linePaint);
					canvas.drawLine(v.getLeft(), v.getBottom(),
							v.getRight(), v.getBottom(), linePaint);
				}
			}
		}
	}

	public LineGridView(Context context) {
		super(context);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
