/*
 * Opens the screen for one service type and the screen listing all services, with the city stored
 * in preferences first, and checks which grid cells, sections and placeholders they show. Both
 * screens hand off a tapped service through an intent. The tests read that intent back to see
 * which screen it targets and which extras it carries.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.example.jiajiayong_khd_activity.FwActivity;
import com.example.jiajiayong_khd_activity.FwxqActivity;
import com.example.jiajiayong_khd_activity.QbfwActivity;
import com.example.jiajiayong_khd_activity.YuesaoActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Services of one type, all services. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@Before
	public void setUp() throws Exception {
		BackendServer.fresh();
		prefs().edit().putString("cityname", "历城区").putString("cityid", "51").commit();
	}

	/**
	 * Starts the one-type screen with the type's name and id as extras.
	 */
	private static FwActivity type(String typename, String typeid) {
		return start(FwActivity.class, new Intent(context(), FwActivity.class)
				.putExtra("typename", typename).putExtra("typeid", typeid));
	}

	/**
	 * Taps the first cell and returns the intent that tap started, or null if it started none.
	 */
	private static Intent tapFirst(android.app.Activity activity, GridView grid) {
		grid.performItemClick(row(grid, 0), 0, 0);
		return nextStarted(activity);
	}

	@Test
	public void oneTypeListsItsServicesAndOpensTheOrderScreen() {
		FwActivity fw = type("家电清洗", "1");
		assertEquals("家电清洗", text(fw, R.id.fw_1));
		GridView grid = (GridView) fw.findViewById(R.id.gridview_1);
		await(() -> grid.getAdapter() != null);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("油烟机清洗", text(row(grid, 0), R.id.text_11));
		// The no-services placeholder stays hidden while the grid has cells.
		assertEquals(View.GONE, fw.findViewById(R.id.zwfw).getVisibility());

		Intent order = tapFirst(fw, grid);
		assertEquals(FwxqActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("油烟机清洗", order.getStringExtra("servicename"));
		assertEquals("120元/台", order.getStringExtra("price"));
		assertEquals("1", order.getStringExtra("serviceid"));
	}

	@Test
	public void nursesAndHourlyWorkersOpenTheBookingScreenAndAnEmptyTypeShowsThePlaceholder() {
		// Types 6 and 8 send a tapped service to the booking screen instead of the order screen,
		// whatever the type name.
		for (String typeid : new String[] { "6", "8" }) {
			FwActivity fw = type("", typeid);
			GridView grid = (GridView) fw.findViewById(R.id.gridview_1);
			await(() -> grid.getAdapter() != null);
			assertEquals(YuesaoActivity.class.getName(), tapFirst(fw, grid).getComponent().getClassName());
		}

		// Type 10 has no services, so the placeholder replaces the grid.
		FwActivity billboards = type("广告牌清洗", "10");
		await(() -> billboards.findViewById(R.id.zwfw).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, billboards.findViewById(R.id.gridview_1).getVisibility());
	}

	@Test
	public void allServicesShowTheTypesOfTheCityAndHideEmptyOnes() {
		QbfwActivity all = start(QbfwActivity.class);
		GridView appliances = (GridView) all.findViewById(R.id.grid);
		GridView nurses = (GridView) all.findViewById(R.id.grid_5);
		// The sections of empty types are hidden only after the replies arrive, so the wait covers
		// them as well as both adapters.
		await(() -> appliances.getAdapter() != null && nurses.getAdapter() != null
				&& all.findViewById(R.id.snzl_1).getVisibility() == View.GONE
				&& all.findViewById(R.id.ggpqx_1).getVisibility() == View.GONE);
		assertEquals(4, appliances.getAdapter().getCount());
		assertEquals(2, nurses.getAdapter().getCount());
		assertEquals(View.GONE, all.findViewById(R.id.grid_4).getVisibility());
		assertEquals(View.GONE, all.findViewById(R.id.grid_9).getVisibility());
		assertEquals(View.VISIBLE, all.findViewById(R.id.jdqx_1).getVisibility());

		// A nurse opens the booking screen and an appliance service opens the order screen, as on
		// the one-type screen.
		Intent nurse = tapFirst(all, nurses);
		assertEquals(YuesaoActivity.class.getName(), nurse.getComponent().getClassName());
		assertEquals("金牌月嫂", nurse.getStringExtra("servicename"));
		assertEquals(FwxqActivity.class.getName(), tapFirst(all, appliances).getComponent().getClassName());
	}
}
