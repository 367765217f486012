/*
 * Exercises the me tab of MainActivity along with settings, feedback, about us and the life tab.
 * Logged out, the tab shows 请登录, and each account item starts LoginActivity while about us and
 * settings open directly. After logIn and a returned settings result, the tab shows the phone
 * number and opens the real screens. Settings loads two web pages, dials customer service through
 * a confirm dialog, and logs out by clearing "userid", which hides its logout button. Feedback is
 * checked against the backend's feedback rows, and about us copies its contacts to the clipboard.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.example.jiajiayong_khd_activity.CjwtActivity;
import com.example.jiajiayong_khd_activity.FkxxActivity;
import com.example.jiajiayong_khd_activity.FwdzActivity;
import com.example.jiajiayong_khd_activity.GywmActivity;
import com.example.jiajiayong_khd_activity.LoginActivity;
import com.example.jiajiayong_khd_activity.MainActivity;
import com.example.jiajiayong_khd_activity.ShezhiActivity;
import com.example.jiajiayong_khd_activity.XgmmActivity;
import com.example.jiajiayong_khd_activity.YhxyActivity;
import com.webappInterface.WebAppInterface;

import java.util.Map;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab, settings, feedback, about us, the life tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	/**
	 * Kept so the feedback test can read the stored row.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.fresh();
	}

	/**
	 * Starts the home screen and switches to the me tab.
	 */
	private static MainActivity meTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.wode);
		return main;
	}

	/**
	 * Returns the class name of the screen the last click started, so each click can be checked by
	 * where it leads.
	 */
	private static String started(android.app.Activity activity) {
		return nextStarted(activity).getComponent().getClassName();
	}

	@Test
	public void meTabSendsALoggedOutUserToLoginFirst() {
		MainActivity main = meTab();
		assertEquals("请登录", text(main, R.id.name));
		// Logged out, each of these four items leads to login rather than its own screen.
		for (int id : new int[] { R.id.name, R.id.xgmm, R.id.fwdz, R.id.fkxx }) {
			click(main, id);
			assertEquals(LoginActivity.class.getName(), started(main));
		}
		// About us and settings open without a login.
		click(main, R.id.gywm);
		assertEquals(GywmActivity.class.getName(), started(main));
		click(main, R.id.shezhi);
		Intent toSettings = nextStarted(main);
		assertEquals(ShezhiActivity.class.getName(), toSettings.getComponent().getClassName());

		logIn();
		// Returning from settings makes the tab read the login again, so it now shows PHONE.
		shadowOf(main).receiveResult(toSettings, 0, null);
		assertEquals(PHONE, text(main, R.id.name));
		click(main, R.id.fwdz);
		Intent addresses = nextStarted(main);
		assertEquals(FwdzActivity.class.getName(), addresses.getComponent().getClassName());
		// Mode "2" marks the list as opened from the me tab, where a tap keeps it open instead of
		// returning an address.
		assertEquals("2", addresses.getStringExtra("fwdz"));
		click(main, R.id.xgmm);
		assertEquals(XgmmActivity.class.getName(), started(main));
		click(main, R.id.fkxx);
		assertEquals(FkxxActivity.class.getName(), started(main));
	}

	@Test
	public void settingsShowTheVersionOpenThePagesCallAndLogOut() {
		logIn();
		ShezhiActivity settings = start(ShezhiActivity.class);
		// The version text starts with a space.
		assertEquals(" V 1.0", text(settings, R.id.bbh));
		click(settings, R.id.yhxy);
		YhxyActivity agreement = start(YhxyActivity.class, nextStarted(settings));
		assertEquals("http://cityapp.example/clientsapp.php/Index/getUserAgreement",
				shadowOf((WebView) agreement.findViewById(R.id.wibview)).getLastLoadedUrl());
		click(settings, R.id.cjwt);
		CjwtActivity questions = start(CjwtActivity.class, nextStarted(settings));
		assertEquals("http://app.example/clientsapp.php/Index/getQuestion",
				shadowOf((WebView) questions.findViewById(R.id.wibview_1)).getLastLoadedUrl());

		click(settings, R.id.lxkf);
		Dialog call = ShadowDialog.getLatestDialog();
		// The dial dialog's text view is read through the dialog's content view.
		assertEquals("拨打客服电话：0000-00000000", text(call.findViewById(android.R.id.content), R.id.text_1));
		call.findViewById(R.id.yes).performClick();
		Intent dial = nextStarted(settings);
		// ACTION_CALL dials at once rather than opening the dialer, with a tel: address made from
		// the same number.
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:0000-00000000", dial.getDataString());

		// The logout button is visible only while logged in.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tcdl).getVisibility());
		click(settings, R.id.tcdl);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_1).performClick();
		// Confirming logout clears the stored userid and hides the button; a new settings screen
		// opened afterward also hides it.
		assertEquals("", prefs().getString("userid", ""));
		assertEquals(View.GONE, settings.findViewById(R.id.tcdl).getVisibility());
		assertEquals(View.GONE, start(ShezhiActivity.class).findViewById(R.id.tcdl).getVisibility());
	}

	@Test
	public void feedbackIsSentAndTheServersMessageShown() {
		logIn();
		FkxxActivity fkxx = start(FkxxActivity.class);
		// Empty feedback is refused with a toast before any request.
		click(fkxx, R.id.tjpgyj);
		assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
		type(fkxx, R.id.edit, "希望增加夜间服务");
		click(fkxx, R.id.tjpgyj);
		// The screen finishes only after the server accepts the feedback.
		await(fkxx::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		Map<String, String> feedback = server.rows("feedback").get(0);
		assertEquals("希望增加夜间服务", feedback.get("content"));
		// The stored row has the typed content and source "1".
		assertEquals("1", feedback.get("source"));
	}

	@Test
	public void aboutUsShowsTheContactsAndCopiesThem() {
		GywmActivity gywm = start(GywmActivity.class);
		// The contacts load from the backend, so the test waits for the WeChat id to appear.
		await(() -> text(gywm, R.id.weixin).equals("haobangshou_jz"));
		assertEquals("好帮手家政", text(gywm, R.id.weibo));
		assertEquals("http://homeservice.example", text(gywm, R.id.wangzhi));

		ClipboardManager clipboard = (ClipboardManager) gywm.getSystemService(Context.CLIPBOARD_SERVICE);
		// Tapping the WeChat item copies its id and, with WeChat not installed, also offers the
		// download alert.
		click(gywm, R.id.wx);
		assertEquals("haobangshou_jz", clipboard.getText().toString());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有安装微信，是否前往浏览器下载？", shadowOf(alert).getMessage().toString());
		click(gywm, R.id.wb);
		assertEquals("好帮手家政", clipboard.getText().toString());
		// The website item opens the address in a browser with a VIEW intent.
		click(gywm, R.id.wz);
		Intent site = nextStarted(gywm);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://homeservice.example", site.getDataString());
	}

	@Test
	public void lifeTabShowsItsPageWithTheBridge() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.shenghuo);
		WebView page = (WebView) main.findViewById(R.id.webview_1);
		assertEquals("http://service.example/clientsapp.php/Index/newlife", shadowOf(page).getLastLoadedUrl());
		// The life tab's page gets a WebAppInterface under the name "Android".
		assertTrue(shadowOf(page).getJavascriptInterface("Android") instanceof WebAppInterface);
	}
}
