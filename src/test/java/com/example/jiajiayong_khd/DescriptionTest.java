/*
 * Checks the service description screen. It loads a page whose address carries the stored city id
 * and the serviceid extra, registers a JavaScript interface named "Android", and shares through a
 * dialog with three targets: a WeChat friend, WeChat moments and Weibo. Installed apps are faked
 * through the shadow package manager. WeChat sends are read back from log lines under the "WXAPI"
 * tag, each giving the scene, title, description and link. When the needed app is missing, an
 * alert offers a download in the browser.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.example.jiajiayong_khd_activity.FwsmActivity;
import com.example.jiajiayong_khd_activity.YuesaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The service description and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionTest {
	/**
	 * The page address that follows from city 51 and service 2 as set up below.
	 */
	private static final String PAGE = "http://homeservice.example/clientsapp.php/Index/getNewServiceRemark?cityid=51&serviceid=2";
	private FwsmActivity fwsm;

	@Before
	public void setUp() {
		// The city id is stored before the screen starts because the page address loaded on
		// opening carries it.
		prefs().edit().putString("cityid", "51").commit();
		fwsm = start(FwsmActivity.class, new Intent(context(), FwsmActivity.class)
				.putExtra("serviceid", "2").putExtra("servicename", "空调清洗"));
	}

	/**
	 * Opens the share dialog and taps one target; each target closes the dialog.
	 */
	private void share(int target) {
		click(fwsm, R.id.fenxiang);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(target).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Registers a bare package under this name, so the screen finds the app installed.
	 */
	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context().getPackageManager()).installPackage(info);
	}

	/**
	 * Returns the newest WeChat log message; with no such log, get(-1) throws and the test fails.
	 */
	private static String lastWeChatLog() {
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WXAPI");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void showsTheDescriptionAndSharesItThroughWeChat() {
		WebView page = (WebView) fwsm.findViewById(R.id.wibview_2);
		assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
		assertNotNull(shadowOf(page).getJavascriptInterface("Android"));

		// Only WeChat is installed in this test.
		install("com.tencent.mm");
		share(R.id.wxhy);
		// A friend send uses scene 0 with the title 好帮手 alone; a moments send uses scene 1 and
		// appends the service name to the title.
		assertEquals("sendReq scene 0 好帮手 | 空调清洗 | " + PAGE, lastWeChatLog());
		share(R.id.wxpyq);
		assertEquals("sendReq scene 1 好帮手空调清洗 | 空调清洗 | " + PAGE, lastWeChatLog());
		// With WeChat installed, no download alert is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// opened from the booking screen, the share names that service too
		YuesaoActivity booking = start(YuesaoActivity.class, new Intent(context(), YuesaoActivity.class)
				.putExtra("serviceid", "41").putExtra("servicename", "育婴师"));
		// The description opened from the booking screen receives that screen's service name, so
		// the share names 育婴师.
		click(booking, R.id.fwsm_1);
		fwsm = start(FwsmActivity.class, nextStarted(booking));
		share(R.id.wxpyq);
		assertTrue(lastWeChatLog(), lastWeChatLog().startsWith("sendReq scene 1 好帮手育婴师 | 育婴师 | "));
	}

	@Test
	public void withoutWeChatOrWeiboItOffersADownload() {
		// Nothing is installed here, so WeChat is missing.
		share(R.id.wxhy);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有安装微信，是否前往浏览器下载？", shadowOf(alert).getMessage().toString());
		// The positive button starts a browser VIEW intent once the main looper has run what the
		// click posted.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Intent.ACTION_VIEW, nextStarted(fwsm).getAction());

		share(R.id.xlwb);
		assertEquals("您还没有安装新浪微博，是否前往浏览器下载？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void weiboGetsTheLinkWhenInstalled() {
		// Registers a Weibo activity that answers plain-text ACTION_SEND; the share is then sent
		// to that exact component.
		ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.ShareActivity");
		shadowOf(context().getPackageManager()).addActivityIfNotPresent(weibo);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filter.addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			// addDataType declares a checked exception, so it is turned into a test failure.
			throw new AssertionError(e);
		}
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(weibo, filter);

		share(R.id.xlwb);
		Intent sent = nextStarted(fwsm);
		assertEquals(weibo, sent.getComponent());
		// The shared text is "分享内容" followed directly by the page address.
		assertEquals("分享内容" + PAGE, sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
