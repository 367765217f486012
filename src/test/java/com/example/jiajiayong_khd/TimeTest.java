/*
 * Drives FwsjActivity under Robolectric by picking a day in the horizontal list and a half-hour
 * slot in the grid, then reads the confirm button's background colour and the "time" extra of the
 * result intent. Two tests replace Calendar.getInstance with a static mock that calls the real
 * method and then moves the date or the clock, so the activity and the test both see the moved
 * time. openToday restates the slot rule, so one test can check every slot of today against the
 * real clock.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.jiajiayong_khd_activity.FwsjActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.yanzi.ui.HorizontalListView;

/** Pick a time, and its rules for the days shown and the slots open today. */
@RunWith(RobolectricTestRunner.class)
public class TimeTest {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar numbers Sunday 1 through Saturday 7, so
	 * index 0 is Sunday.
	 */
	private static final String[] WEEKDAYS = { "周天", "周一", "周二", "周三", "周四", "周五", "周六" };

	private static View day(FwsjActivity fwsj, int index) {
		HorizontalListView days = (HorizontalListView) fwsj.findViewById(R.id.horizon_listview);
		// Idling runs the posted layout work, so the list has children before getChildAt.
		// getChildAt counts laid-out children, so index equals the day's position only while the
		// list is unscrolled.
		ShadowLooper.idleMainLooper();
		return days.getChildAt(index);
	}

	private static void pickDay(FwsjActivity fwsj, int index) {
		HorizontalListView days = (HorizontalListView) fwsj.findViewById(R.id.horizon_listview);
		// The index is passed as both the position and the id of the clicked item.
		days.performItemClick(day(fwsj, index), index, index);
	}

	private static void pickSlot(FwsjActivity fwsj, int slot) {
		GridView slots = (GridView) fwsj.findViewById(R.id.gridview);
		slots.performItemClick(row(slots, slot), slot, slot);
	}

	private static String date(Calendar day) {
		// Calendar months are zero-based, hence the +1, and no field is zero-padded, so 2 March
		// 2026 gives "2026-3-2".
		return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
	}

	private static int confirmColor(FwsjActivity fwsj) {
		// Green means an open slot is picked; grey (hui) means no slot is picked or the picked
		// slot is closed.
		return ((ColorDrawable) fwsj.findViewById(R.id.smsj).getBackground()).getColor();
	}

	/** The rule of the slot screen: slot n starts at 08:00 plus n half hours. */
	private static boolean openToday(int slot, int hour, int minute) {
		// Before 05:30, every slot of today is open.
		if (hour < 5 || hour == 5 && minute < 30) {
			return true;
		}
		// From 16:00 on, or at exactly half past any hour from 05:30 to 15:30, no slot is open.
		if (hour > 15 || minute == 30) {
			return false;
		}
		// The first open slot is 2*(hour-5), plus one past half past. At 10:10 that is slot 10
		// (13:00); at 10:45 it is slot 11 (13:30).
		return slot >= 2 * (hour - 5) + (minute > 30 ? 1 : 0);
	}

