/*
 * Serves one item per position from two parallel arrays, the weekday names and the dates. The
 * count comes from the days array, so the dates array must be at least as long. selectIndex is
 * static, so one choice is shared by every instance. setSelectedPosition does not notify the list,
 * so the caller must refresh it to repaint.
 */
package org.yanzi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiajiayong_khd.R;

/**
 * One item per day: the weekday above its date. The picked day is marked in green.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private static int selectIndex = 0;
	private final Context mContext;
	private final String[] mDays;
	private final String[] mDates;

	public HorizontalListViewAdapter(Context context, String[] days, String[] dates) {
		mContext = context;
		mDays = days;
		mDates = dates;
	}

	public static void setSelectedPosition(int position) {
		selectIndex = position;
	}

	@Override
	public int getCount() {
		return mDays.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is just its position, since the values live in the two arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.horizontal_list_item, parent, false);
		}
		TextView day = (TextView) convertView.findViewById(R.id.text_list_item);
		TextView date = (TextView) convertView.findViewById(R.id.yueri);
		day.setText(mDays[position]);
		date.setText(mDates[position]);
		boolean picked = position == selectIndex;
		// Setting the selected state lets a selector background in the item layout react to the
		// pick.
		convertView.setSelected(picked);
		// The weekday and the date get the same colour, green for the pick and the other colour
		// for every other day.
		int color = mContext.getResources().getColor(picked ? R.color.green : R.color.hei);
		day.setTextColor(color);
		date.setTextColor(color);
		return convertView;
	}
}
