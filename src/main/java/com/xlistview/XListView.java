/*
 * A ListView with a collapsible header and an optional footer. The header's height comes from its
 * layout params: it starts at 0 and grows with a downward drag while the list is at the top.
 * Released past its natural height headerHeight, it stays at that height, shows progress and calls
 * onRefresh, and the caller must call stopRefresh to collapse it. The footer appears only after
 * setPullLoadEnable(true). A tap on it, or scrolling that stops with the last row visible, calls
 * onLoadMore, and the caller ends that with stopLoadMore. The refreshing and loading flags keep a
 * second request from starting while one is running.
 */
package com.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jiajiayong_khd.R;

/**
 * 下拉刷新、上拉加载的ListView: pulling the header down past its height and letting go calls
 * onRefresh; tapping the footer, or scrolling to the end, calls onLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The header follows the finger at this fraction of the drag. */
	private static final float PULL_RATIO = 1 / 1.8f;
	private IXListViewListener listener;
	private final View headerContent;
	private final TextView headerHint;
	private final TextView headerTime;
	private final View headerProgress;
	/**
	 * Natural header height, measured once; it is the release threshold and the height held while
	 * refreshing.
	 */
	private final int headerHeight;
	private final View footerContent;
	private final TextView footerHint;
	private final View footerProgress;
	/**
	 * -1 means no gesture is in progress, so a move that arrives without a down counts as a change
	 * of 0.
	 */
	private float lastY = -1;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// An UNSPECIFIED measure gives the content's full height before any layout has happened.
		headerContent.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		headerHeight = headerContent.getMeasuredHeight();
		// The header starts collapsed, so the list looks plain until pulled.
		setHeaderVisibleHeight(0);
		// Added as a header that cannot be selected or clicked as an item.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		// The footer stays hidden until setPullLoadEnable turns it on.
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// Resets the text, for example after a "no more" message.
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		// Collapsing the header ends the refresh gesture visually.
		setHeaderVisibleHeight(0);
	}

	/**
	 * @param more 0 when there is nothing more to load, so the footer says so; 1 otherwise
	 */
	public void stopLoadMore(int more) {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setVisibility(View.VISIBLE);
		footerHint.setText(more == 0 ? R.string.xlistview_footer_hint_no_more
				: R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, a finger moving from y = 300 to y = 390 gives 90, and 90 * (1 / 1.8)
			// adds 50 px to the header.
			float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int visible = headerContent.getLayoutParams().height;
			// Acts only at the top of the list and outside a refresh, when pulling down or when
			// the header is already open, so pushing up can shrink it. Returning true keeps the
			// ListView from scrolling during the pull.
			if (getFirstVisiblePosition() == 0 && !refreshing && (deltaY > 0 || visible > 0)) {
				setHeaderVisibleHeight(visible + (int) (deltaY * PULL_RATIO));
				// The hint changes to "ready" as soon as the header passes its natural height.
				headerHint.setText(headerContent.getLayoutParams().height > headerHeight
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// A release past the threshold starts a refresh; a shorter one collapses the header;
			// during a refresh the header is left as it is.
			if (!refreshing && headerContent.getLayoutParams().height > headerHeight) {
				refreshing = true;
				setHeaderVisibleHeight(headerHeight);
				headerProgress.setVisibility(View.VISIBLE);
				headerHint.setText(R.string.xlistview_header_hint_loading);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderVisibleHeight(0);
			}
			break;
		}
		// Down and release events, and moves not used for the pull, still go to the ListView so
		// normal scrolling and clicks work.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so the last visible position equal to
		// getCount() - 1 means the footer has come into view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	private void startLoadMore() {
		// Ignored while loading is off or a load is already running, so a tap and a scroll
		// together start only one load.
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setVisibility(View.GONE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * Clamps negative heights to 0, and creates layout params if the header has none yet.
	 */
	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		params.height = Math.max(height, 0);
		headerContent.setLayoutParams(params);
	}
}
