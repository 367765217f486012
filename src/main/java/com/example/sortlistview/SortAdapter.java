/*
 * Lists SortModel rows in the order of the list it is given and shows each city name. getView
 * shows a letter header only on the first row that has that letter, found by a scan in
 * getPositionForSection. So the list must already be grouped by letter, as sorting with
 * PinyinComparator does.
 */
package com.example.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiajiayong_khd.R;

import java.util.List;

/**
 * City rows; the first row of each letter shows that letter above the city name.
 */
public class SortAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<SortModel> list;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflates against the parent without attaching it, and reuses a recycled row when the
			// list offers one.
			view = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
		}
		TextView catalog = (TextView) view.findViewById(R.id.catalog);
		TextView title = (TextView) view.findViewById(R.id.title);
		String letter = list.get(position).getSortLetters();
		// sortLetters must not be empty. With rows lettered A, A, B, rows 0 and 2 get headers and
		// row 1 does not.
		if (position == getPositionForSection(letter.charAt(0))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(letter);
		} else {
			// GONE rather than INVISIBLE, so a recycled row without a header takes up no space for
			// it.
			catalog.setVisibility(View.GONE);
		}
		title.setText(list.get(position).getCityname());
		return view;
	}

	/**
	 * The first row sorted under the given letter, or -1 when there is none.
	 */
	public int getPositionForSection(int section) {
		// A linear scan, so each call costs time in proportion to the list's length.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
