/*
 * Drives the service address screens against a backend created in setUp, with a user already
 * logged in and one address already on file for that user. Adding an address goes through a
 * community screen and then a detail screen. Each result is handed back by hand with
 * receiveResult, after which the list reloads. The "fwdz" extra sets what a tap does: with "2"
 * (the me tab) the list stays open, and with "1" (an order form) it finishes with the picked
 * address as its result. Deleting asks first: the no button keeps the row, and the yes button
 * removes it from the list and from the backend.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.jiajiayong_khd_activity.FwdzActivity;
import com.example.jiajiayong_khd_activity.TjfwdzActivity;
import com.example.jiajiayong_khd_activity.Tjfwdz_1Activity;

import java.time.Duration;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Service addresses: list, add, delete, hand back. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/**
	 * Kept so a test can read the backend's tables directly, as the delete test does with its
	 * addresses rows.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own backend and then a login, so both tests start from the same
		// single address.
		server = BackendServer.fresh();
		logIn();
	}

	/**
	 * Opens the address list in the given mode; these tests pass "2" for the me tab and "1" for
	 * picking.
	 */
	private static FwdzActivity addresses(String fwdz) {
		return start(FwdzActivity.class, new Intent(context(), FwdzActivity.class).putExtra("fwdz", fwdz));
	}

	/**
	 * The list fills in the background, so this waits until the adapter exists and holds exactly
	 * count rows; waiting only for the adapter could read the list before a reload finishes.
	 */
	private static ListView loaded(FwdzActivity fwdz, int count) {
		ListView list = (ListView) fwdz.findViewById(R.id.listview_2);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void addAnAddressAndTheListReloads() {
		FwdzActivity fwdz = addresses("2");
		loaded(fwdz, 1);
		click(fwdz, R.id.tjfwdz);
		// The intent is kept because the add result must later be delivered against this same
		// request.
		Intent toAdd = nextStarted(fwdz);
		TjfwdzActivity community = start(TjfwdzActivity.class, toAdd);

		// An empty community name only shows a toast and starts no next screen.
		click(community, R.id.queren);
		assertEquals("请输入小区名称", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(community));
		type(community, R.id.keyword, "阳光小区");
		click(community, R.id.queren);
		Intent toDetail = nextStarted(community);
		assertEquals("阳光小区", toDetail.getStringExtra("mKeywordText"));

		Tjfwdz_1Activity detail = start(Tjfwdz_1Activity.class, toDetail);
		assertEquals("阳光小区", text(detail, R.id.text_12));
		click(detail, R.id.qrtjdz);
		// With an empty detail the screen stays open, so nothing was sent.
		assertFalse("an empty detail sends nothing", detail.isFinishing());
		type(detail, R.id.edit_2, "5号楼1单元101");
		click(detail, R.id.qrtjdz);
		// The detail screen finishes only after the add succeeds, so the test waits for that.
		await(detail::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// The detail result finishes the community screen, and the add result makes the list
		// reload with two rows; the new address is at position 1.
		shadowOf(community).receiveResult(toDetail, 0, null);
		assertTrue(community.isFinishing());
		shadowOf(fwdz).receiveResult(toAdd, 0, null);
		ListView list = loaded(fwdz, 2);
		assertEquals("阳光小区", text(row(list, 1), R.id.community));
		assertEquals("5号楼1单元101", text(row(list, 1), R.id.address));

		// opened from 我的, a tap hands nothing back
		list.performItemClick(row(list, 0), 0, 0);
		assertFalse(fwdz.isFinishing());
	}

	@Test
	public void longPressDeletesAndATapHandsTheAddressBackToTheOrder() {
		FwdzActivity fwdz = addresses("1");
		ListView list = loaded(fwdz, 1);
		// a long press held and let go asks to delete, and picks nothing
		View first = row(list, 0);
		// A long press is simulated: a down event, then one second of main-looper time so the
		// long-press timeout fires, then the up event.
		long now = SystemClock.uptimeMillis();
		float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
		// Runs whatever the up event posted, so the check below sees a long press that did not
		// count as a tap.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fwdz.isFinishing());
		// The no button closes the dialog and keeps the row.
		ShadowDialog.getLatestDialog().findViewById(R.id.no_2).performClick();
		assertEquals(1, list.getAdapter().getCount());

		// In mode "1" a tap finishes the list and puts the row's community and address into the
		// result intent.
		list.performItemClick(row(list, 0), 0, 0);
		assertTrue(fwdz.isFinishing());
		Intent picked = shadowOf(fwdz).getResultIntent();
		assertEquals("山大花园", picked.getStringExtra("community"));
		assertEquals("3号楼2单元401", picked.getStringExtra("address"));

		// This time the long-click listener is called directly rather than through touch events.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_2).performClick();
		await(() -> list.getAdapter().getCount() == 0);
		// Yes removes the row from the list and from the backend's addresses table.
		assertTrue(server.rows("addresses").isEmpty());

		// With no addresses left, a new list shows a toast and never sets an adapter.
		FwdzActivity reopened = addresses("1");
		awaitToast("没有服务地址");
		assertNull(((ListView) reopened.findViewById(R.id.listview_2)).getAdapter());
	}
}
