/*
 * Covers the paths every screen takes on failure: a stopped backend, no network, an account
 * request made without a login, and a device that has Wi-Fi but no mobile network. Failures show
 * as a toast or an empty view while the screen stays open. BackendServer.fresh() runs before and
 * after each test because one test stops the backend. The Wi-Fi test also starts every activity in
 * the manifest, so any screen that checks the network when it opens is run once with no mobile
 * network info.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.example.jiajiayong_khd_activity.CslbActivity;
import com.example.jiajiayong_khd_activity.FkxxActivity;
import com.example.jiajiayong_khd_activity.FwActivity;
import com.example.jiajiayong_khd_activity.LoginActivity;
import com.example.jiajiayong_khd_activity.MainActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The paths every screen shares when the backend is down, the network is off, or a reply says no. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

	@Before
	public void setUp() throws Exception {
		BackendServer.fresh();
	}

	@After
	public void tearDown() throws Exception {
		BackendServer.fresh();
	}

	/**
	 * Fills in PHONE and PASSWORD and taps login, returning the screen so a test can check it
	 * stayed open.
	 */
	private static LoginActivity tryLogIn() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.phone, PHONE);
		type(login, R.id.password, PASSWORD);
		click(login, R.id.ljdl);
		return login;
	}

	@Test
	public void aBackendThatIsDownShowsServerError() {
		// The backend is stopped before any request is made.
		BackendServer.stop();
		LoginActivity login = tryLogIn();
		awaitToast("服务器异常");
		assertFalse(login.isFinishing());

		// The city list reports the failure with the same toast; the service list shows its zwfw
		// empty view instead.
		start(CslbActivity.class);
		awaitToast("服务器异常");
		FwActivity fw = start(FwActivity.class, new Intent(context(), FwActivity.class).putExtra("typeid", "1"));
		await(() -> fw.findViewById(R.id.zwfw).getVisibility() == View.VISIBLE);
	}

	@Test
	public void withoutANetworkNothingIsSent() {
		// The network is turned off before any screen opens.
		offline();
		LoginActivity login = tryLogIn();
		// No wait is needed: the network check fails at once, before any request.
		assertEquals("请检查网络是否连接", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		FwActivity fw = start(FwActivity.class, new Intent(context(), FwActivity.class).putExtra("typeid", "1"));
		assertEquals(View.VISIBLE, fw.findViewById(R.id.zwfw).getVisibility());
		// The province list hides its frame when there is no network.
		assertEquals(View.GONE, start(CslbActivity.class).findViewById(R.id.frame).getVisibility());
	}

	@Test
	public void accountRequestsWithoutALoginShowTheServersMessage() {
		// There is no logIn here, so the refusal text comes from the server's reply.
		FkxxActivity fkxx = start(FkxxActivity.class);
		type(fkxx, R.id.edit, "text");
		click(fkxx, R.id.tjpgyj);
		awaitToast("请先登录");
		assertFalse(fkxx.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aDeviceWithoutAMobileRadioWorksOverWifi() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is connected and active, and TYPE_MOBILE has no info, so code that reads the
		// mobile network gets null.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);

		register("13900000009", "abc123");
		logIn();
		FkxxActivity fkxx = start(FkxxActivity.class);
		type(fkxx, R.id.edit, "text");
		click(fkxx, R.id.tjpgyj);
		// Feedback finishes only after a successful send, so this proves requests go out over
		// Wi-Fi.
		await(fkxx::isFinishing);

		// the screens that look at the network when they open
		for (ActivityInfo screen : context().getPackageManager()
				.getPackageInfo(context().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			// The class name comes from the manifest, so the cast is unchecked, hence the
			// SuppressWarnings.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.name);
			start(type, new Intent(context(), type).putExtra("typeid", "1").putExtra("fwdz", "2"));
		}
		MainActivity main = start(MainActivity.class);
		click(main, R.id.dingdan);
		ListView orders = (ListView) main.findViewById(R.id.listview_3);
		// Waits for six rows, cancels the order in row 3 through its confirm dialog, then expects
		// the reloaded list to be one row shorter.
		await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 4 + 2);
		row(orders, 3).findViewById(R.id.qxdd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_3).performClick();
		await(() -> orders.getAdapter().getCount() == 3 + 2);
	}
}
