/*
 * Draws the 27 entries of LETTERS top to bottom in equal-height cells and maps a touch's height to
 * one of them. While a finger is down or moving, the touched letter goes to the optional text view
 * and the listener; lifting or cancelling hides the text view without notifying.
 */
package com.calsazo.education.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条: touching a letter shows it in the centre text view and tells the listener.
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}

	private OnLetterChangedListener listener;
	private TextView textView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets height / 27 pixels: at 540 pixels a cell is 20, the text size max(8,
		// 14) = 14, and letter i sits centred with its baseline at 20 * (i + 1).
		float cell = getHeight() / (float) LETTERS.length;
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(Math.max(8, cell * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], (getWidth() - paint.measureText(LETTERS[i])) / 2, cell * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (textView != null) textView.setVisibility(View.INVISIBLE);
			return true;
		}
		// At 540 pixels high, y = 105 gives 105 / 540 * 27 = 5.25, index 5, "F"; touches above or
		// below the bar clamp to "A" or "#". Returning true keeps move events coming.
		int index = getHeight() <= 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length);
		selectLetter(LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))]);
		return true;
	}

	/** shows the letter and tells the listener */
	public void selectLetter(String letter) {
		if (textView != null) {
			textView.setText(letter);
			textView.setVisibility(View.VISIBLE);
		}
		if (listener != null) listener.onLetterChanged(letter);
	}
}