	@Test
	public void sevenDaysFromTodayAndTheConfirmedTime() {
		FwsjActivity fwsj = start(FwsjActivity.class);
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			// Day i shows the weekday name and "month-day". add rolls across month ends, so the
			// expected values stay correct past the 28th to 31st.
			assertEquals(WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1], text(day(fwsj, i), R.id.text_list_item));
			assertEquals((day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH), text(day(fwsj, i), R.id.yueri));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}

		click(fwsj, R.id.smsj);
		assertFalse("nothing is confirmed before a slot is picked", fwsj.isFinishing());

		pickDay(fwsj, 2);
		assertTrue(day(fwsj, 2).isSelected());
		assertFalse(day(fwsj, 0).isSelected());
		pickSlot(fwsj, 3);
		// Day 2 is not today, so slot 3 is open whatever the hour, and the button turns green.
		assertEquals(fwsj.getResources().getColor(R.color.green), confirmColor(fwsj));
		// another day drops the slot picked: nothing is confirmed until a new one is picked
		pickDay(fwsj, 0);
		click(fwsj, R.id.smsj);
		assertFalse(fwsj.isFinishing());
		pickDay(fwsj, 2);
		pickSlot(fwsj, 3);
		click(fwsj, R.id.smsj);
		assertTrue(fwsj.isFinishing());
		Calendar picked = Calendar.getInstance();
		picked.add(Calendar.DAY_OF_MONTH, 2);
		// Slot 3 is 08:00 plus three half hours, 09:30, on the day two after today.
		assertEquals(date(picked) + " 09:30", shadowOf(fwsj).getResultIntent().getStringExtra("time"));
	}

	@Test
	public void daysPastTheEndOfDecemberCarryTheNextYear() {
		// CALLS_REAL_METHODS keeps every other static Calendar method real. Mockito's static mock
		// holds only on this thread and only until the try block closes.
		try (MockedStatic<Calendar> clock = mockStatic(Calendar.class, CALLS_REAL_METHODS)) {
			// the app's clock says 29 December: the last three of the seven days are in January
			clock.when(Calendar::getInstance).thenAnswer(call -> {
				// The real calendar keeps the current year and time of day; only the month and day
				// are moved.
				Calendar now = (Calendar) call.callRealMethod();
				now.set(Calendar.MONTH, Calendar.DECEMBER);
				now.set(Calendar.DAY_OF_MONTH, 29);
				return now;
			});
			// Today (i = 0) is left out, since whether its slots are open depends on the real
			// hour. From i = 3 on, the day falls on 1 January or later.
			for (int i = 1; i < 7; i++) {
				FwsjActivity fwsj = start(FwsjActivity.class);
				pickDay(fwsj, i);
				pickSlot(fwsj, 4);
				click(fwsj, R.id.smsj);
				// The test's own getInstance is mocked too, so date(day) rolls into the next year
				// exactly as the activity's date should.
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DAY_OF_MONTH, i);
				// Slot 4 is 08:00 plus two hours, 10:00.
				assertEquals(date(day) + " 10:00", shadowOf(fwsj).getResultIntent().getStringExtra("time"));
			}
		}
	}

	@Test
	public void todayOpensOnlyTheSlotsFarEnoughAheadAndLaterDaysOpenAll() {
		FwsjActivity fwsj = start(FwsjActivity.class);
		int grey = fwsj.getResources().getColor(R.color.hui);
		int green = fwsj.getResources().getColor(R.color.green);
		// Slots 0 to 20 cover 08:00 to 18:00.
		for (int slot = 0; slot < 21; slot++) {
			Calendar now = Calendar.getInstance();
			// The clock is read again for each slot and passed to openToday, which gives the
			// colour expected after the pick.
			boolean open = openToday(slot, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
			pickSlot(fwsj, slot);
			assertEquals("slot " + slot + " at " + now.getTime(), open ? green : grey, confirmColor(fwsj));
			// a new day picked greys the button again until a slot is picked
			pickDay(fwsj, 0);
		}
		pickDay(fwsj, 1);
		// Day 1 is tomorrow, where slot 0 (08:00) is open whatever the hour.
		pickSlot(fwsj, 0);
		assertEquals(green, confirmColor(fwsj));
	}

	@Test
	public void aRecycledSlotBelowTheClockLooksUnavailableAgain() {
		try (MockedStatic<Calendar> clock = mockStatic(Calendar.class, CALLS_REAL_METHODS)) {
			// 10:10: today's slots from 13:00 (slot 10) on are open
			clock.when(Calendar::getInstance).thenAnswer(call -> {
				Calendar now = (Calendar) call.callRealMethod();
				now.set(Calendar.HOUR_OF_DAY, 10);
				now.set(Calendar.MINUTE, 10);
				return now;
			});
			FwsjActivity fwsj = start(FwsjActivity.class);
			pickDay(fwsj, 0);
			// Slot 12 (14:00) is at or past the first open slot, 10, so it can be picked.
			pickSlot(fwsj, 12);
			GridView slots = (GridView) fwsj.findViewById(R.id.gridview);
			// the grid hands the picked slot's view over to slot 3 when it scrolls
			TextView slot = (TextView) slots.getAdapter().getView(3, row(slots, 12), slots).findViewById(R.id.text_10);
			assertEquals("09:30", slot.getText().toString());
			assertEquals(R.drawable.time_hui, shadowOf(slot.getBackground()).getCreatedFromResId());
			// A closed slot shows the time_hui background with hei text.
			assertEquals(fwsj.getResources().getColor(R.color.hei), slot.getCurrentTextColor());
		}
	}
}
