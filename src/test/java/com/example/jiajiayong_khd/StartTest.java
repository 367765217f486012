/*
 * Launches the app from its manifest launcher intent and checks the tab bar and the home tab
 * against a backend reset before each test. Tab state is read from label text colours and from the
 * resource ids the tab icons were created from. For the back-key test, a security manager is
 * installed for a moment so that the app's process exit on the second press becomes an exception
 * the test can catch. The previous manager is then restored.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jiajiayong_khd_activity.FwActivity;
import com.example.jiajiayong_khd_activity.FwxqActivity;
import com.example.jiajiayong_khd_activity.MainActivity;
import com.example.jiajiayong_khd_activity.QbfwActivity;
import com.example.jiajiayong_khd_demoapplication.DemoApplication;

import java.security.Permission;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start and the four tabs, the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		BackendServer.fresh();
	}

	/**
	 * Fails if the launcher is not MainActivity, then starts it with that same launch intent.
	 */
	private static MainActivity launch() {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return start(MainActivity.class, launch);
	}

	private static int color(MainActivity main, int label) {
		return ((TextView) main.findViewById(label)).getCurrentTextColor();
	}

	private static int icon(MainActivity main, int id) {
		// Gives the drawable resource id the image view was set from, so icons compare as
		// R.drawable ids.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherOpensTheTabsAndBackTwiceExits() {
		MainActivity main = launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApplication);
		int green = main.getResources().getColor(R.color.green);
		int hei = main.getResources().getColor(R.color.hei);
		assertEquals("首页", text(main, R.id.shou));
		// The chosen tab's label is green and the others use hei; the chosen tab's icon also
		// switches to a different drawable.
		assertEquals(green, color(main, R.id.shou));
		assertEquals(R.drawable.b8, icon(main, R.id.b8));
		assertTrue(main.findViewById(R.id.city_1).isShown());

		click(main, R.id.wode);
		assertEquals(green, color(main, R.id.wo));
		assertEquals(hei, color(main, R.id.shou));
		assertEquals(R.drawable.b9, icon(main, R.id.b8));
		assertEquals(R.drawable.b13, icon(main, R.id.b12));
		assertTrue(main.findViewById(R.id.name).isShown());
		assertFalse(main.findViewById(R.id.city_1).isShown());

		click(main, R.id.dingdan);
		assertEquals(R.drawable.b11, icon(main, R.id.b10));
		assertEquals(R.drawable.b12, icon(main, R.id.b12));
		assertTrue(main.findViewById(R.id.lsdd).isShown());
		assertFalse(main.findViewById(R.id.name).isShown());

		click(main, R.id.shenghuo);
		assertEquals(green, color(main, R.id.sheng));
		assertEquals(R.drawable.b15, icon(main, R.id.b14));
		assertTrue(main.findViewById(R.id.webview_1).isShown());

		click(main, R.id.shouye);
		assertTrue(main.findViewById(R.id.city_1).isShown());
		assertFalse(main.findViewById(R.id.webview_1).isShown());
		// each tab stays one page in the content however often it is chosen
		click(main, R.id.wode);
		click(main, R.id.dingdan);
		click(main, R.id.shouye);
		// Four tabs give four pages: choosing a tab again reuses its page rather than adding
		// another.
		assertEquals(4, ((ViewGroup) main.findViewById(R.id.content)).getChildCount());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed, shows a toast and leaves the screen open.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// the second press ends the process; keep the test's process alive to see it
		SecurityManager previous = System.getSecurityManager();
		// checkPermission allows everything, including putting the old manager back; only exit is
		// refused, with its status in the message.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Expected to call exit with status 0, which the manager turns into a
			// SecurityException.
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the second back press should exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// Nothing after the refused exit ran, so finish was called before it.
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeShowsTheStoredCityTheCarouselAndOpensServices() {
		MainActivity main = launch();
		assertEquals("历城区", text(main, R.id.city_1));
		assertEquals("51", prefs().getString("cityid", ""));

		ViewPager pager = (ViewPager) main.findViewById(R.id.adv_pager);
		await(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.banner_dian_focus,
				shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// Advancing the looper clock by three seconds turns the carousel one page and moves the
		// focus dot from the first to the second.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.banner_dian_focus,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.banner_dian_blur,
				shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

		// Home shortcuts go straight to one service's order screen, to one type's list, or to all
		// services for the stored city id.
		click(main, R.id.dbby);
		Intent detail = nextStarted(main);
		assertEquals(FwxqActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("地板保养", detail.getStringExtra("servicename"));
		assertEquals("20", detail.getStringExtra("serviceid"));

		click(main, R.id.jdqx);
		Intent type = nextStarted(main);
		assertEquals(FwActivity.class.getName(), type.getComponent().getClassName());
		assertEquals("家电清洗", type.getStringExtra("typename"));
		assertEquals("1", type.getStringExtra("typeid"));

		click(main, R.id.gdfw);
		Intent all = nextStarted(main);
		assertEquals(QbfwActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("51", all.getStringExtra("cityid"));
	}
}
