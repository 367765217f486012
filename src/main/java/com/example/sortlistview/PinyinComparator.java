package com.example.sortlistview;

import java.util.Comparator;

/**
 * Orders the rows by their letter, A to Z, with "#" after every letter.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean other1 = o1.getSortLetters().equals("#");
		boolean other2 = o2.getSortLetters().equals("#");
		if (other1 || other2) {
			return Boolean.compare(other1, other2);
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
