/*
 * Fills in the two order forms, FwxqActivity for a service and YuesaoActivity for a maternity
 * nurse, and checks the order row the backend stores. The confirm button's background stays
 * R.color.qianhui until every required field is set, then turns R.color.green. Submitting finishes
 * the form. While logged out, the address, provider and needs pickers start LoginActivity, and an
 * incomplete form sends nothing. The backend starts with seven orders, so the first new order is
 * row index 7.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.ListView;

import com.example.jiajiayong_khd_activity.FwdpActivity;
import com.example.jiajiayong_khd_activity.FwdzActivity;
import com.example.jiajiayong_khd_activity.FwsjActivity;
import com.example.jiajiayong_khd_activity.FwxqActivity;
import com.example.jiajiayong_khd_activity.GdxqActivity;
import com.example.jiajiayong_khd_activity.LoginActivity;
import com.example.jiajiayong_khd_activity.MainActivity;
import com.example.jiajiayong_khd_activity.YuesaoActivity;

import java.util.Map;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.yanzi.ui.HorizontalListView;

/** Order a service, book a maternity nurse, and the rules of both forms. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {
	/**
	 * Kept so tests can read the stored orders.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.fresh();
		// The city is stored before any form opens, since the forms and their pickers run for that
		// city.
		prefs().edit().putString("cityname", "历城区").putString("cityid", "51").commit();
	}

	/**
	 * The price is left empty; the service form then shows the price it loads, which the first
	 * test waits for, and the nurse test sets a real price instead.
	 */
	private static Intent service(Class<? extends Activity> screen, String name, String serviceid) {
		return new Intent(context(), screen).putExtra("servicename", name).putExtra("serviceid", serviceid)
				.putExtra("price", "");
	}

	/**
	 * Reads a background that must be a plain ColorDrawable; any other drawable fails the cast.
	 */
	private static int background(Activity activity, int id) {
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	/** Opens the screen the form started, lets the user pick in it, and hands its result back. */
	private static <T extends Activity> T pick(Activity form, Class<T> screen, java.util.function.Consumer<T> choose) {
		// Checks which screen was started and starts it. It then requires the pick to have
		// finished it and hands its result back under the same intent. The picker is returned so
		// the caller can check the extras it was given.
		Intent started = nextStarted(form);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		T picker = start(screen, started);
		choose.accept(picker);
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(started, 0, shadowOf(picker).getResultIntent());
		return picker;
	}

	@Test
	public void orderAServiceThroughThePickersAndSeeItUnderOrders() {
		logIn();
		FwxqActivity form = start(FwxqActivity.class, service(FwxqActivity.class, "空调清洗", "2"));
		assertEquals("空调清洗", text(form, R.id.mingcheng));
		await(() -> text(form, R.id.jiage).equals("100元/台"));

		click(form, R.id.xzdz);
		FwdzActivity addresses = pick(form, FwdzActivity.class, fwdz -> {
			ListView list = (ListView) fwdz.findViewById(R.id.listview_2);
			await(() -> list.getAdapter() != null);
			list.performItemClick(row(list, 0), 0, 0);
		});
		// The form opens the address list in pick mode "1".
		assertEquals("1", addresses.getIntent().getStringExtra("fwdz"));
		assertEquals("山大花园", text(form, R.id.text_5));
		assertEquals("3号楼2单元401", text(form, R.id.text_6));

		click(form, R.id.xzsj);
		pick(form, FwsjActivity.class, fwsj -> {
			HorizontalListView days = (HorizontalListView) fwsj.findViewById(R.id.horizon_listview);
			// Picks the second day and the slot at grid position 2, which is 09:00, then confirms
			// with smsj.
			days.performItemClick(days.getChildAt(1), 1, 1);
			GridView slots = (GridView) fwsj.findViewById(R.id.gridview);
			slots.performItemClick(row(slots, 2), 2, 2);
			click(fwsj, R.id.smsj);
		});
		assertTrue(text(form, R.id.time).endsWith(" 09:00"));

		click(form, R.id.gdxq);
		pick(form, GdxqActivity.class, gdxq -> {
			type(gdxq, R.id.edit_1, "请带鞋套");
			click(gdxq, R.id.queding);
		});
		assertEquals("请带鞋套", text(form, R.id.text_7));
		// Still grey, because no provider has been chosen yet.
		assertEquals(form.getResources().getColor(R.color.qianhui), background(form, R.id.qrxd));

		click(form, R.id.xzdp);
		FwdpActivity providers = pick(form, FwdpActivity.class, fwdp -> {
			ListView list = (ListView) fwdp.findViewById(R.id.listview_5);
			await(() -> list.getAdapter() != null);
			list.performItemClick(row(list, 1), 1, 1);
		});
		// The provider list receives the form's service id, so it lists providers for that
		// service.
		assertEquals("2", providers.getIntent().getStringExtra("serviceid"));
		assertEquals("安心家电清洗", text(form, R.id.dpmc));
		// Choosing the provider completes the form and the button turns green.
		assertEquals(form.getResources().getColor(R.color.green), background(form, R.id.qrxd));

		click(form, R.id.qrxd);
		await(form::isFinishing);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		// Row index 7 is the order just placed. The stored address joins the community and the
		// detail with no separator, and orderstate "0" shows in the list as 未受理.
		Map<String, String> order = server.rows("orders").get(7);
		assertEquals("山大花园3号楼2单元401", order.get("serviceaddress"));
		assertEquals("请带鞋套", order.get("individualneeds"));
		assertEquals("2", order.get("businessid"));
		assertEquals("0", order.get("orderstate"));

		MainActivity main = start(MainActivity.class);
		click(main, R.id.dingdan);
		ListView orders = (ListView) main.findViewById(R.id.listview_3);
		// Waits for the order list to reload with the new order at the top.
		await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 5 + 2);
		assertEquals("空调清洗", text(row(orders, 0), R.id.fwxm));
		assertEquals("未受理", text(row(orders, 0), R.id.wwc));
	}

	@Test
	public void bookANurseForSomeMonths() {
		logIn();
		YuesaoActivity form = start(YuesaoActivity.class, service(YuesaoActivity.class, "金牌月嫂", "40")
				.putExtra("price", "8800元/月"));
		assertEquals("金牌月嫂", text(form, R.id.mingcheng_1));
		assertEquals("8800元/月", text(form, R.id.jiage_1));

		click(form, R.id.fwsc);
		Dialog months = ShadowDialog.getLatestDialog();
		// The szl option sets 4-6个月 and closes the dialog.
		months.findViewById(R.id.szl).performClick();
		assertFalse(months.isShowing());
		assertEquals("4-6个月", text(form, R.id.text_16));

		click(form, R.id.fwdp);
		Intent toProviders = nextStarted(form);
		assertEquals("40", toProviders.getStringExtra("serviceid"));
		// These results are delivered with hand-built intents instead of opening the pickers; the
		// extra names are the ones the form reads.
		shadowOf(form).receiveResult(toProviders, 0,
				new Intent().putExtra("businessname", "贴心月嫂中心").putExtra("businessid", "3"));
		click(form, R.id.fwdz_1);
		shadowOf(form).receiveResult(nextStarted(form), 0,
				new Intent().putExtra("community", "山大花园").putExtra("address", "3号楼2单元401"));
		click(form, R.id.gxxq);
		shadowOf(form).receiveResult(nextStarted(form), 0, new Intent().putExtra("individualneeds", "会做月子餐"));
		// Still grey, because the service time is not set yet.
		assertEquals(form.getResources().getColor(R.color.qianhui), background(form, R.id.ljyy));
		click(form, R.id.fwsj_2);
		shadowOf(form).receiveResult(nextStarted(form), 0, new Intent().putExtra("time", "2026-12-20 08:00"));
		// The time is the last required field, so the button turns green.
		assertEquals(form.getResources().getColor(R.color.green), background(form, R.id.ljyy));

		click(form, R.id.ljyy);
		await(form::isFinishing);
		Map<String, String> order = server.rows("orders").get(7);
		assertEquals("40", order.get("serviceid"));
		assertEquals("3", order.get("businessid"));
		// The stored needs join the duration and the typed needs with two spaces.
		assertEquals("4-6个月  会做月子餐", order.get("individualneeds"));
		assertEquals("2026-12-20 08:00", order.get("servicetime"));
	}

	@Test
	public void theFormsSendNothingUntilCompleteAndAskALoggedOutUserToLogIn() {
		FwxqActivity form = start(FwxqActivity.class, service(FwxqActivity.class, "空调清洗", "2"));
		// Logged out, each of these three pickers starts login.
		for (int id : new int[] { R.id.xzdz, R.id.xzdp, R.id.gdxq }) {
			click(form, id);
			assertEquals(LoginActivity.class.getName(), nextStarted(form).getComponent().getClassName());
		}
		// The time picker opens without a login.
		click(form, R.id.xzsj);
		assertEquals(FwsjActivity.class.getName(), nextStarted(form).getComponent().getClassName());
		// The form is incomplete, so confirming leaves it open.
		click(form, R.id.qrxd);
		assertFalse(form.isFinishing());

		YuesaoActivity booking = start(YuesaoActivity.class, service(YuesaoActivity.class, "钟点工", "50"));
		for (int id : new int[] { R.id.fwdp, R.id.fwdz_1, R.id.gxxq }) {
			click(booking, id);
			assertEquals(LoginActivity.class.getName(), nextStarted(booking).getComponent().getClassName());
		}
		click(booking, R.id.fwsc);
		// Choosing only a duration leaves the booking button grey, and confirming sends nothing.
		ShadowDialog.getLatestDialog().findViewById(R.id.yzs).performClick();
		assertEquals(booking.getResources().getColor(R.color.qianhui), background(booking, R.id.ljyy));
		click(booking, R.id.ljyy);
		assertFalse(booking.isFinishing());
		// Neither form added an order, so the seven starting orders remain.
		assertEquals(7, server.rows("orders").size());
	}
}
