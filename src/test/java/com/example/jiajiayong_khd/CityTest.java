/*
 * Walks the two three-level city pickers, province to city to district, against the backend's
 * region data. The chain started from the home screen passes each pick back as an activity result,
 * delivered by hand, up to MainActivity. MainActivity then shows the district and stores its id
 * and name under "cityid" and "cityname" in the preferences. The chain started from the welcome
 * page instead starts MainActivity straight from the district list and finishes all three lists.
 * The last test checks the district sort order, the letter headers and the jumps made from the
 * SideBar letter index.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.jiajiayong_khd_activity.CslbActivity;
import com.example.jiajiayong_khd_activity.Cslb_1Activity;
import com.example.jiajiayong_khd_activity.Cslb_2Activity;
import com.example.jiajiayong_khd_activity.HyyActivity;
import com.example.jiajiayong_khd_activity.MainActivity;
import com.example.jiajiayong_khd_activity.ShezhiActivity;
import com.example.jiajiayong_khd_activity.XzcsActivity;
import com.example.jiajiayong_khd_activity.Xzcs_1Activity;
import com.example.jiajiayong_khd_activity.Xzcs_2Activity;
import com.example.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choose the city from home, the welcome page's city choice, and the lists' rules. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

	@Before
	public void setUp() throws Exception {
		// The returned server is not kept because these tests check only screens and preferences.
		BackendServer.fresh();
	}

	/**
	 * Waits only for an adapter to be set, not for a row count, since each list here loads once.
	 */
	private static ListView loadedList(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listview_1);
		await(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Reads each row's title in adapter order, so asserting on the result checks the sort as well
	 * as the contents.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(row(list, i), R.id.title));
		}
		return names;
	}

	/** Taps the named row and returns the screen it opened, started from that intent. */
	private static Intent tap(Activity activity, String name) {
		// The row is found by its title, so a tap does not depend on positions fixed in the test.
		ListView list = loadedList(activity);
		int position = names(list).indexOf(name);
		list.performItemClick(row(list, position), position, position);
		// The caller starts the returned intent as the next screen in the chain.
		return nextStarted(activity);
	}

	@Test
	public void cityChosenFromHomeIsShownAndStored() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.city_3);
		Intent toProvinces = nextStarted(main);
		CslbActivity provinces = start(CslbActivity.class, toProvinces);
		// The provinces come back in this order, not sorted by pinyin as the district list is.
		assertEquals(List.of("北京市", "广东省", "江苏省", "山东省"), names(loadedList(provinces)));

		Intent toCities = tap(provinces, "山东省");
		Cslb_1Activity cities = start(Cslb_1Activity.class, toCities);
		assertEquals(List.of("济南市", "青岛市", "淄博市"), names(loadedList(cities)));

		Intent toDistricts = tap(cities, "济南市");
		Cslb_2Activity districts = start(Cslb_2Activity.class, toDistricts);
		// Picking a district finishes that list, with the pick as its result.
		tap(districts, "历下区");
		assertTrue(districts.isFinishing());

		// the pick travels back up the chain to the home screen
		shadowOf(cities).receiveResult(toDistricts, 0, shadowOf(districts).getResultIntent());
		// Each level finishes after passing its child's result intent on, which it does when it
		// receives that result.
		assertTrue(cities.isFinishing());
		shadowOf(provinces).receiveResult(toCities, 0, shadowOf(cities).getResultIntent());
		assertTrue(provinces.isFinishing());
		shadowOf(main).receiveResult(toProvinces, 0, shadowOf(provinces).getResultIntent());

		// In the backend's data 历下区 has id 52; its id and name both reach the preferences.
		assertEquals("历下区", text(main, R.id.city_1));
		assertEquals("52", prefs().getString("cityid", ""));
		assertEquals("历下区", prefs().getString("cityname", ""));
	}

	@Test
	public void welcomePageLeadsThroughTheCityListsBackToHome() {
		ShezhiActivity settings = start(ShezhiActivity.class);
		click(settings, R.id.hyjm);
		HyyActivity welcome = start(HyyActivity.class, nextStarted(settings));
		click(welcome, R.id.start_Button);
		assertTrue(welcome.isFinishing());

		XzcsActivity provinces = start(XzcsActivity.class, nextStarted(welcome));
		Xzcs_1Activity cities = start(Xzcs_1Activity.class, tap(provinces, "山东省"));
		Xzcs_2Activity districts = start(Xzcs_2Activity.class, tap(cities, "济南市"));
		// Here the last tap starts MainActivity itself rather than returning a result.
		Intent home = tap(districts, "历城区");

		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(districts.isFinishing() && cities.isFinishing() && provinces.isFinishing());
		// 历城区 has id 51, the same id the other tests store for it.
		assertEquals("51", prefs().getString("cityid", ""));
		assertEquals("历城区", prefs().getString("cityname", ""));
	}

	@Test
	public void districtsSortByPinyinWithOthersLastAndTheSideBarFindsALetter() {
		// The district list is opened directly with 济南's city id 11.
		Cslb_2Activity districts = start(Cslb_2Activity.class,
				new Intent(context(), Cslb_2Activity.class).putExtra("cityid", "11"));
		ListView list = loadedList(districts);
		// Names sort by the pinyin of their first character (gao, huai, li, li, shi, tian); a name
		// starting with a digit goes last.
		assertEquals(List.of("高新区", "槐荫区", "历城区", "历下区", "市中区", "天桥区", "863软件园"), names(list));
		// the first row of each letter carries the letter
		assertEquals("L", text(row(list, 2), R.id.catalog));
		// The second L row hides its header, so each letter appears once.
		assertEquals(View.GONE, row(list, 3).findViewById(R.id.catalog).getVisibility());
		assertEquals("#", text(row(list, 6), R.id.catalog));

		// Starting at the top makes the jump to the first L row, position 2, visible.
		list.setSelection(0);
		SideBar sideBar = (SideBar) districts.findViewById(R.id.sidrbar);
		View letter = districts.findViewById(R.id.dialog);
		// The bar's 27 letters share its height evenly with A at slot 0, so the centre of slot 11,
		// L, lies at (11 + 0.5) / 27 of the height.
		float lHeight = sideBar.getHeight() * (11 + 0.5f) / 27;
		long now = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, lHeight, 0));
		// A touch down shows the chosen letter in the overlay and scrolls the list so the first
		// row under that letter is at the top.
		assertEquals("L", text(districts, R.id.dialog));
		assertEquals(View.VISIBLE, letter.getVisibility());
		await(() -> list.getFirstVisiblePosition() == 2);
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, lHeight, 0));
		// Lifting the touch hides the overlay again.
		assertEquals(View.INVISIBLE, letter.getVisibility());

		// a letter no district starts with leaves the list where it is
		float zHeight = sideBar.getHeight() * (25 + 0.5f) / 27;
		// Slot 25 is Z, which no district starts with.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, zHeight, 0));
		assertEquals(2, list.getFirstVisiblePosition());
	}
}
