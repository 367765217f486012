/*
 * Drives the orders tab, the history screen and the rating screen against a backend reset before
 * each test, then checks both what the screens show and what the backend holds afterwards. Each
 * test logs the demo customer in where it needs to, opens a screen and waits on the main looper
 * for the list to fill. It then taps rows and dialog buttons found by id. The helpers order and
 * addOrders read and seed the orders table of the shared server field. That lets a test assert an
 * order's state after a tap, or set up exactly the page sizes it needs.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.example.jiajiayong_khd_activity.LoginActivity;
import com.example.jiajiayong_khd_activity.LsddActivity;
import com.example.jiajiayong_khd_activity.MainActivity;
import com.example.jiajiayong_khd_activity.PjshActivity;

import java.util.Map;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Current orders, history orders, rate an order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Reassigned before every test from BackendServer.fresh(); the helpers below read and seed its
	 * tables.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.fresh();
	}

	private Map<String, String> order(String orderid) {
		// Takes the first row of the orders table whose orderid matches and gives null when none
		// does, which is how a deleted order is detected.
		return server.rows("orders").stream().filter(o -> o.get("orderid").equals(orderid)).findFirst().orElse(null);
	}

	/** Adds orders of the demo customer in the given state, each newer than those before it. */
	private void addOrders(int count, String state) {
		// k starts at 10 so the minute in addtime has two digits and grows with each order: for
		// count 9 the orders get 10:10 through 10:18, so 10:18 is the newest, which the history
		// test expects at the top.
		for (int k = 10; k < 10 + count; k++) {
			server.insert("orders", "orderid", "userid", "1", "ordernum", "20261216000" + k, "addtime", "2026-12-16 10:" + k,
					"servicetime", "2026-12-18 09:00", "serviceaddress", "山大花园3号楼2单元401", "serviceid", "1",
					"businessid", "2", "individualneeds", "", "orderstate", state, "sign", "0", "commentid", "0");
		}
	}

	/**
	 * Opens the orders tab of a new main screen and waits until the list holds count orders; the
	 * two extra adapter entries are the header and footer views the list adds.
	 */
	private ListView ordersTab(int count) {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.dingdan);
		ListView list = (ListView) main.findViewById(R.id.listview_3);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 2);
		return list;
	}

	@Test
	public void currentOrdersCancelAndConfirm() {
		logIn();
		// The demo customer's seeded data gives four current orders.
		ListView list = ordersTab(4);
		// newest first: order 7 (invalid), 3 (accepted), 2 (accepted, done by the provider), 1 (not accepted)
		assertEquals("无效", text(row(list, 0), R.id.wwc));
		View accepted = row(list, 1);
		assertEquals("空调清洗", text(accepted, R.id.fwxm));
		assertEquals("已受理", text(accepted, R.id.wwc));
		View done = row(list, 2);
		assertEquals("家庭保洁", text(done, R.id.fwxm));
		assertEquals("洁美家政", text(done, R.id.dm));
		View open = row(list, 3);
		assertEquals("未受理", text(open, R.id.wwc));
		assertEquals("取消订单", text(open, R.id.qxdd));

		// Only the open order offers cancelling; confirming with yes_3 removes it from the list
		// and sets its backend state to 3.
		open.findViewById(R.id.qxdd).performClick();
		Dialog cancel = ShadowDialog.getLatestDialog();
		cancel.findViewById(R.id.yes_3).performClick();
		await(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("3", order("1").get("orderstate"));

		// With order 1 gone, the finished order moves up to row 2; its button opens the confirm
		// dialog, and yes_5 sets state 2 and drops it from the current list.
		row(list, 2).findViewById(R.id.qxdd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_5).performClick();
		await(() -> list.getAdapter().getCount() == 2 + 2);
		assertEquals("2", order("2").get("orderstate"));
	}

	@Test
	public void onlyAnOpenOrderCancelsAndOnlyADoneOneConfirms() {
		logIn();
		ListView list = ordersTab(4);
		// Clears the last dialog so the null check below proves this tap opened none, rather than
		// finding an earlier one.
		ShadowDialog.reset();
		// accepted and not yet done by the provider: the button does nothing
		row(list, 1).findViewById(R.id.qxdd).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		// the confirm dialog's 取消 leaves the order as it is
		row(list, 2).findViewById(R.id.qxdd).performClick();
		// Order 2 is done by the provider, so its button opens the confirm dialog, told apart from
		// the cancel dialog by its yes_5 button.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertNotNull(confirm.findViewById(R.id.yes_5));
		confirm.findViewById(R.id.no_5).performClick();
		assertFalse(confirm.isShowing());
		// State 1 is unchanged, so no_5 only dismissed the dialog.
		assertEquals("1", order("2").get("orderstate"));
	}

	@Test
	public void atExactlyTenOrdersLoadingMoreKeepsThemThenStops() {
		// Six new open orders plus the four seeded make exactly ten, one full first page.
		addOrders(6, "0");
		logIn();
		ListView list = ordersTab(10);
		View more = list.getRootView().findViewById(R.id.xlistview_footer_content);
		View hint = more.findViewById(R.id.xlistview_footer_hint_textview);
		// page 2 is empty: the list stays, and the next tap finds the last page short
		more.performClick();
		await(() -> hint.getVisibility() == View.VISIBLE);
		more.performClick();
		await(() -> text(more, R.id.xlistview_footer_hint_textview).equals("没有更多了"));
		assertEquals(10 + 2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		// The empty-list placeholder stays hidden, so the empty page did not clear the screen.
		assertEquals(View.GONE, list.getRootView().findViewById(R.id.mdd).getVisibility());
	}

	@Test
	public void loggedOutShowsThePlaceholderAndHistoryAsksForLogin() {
		// No logIn here, so the tab shows the placeholder instead of the list.
		MainActivity main = start(MainActivity.class);
		click(main, R.id.dingdan);
		assertEquals(View.VISIBLE, main.findViewById(R.id.mdd).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.listview_3).getVisibility());
		main.findViewById(R.id.lsdd).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void historyOffersCommentsOnlyForFinishedUncommentedOrders() {
		logIn();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.dingdan);
		main.findViewById(R.id.lsdd).performClick();
		assertEquals(LsddActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		// nextStarted only records the intent in the test, so the history screen is started by
		// hand.
		LsddActivity history = start(LsddActivity.class);
		ListView list = (ListView) history.findViewById(R.id.listview_4);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
		// newest first: 6 cancelled, 5 commented, 4 finished, each with its status
		View cancelled = row(list, 0);
		assertEquals("客户消单", text(cancelled, R.id.khxd));
		assertEquals("已取消", text(cancelled, R.id.qxdd_1));
		// A cancelled or already commented order's status button starts no screen; only a
		// finished, uncommented one opens the rating screen with its order, service and provider
		// ids.
		cancelled.findViewById(R.id.qxdd_1).performClick();
		assertNull(nextStarted(history));
		View commented = row(list, 1);
		assertEquals("已完成", text(commented, R.id.khxd));
		assertEquals("已评论", text(commented, R.id.qxdd_1));
		commented.findViewById(R.id.qxdd_1).performClick();
		assertNull(nextStarted(history));
		View finished = row(list, 2);
		assertEquals("已完成", text(finished, R.id.khxd));
		assertEquals("发表评论", text(finished, R.id.qxdd_1));
		finished.findViewById(R.id.qxdd_1).performClick();
		android.content.Intent rate = nextStarted(history);
		assertEquals(PjshActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("4", rate.getStringExtra("orderid"));
		assertEquals("20", rate.getStringExtra("serviceid"));
		assertEquals("1", rate.getStringExtra("businessid"));

		// delete the cancelled order
		row(list, 0).findViewById(R.id.delect).performClick();
		// yes_4 confirms the delete; the list drops to two orders and the backend row is gone.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_4).performClick();
		await(() -> list.getAdapter().getCount() == 2 + 2);
		assertNull(order("6"));

		// offline, pulling to refresh empties the list and says why
		offline();
		pullDown(list);
		awaitToast("请检查网络是否连接");
		assertNoOrderShown(list);
	}

	/**
	 * Waits until the list has laid out again, then checks that no visible child carries an
	 * order's addtime_1 view, so only the header and footer can remain.
	 */
	private static void assertNoOrderShown(ListView list) {
		await(() -> !list.isLayoutRequested());
		for (int k = 0; k < list.getChildCount(); k++) {
			assertNull(list.getChildAt(k).findViewById(R.id.addtime_1));
		}
	}

	@Test
	public void moreHistoryIsAddedBelowAndEachOrderShownOnce() {
		// Nine finished orders plus the three seeded history orders make twelve: a full page of
		// ten and a second page of two.
		addOrders(9, "2");
		logIn();
		// Built through a controller instead of start so the same screen can be paused and resumed
		// later.
		ActivityController<LsddActivity> screen = Robolectric.buildActivity(LsddActivity.class).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.listview_4);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 2);
		View more = screen.get().findViewById(R.id.xlistview_footer_content);
		// The second page's two orders are added below the first ten, so row 0 stays the newest
		// order and row 11 is the oldest.
		more.performClick();
		await(() -> list.getAdapter().getCount() == 12 + 2);
		assertEquals("2026-12-16 10:18", text(row(list, 0), R.id.addtime_1));
		assertEquals("2026-11-01 09:00", text(row(list, 11), R.id.addtime_1));
		// The third page is empty, which ends loading.
		more.performClick();
		await(() -> text(more, R.id.xlistview_footer_hint_textview).equals("没有更多了"));

		// coming back shows the first page again, each order once
		screen.pause().resume();
		// Resuming reloads from page 1, replacing the twelve rows with ten instead of appending
		// them, so no order shows twice; row 9 is the tenth newest.
		await(() -> list.getAdapter().getCount() == 10 + 2);
		assertEquals("2026-12-16 10:18", text(row(list, 0), R.id.addtime_1));
		assertEquals("2026-11-20 16:00", text(row(list, 9), R.id.addtime_1));
		// and offline, it empties the list and says why
		offline();
		screen.pause().resume();
		awaitToast("请检查网络是否连接");
		assertNoOrderShown(list);
	}

	@Test
	public void rateAnOrder() {
		logIn();
		// The extras match those the history screen puts on finished order 4, as checked above.
		android.content.Intent intent = new android.content.Intent(context(), PjshActivity.class)
				.putExtra("orderid", "4").putExtra("serviceid", "20").putExtra("businessid", "1");
		PjshActivity rate = start(PjshActivity.class, intent);
		// Submitting checks the score first and then the text, and toasts for whichever is
		// missing.
		click(rate, R.id.tjpl);
		assertEquals("请评分", ShadowToast.getTextOfLatestToast());
		// The si star sets a score of 4, which the fen label then shows.
		click(rate, R.id.si);
		assertEquals("4分好评", text(rate, R.id.fen));
		click(rate, R.id.tjpl);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		type(rate, R.id.content_1, "擦得很亮");
		click(rate, R.id.tjpl);
		// The screen finishes once the backend has stored the comment.
		await(rate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// Index 13 is where the submitted comment ends up in the comments table; its commentid
		// must also be written onto order 4.
		Map<String, String> comment = server.rows("comments").get(13);
		assertEquals("擦得很亮", comment.get("comment"));
		assertEquals("4", comment.get("score"));
		assertEquals(comment.get("commentid"), order("4").get("commentid"));
	}
}
