package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.example.jiajiayong_khd_activity.CslbActivity;
import com.example.jiajiayong_khd_activity.FkxxActivity;
import com.example.jiajiayong_khd_activity.FwActivity;
import com.example.jiajiayong_khd_activity.LoginActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	private static LoginActivity tryLogIn() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.phone, PHONE);
		type(login, R.id.password, PASSWORD);
		click(login, R.id.ljdl);
		return login;
	}

	@Test
	public void aBackendThatIsDownShowsServerError() {
		BackendServer.stop();
		LoginActivity login = tryLogIn();
		awaitToast("服务器异常");
		assertFalse(login.isFinishing());

		start(CslbActivity.class);
		awaitToast("服务器异常");
		FwActivity fw = start(FwActivity.class, new Intent(context(), FwActivity.class).putExtra("typeid", "1"));
		await(() -> fw.findViewById(R.id.zwfw).getVisibility() == View.VISIBLE);
	}

	@Test
	public void withoutANetworkNothingIsSent() {
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		LoginActivity login = tryLogIn();
		assertEquals("请检查网络是否连接", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		FwActivity fw = start(FwActivity.class, new Intent(context(), FwActivity.class).putExtra("typeid", "1"));
		assertEquals(View.VISIBLE, fw.findViewById(R.id.zwfw).getVisibility());
		assertEquals(View.GONE, start(CslbActivity.class).findViewById(R.id.frame).getVisibility());
	}

	@Test
	public void accountRequestsWithoutALoginShowTheServersMessage() {
		FkxxActivity fkxx = start(FkxxActivity.class);
		type(fkxx, R.id.edit, "text");
		click(fkxx, R.id.tjpgyj);
		awaitToast("请先登录");
		assertFalse(fkxx.isFinishing());
	}
}
