/*
 * Checks the WeChat refresh receiver through what the WeChat stub logs, the toast helpers (text,
 * duration, and error codes turned into messages), AMapUtil's blank test, the request builders'
 * field names, and urlJoint. The last test clears AsyncHttpCilentUtil's static "client" field by
 * reflection to act out a restart. It needs BackendServer both for logIn and for the feedback post
 * that only a restored session can make.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiajiayong_khd_activity.FkxxActivity;
import com.example.jiajiayong_khd_demoapplication.AppRegister;
import com.example.jiajiayong_khd_demoapplication.DemoApplication;
import com.example.jiajiayong_khd_util.AMapUtil;
import com.example.jiajiayong_khd_util.AsyncHttpCilentUtil;
import com.example.jiajiayong_khd_util.RequestParamasUtils;
import com.example.jiajiayong_khd_util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The WeChat registration receiver, the utilities as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void theRefreshBroadcastRegistersTheAppWithWeChat() {
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// The manifest must resolve the refresh action to AppRegister as the first matching
		// receiver.
		assertEquals(AppRegister.class.getName(), context().getPackageManager()
				.queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
		// setPackage makes the broadcast explicit, so it reaches a receiver declared in the
		// manifest even where implicit broadcasts are not delivered to manifest receivers.
		context().sendBroadcast(refresh.setPackage(context().getPackageName()));
		// onReceive runs on the main looper, so idling delivers the broadcast before the log is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("registerApp YOUR_WECHAT_APP_ID", ShadowLog.getLogsForTag("WXAPI").get(0).msg);
	}

	@Test
	public void toastsShowTheirTextAndMapErrorCodes() {
		ToastUtil.showShortToast(context(), "已复制");
		// The short toast carries a custom view that is a TextView, so its text is read from the
		// view.
		assertEquals("已复制", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// a second message while the first is shown replaces it and stays up
		ToastUtil.showShortToast(context(), "已保存");
		ShadowLooper.idleMainLooper();
		assertEquals("已保存", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// The second message replaces the first in the same toast rather than cancelling it.
		assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
		ToastUtil.show(context(), "网络错误");
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		// show gives a long toast.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		ToastUtil.show(context(), R.string.app_name);
		assertEquals("好帮手", ShadowToast.getTextOfLatestToast());
		ToastUtil.showerror(context(), 1001);
		// Code 1001 and code 1804 each map to a fixed message; for 1805 the test only checks that
		// the shown text ends with the code.
		assertEquals("用户签名未通过", ShadowToast.getTextOfLatestToast());
		ToastUtil.showerror(context(), 1804);
		assertEquals("未知主机 - UnKnowHostException", ShadowToast.getTextOfLatestToast());
		ToastUtil.showerror(context(), 1805);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("1805"));

		assertTrue(AMapUtil.IsEmptyOrNullString(null));
		// A string of only spaces counts as empty; one with any other character does not.
		assertTrue(AMapUtil.IsEmptyOrNullString("   "));
		assertFalse(AMapUtil.IsEmptyOrNullString(" a "));
	}

	@Test
	public void requestBuildersUseTheServersFieldNames() {
		// The params' toString lists name=value pairs, so each contains check pins one field name
		// the server reads. The arguments are positional: the first goes to cityid, the sixth to
		// businessid, the seventh to ordersource.
		String order = RequestParamasUtils.postInsertOrder("51", "2", "2026-12-20 09:00", "addr", "needs", "3", "1").toString();
		assertTrue(order, order.contains("servicetime=2026-12-20 09:00"));
		assertTrue(order.contains("businessid=3") && order.contains("ordersource=1") && order.contains("cityid=51"));
		String cities = RequestParamasUtils.postCurrentCityServices("51", "52").toString();
		assertTrue(cities.contains("cityname1=51") && cities.contains("cityname2=52"));
		String feedback = RequestParamasUtils.postSuggestion("text", "1").toString();
		assertTrue(feedback.contains("content=text") && feedback.contains("source=1"));
		String address = RequestParamasUtils.postiInsertAddress("阳光小区", "5号楼").toString();
		assertTrue(address.contains("community=阳光小区") && address.contains("address=5号楼"));
		String register = RequestParamasUtils.postRegister("139", "pw", "invite", "1234").toString();
		assertTrue(register.contains("invitationcode=invite") && register.contains("code=1234"));
		// postAddress always asks for ten rows, and the order page request sends only p.
		assertEquals("num=10", RequestParamasUtils.postAddress().toString());
		assertEquals("p=3", RequestParamasUtils.mGetCurrentOrderRequest(3).toString());

		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("cityid", "51");
		params.put("serviceid", "2");
		// urlJoint adds "?" to a URL without a query and "&" to one that has one. The
		// LinkedHashMap keeps the pairs in insertion order, so the expected string has a fixed
		// order.
		assertEquals("http://a.example/x?cityid=51&serviceid=2", RequestParamasUtils.urlJoint("http://a.example/x", params));
		assertEquals("http://a.example/x?p=1&cityid=51&serviceid=2", RequestParamasUtils.urlJoint("http://a.example/x?p=1", params));
	}

	@Test
	public void oneClientWhoseSavedSessionIsPublishedAndKeptAfterARestart() throws Exception {
		// fresh reloads the seed and clears every server session, so only this test's login is
		// known.
		BackendServer.fresh();
		// Clearing the client makes logIn run on a newly built one.
		ReflectionHelpers.setStaticField(AsyncHttpCilentUtil.class, "client", null);
		logIn();
		// as at a fresh start of the app: the client is built anew, its cookies read back from the preferences
		ReflectionHelpers.setStaticField(AsyncHttpCilentUtil.class, "client", null);
		AsyncHttpClient client = AsyncHttpCilentUtil.getInstance(context());
		// The first cookie after the rebuild is the PHPSESSID that logIn saved.
		assertEquals("PHPSESSID", DemoApplication.getCookieList().get(0).getName());
		FkxxActivity feedback = start(FkxxActivity.class);
		// getInstance returns the one client whatever Context it is given.
		assertSame(client, AsyncHttpCilentUtil.getInstance(feedback));
		type(feedback, R.id.edit, "重启后还能反馈");
		click(feedback, R.id.tjpgyj);
		// The server answers this thanks only to a Clients/ request whose PHPSESSID names a live
		// session, so the toast proves the restored cookie was sent.
		awaitToast("感谢您的反馈");
	}
}
