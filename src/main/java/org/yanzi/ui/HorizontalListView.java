/*
 * An AdapterView that builds a view for every adapter item at once and lays them out in one row.
 * fillItems asks the adapter for a new view per position, adds them all without separate layout
 * passes, then requests a single layout. onLayout measures each child to the full height, places
 * the children left to right and records mMaxScroll, the content width minus the visible width. A
 * drag scrolls within 0 to mMaxScroll, and a single tap calls performItemClick for the child under
 * the finger. The data observer runs fillItems again whenever the data change.
 */
package org.yanzi.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表: lays its adapter's items side by side, scrolls sideways by drag and reports a tap
 * on an item to its OnItemClickListener. It lays itself out again when the data change.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private int mMaxScroll;
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};
	private final GestureDetector mGesture;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so scrolling moves right. For
				// example, with mMaxScroll 200, scrollX 190 and distanceX 30, the result is
				// clamped to 200.
				scrollTo(Math.max(0, Math.min(mMaxScroll, getScrollX() + (int) distanceX)), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Turns the touch into content coordinates: a tap at x = 50 with scrollX 120 hits
				// content x = 170.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index equals the adapter position because fillItems adds one
						// child per position in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		// The adapter must not be null, because it is registered right away.
		mAdapter.registerDataSetObserver(mDataObserver);
		fillItems();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void fillItems() {
		// Throws away all children and builds each one again, so no view is reused between fills.
		removeAllViewsInLayout();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout skips a layout request per child; the single requestLayout below
			// covers them all.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The width is measured without a bound, so WRAP_CONTENT children take their natural
			// width, while the height is forced to the view's height.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
					child.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		// For example, children 600 px wide in a 400 px view give 200; content narrower than the
		// view gives 0.
		mMaxScroll = Math.max(0, x - (right - left));
		// Pulls the scroll back into range when new data make the content narrower.
		scrollTo(Math.min(getScrollX(), mMaxScroll), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onDown returns true in the listener, so the detector keeps receiving the rest of the
		// gesture.
		return mGesture.onTouchEvent(event);
	}
}
