/*
 * Shows a row of pictures one page at a time, with a dot per page that marks the current one, and
 * moves to the next page on a timer. setImageResources builds the page list and the dot row in the
 * same loop, so page i and dot i always match. It then gives the pages to a new PagerAdapter and
 * restarts the timer Runnable. The Runnable reposts itself on the view's Handler until
 * onDetachedFromWindow removes it. Every page change, whether from a swipe or from the timer,
 * reaches markDot through the page-change listener.
 */
package com.example.imageviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.jiajiayong_khd.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播: one page per picture address, loaded by the app's ImageLoader, with a dot per page
 * that marks the current one. While shown it moves on to the next page every few seconds.
 */
public class ImageCycleView extends LinearLayout {
	/**
	 * Delay in milliseconds between automatic page turns.
	 */
	private static final long CYCLE_DELAY = 3000;
	private final ViewPager pager;
	private final ViewGroup dots;
	private final List<ImageView> pages = new ArrayList<ImageView>();
	private final Handler handler = new Handler();
	private final Runnable cycle = new Runnable() {
		@Override
		public void run() {
			// Skips the turn while the view is hidden or has zero or one page, which also keeps
			// the modulo below from dividing by zero.
			if (isShown() && pages.size() > 1) {
				// Wraps around at the end: with 3 pages, item 2 gives (2 + 1) % 3 = 0, so the
				// first page is next.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
			}
			// Reposts even when it skipped, so the loop keeps running until removeCallbacks stops
			// it.
			handler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		pager = (ViewPager) findViewById(R.id.adv_pager);
		dots = (ViewGroup) findViewById(R.id.viewGroup);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	public void setImageResources(ArrayList<String> imageUrlList) {
		// Clears the old pages and dots first, so a second call replaces the content instead of
		// adding to it.
		pages.clear();
		dots.removeAllViews();
		for (String url : imageUrlList) {
			ImageView page = new ImageView(getContext());
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(url, page);
			pages.add(page);
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 0);
			dots.addView(dot);
		}
		// A new adapter on each call makes the pager read the new count.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Adds the stored ImageView for that position, so each position always reuses the
				// same view and destroyItem only detaches it.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Marks dot 0 to match the pager's first page.
		markDot(0);
		// Removes any pending run before posting, so repeated calls never leave two loops running,
		// which would turn pages twice per period.
		handler.removeCallbacks(cycle);
		handler.postDelayed(cycle, CYCLE_DELAY);
	}

	/**
	 * With 3 dots and current 1, dot 1 gets the focus drawable and dots 0 and 2 get the blur one;
	 * an index with no dot leaves every dot blurred.
	 */
	private void markDot(int current) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			((ImageView) dots.getChildAt(i)).setImageResource(
					i == current ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the repost loop; only a new setImageResources call starts it again.
		handler.removeCallbacks(cycle);
		super.onDetachedFromWindow();
	}
}
