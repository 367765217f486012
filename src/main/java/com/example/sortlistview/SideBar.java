/*
 * Draws 27 index labels, A to Z and "#", each centred in an equal band of the view's height, and
 * paints the touched one green. dispatchTouchEvent maps the touch height to a band index and
 * stores it in choose. It calls the listener only when the index changes and shows the letter in
 * the optional TextView. Lifting or cancelling clears choose and hides that TextView. Every event
 * ends with invalidate, so onDraw repaints the highlight.
 */
package com.example.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母导航: A to Z and # down its height. Touching a letter reports it and shows it in the
 * given TextView until the finger is lifted.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted label; -1 means none.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 sp turned into pixels, so the labels follow the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, a view 540 px high gives bands of 20 px.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x3c, 0xb3, 0x71) : Color.DKGRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits a quarter band above the band's bottom: with 20 px bands, "A" is
			// drawn at y = 15 and "B" at y = 35.
			canvas.drawText(LETTERS[i], x, singleHeight * (i + 1) - singleHeight / 4, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// For example, y = 100 in a 540 px view gives 100 / 540 * 27 = 5, which is "F"; results
		// outside 0 to 26 are ignored below.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Consuming every event, including the first down, keeps the rest of the gesture coming to
		// this view.
		return true;
	}
}
