/*
 * Robolectric tests that drive the login, registration, forgotten-password and change-password
 * screens against a BackendServer made fresh before each test. They use the TestSupport helpers.
 * They check the latest toast, the preferences written after login and the server's users rows.
 * The captcha checks read Code.getInstance().getCode(), the text of the picture the shared Code
 * object drew last. So a test has to read it again after anything draws a new picture.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;


import com.example.jiajiayong_khd_activity.LoginActivity;
import com.example.jiajiayong_khd_activity.RegistActivity;
import com.example.jiajiayong_khd_activity.Wjmm;
import com.example.jiajiayong_khd_activity.XgmmActivity;
import com.user.Code;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, forgot and change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// A new server for each test keeps rows added or changed by one test out of the next.
		server = BackendServer.fresh();
	}

	@Test
	public void logInStoresTheCustomer() {
		logIn();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The customer with PHONE on the fresh server is expected to have id "1".
		assertEquals("1", prefs().getString("userid", ""));
		assertEquals(PHONE, prefs().getString("username", ""));
		assertEquals(PHONE, prefs().getString("phone", ""));
		assertEquals(PASSWORD, prefs().getString("password", ""));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.phone, PHONE);
		type(login, R.id.password, "wrong");
		click(login, R.id.ljdl);
		// Waits because the server's reply arrives after the click; a refused login must leave no
		// userid stored.
		awaitToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", prefs().getString("userid", ""));
	}

	@Test
	public void loginRefusesEmptyFieldsAndLinksToTheOtherScreens() {
		LoginActivity login = start(LoginActivity.class);
		// An empty form is refused for the phone first, and the password message only comes once a
		// phone is typed.
		click(login, R.id.ljdl);
		assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.phone, PHONE);
		click(login, R.id.ljdl);
		assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		click(login, R.id.wjmm);
		assertEquals(Wjmm.class.getName(), nextStarted(login).getComponent().getClassName());
		click(login, R.id.ljzc);
		assertEquals(RegistActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void registerWithTheCaptchaShown() {
		register("13900000009", "abc123");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The new account must exist on the server with the phone as username and the password as
		// typed.
		assertTrue(server.rows("users").stream()
				.anyMatch(u -> u.get("username").equals("13900000009") && u.get("password").equals("abc123")));
	}

	@Test
	public void registerRefusesMissingFieldsAWrongCaptchaAndATakenPhone() {
		RegistActivity regist = start(RegistActivity.class);
		click(regist, R.id.ljzc_1);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.sjh_1, PHONE);
		click(regist, R.id.ljzc_1);
		assertEquals("没有填写验证码", ShadowToast.getTextOfLatestToast());
		// Read after the screen has started, which is when it drew its picture.
		String shown = Code.getInstance().getCode();
		type(regist, R.id.yzm_1, shown + "x");
		click(regist, R.id.ljzc_1);
		assertEquals("验证码填写不正确", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.yzm_1, shown);
		click(regist, R.id.ljzc_1);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		// a tap on the picture draws a new code, and the old one no longer passes
		click(regist, R.id.vc_image_1);
		String fresh = Code.getInstance().getCode();
		type(regist, R.id.mm_1, "abc123");
		// The old code is still in the field and no longer matches, so the form is refused again.
		click(regist, R.id.ljzc_1);
		assertEquals("验证码填写不正确", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.yzm_1, fresh);
		click(regist, R.id.ljzc_1);
		// PHONE is already registered, so the server refuses it and the screen stays open.
		awaitToast("该手机号已注册");
		assertFalse(regist.isFinishing());
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		Wjmm wjmm = start(Wjmm.class);
		type(wjmm, R.id.sjh, PHONE);
		type(wjmm, R.id.yzm, Code.getInstance().getCode());
		type(wjmm, R.id.mm, "newpass");
		click(wjmm, R.id.wancheng);
		// Waits for the screen to close, which happens only after the server's reply, before
		// checking the toast.
		await(wjmm::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Expects the PHONE customer to be the first row of the fresh server.
		assertEquals("newpass", server.rows("users").get(0).get("password"));
	}

	@Test
	public void changePasswordStartsFromTheLoggedInPhoneAndChecksEachField() {
		logIn();
		XgmmActivity xgmm = start(XgmmActivity.class);
		// The phone field starts with the phone saved at login.
		assertEquals(PHONE, text(xgmm, R.id.sjh));
		click(xgmm, R.id.wancheng);
		assertEquals("没有填写验证码", ShadowToast.getTextOfLatestToast());
		// "????" can never match, because the captcha characters include no question mark.
		type(xgmm, R.id.yzm, "????");
		click(xgmm, R.id.wancheng);
		assertEquals("验证码填写不正确", ShadowToast.getTextOfLatestToast());
		type(xgmm, R.id.yzm, Code.getInstance().getCode());
		click(xgmm, R.id.wancheng);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// With the password still empty, clearing the phone gives the phone message, so the phone
		// is checked before the password.
		type(xgmm, R.id.sjh, "");
		click(xgmm, R.id.wancheng);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		type(xgmm, R.id.sjh, "13911111111");
		type(xgmm, R.id.mm, "x");
		click(xgmm, R.id.wancheng);
		// The server refuses an unregistered number, and the stored password must stay unchanged.
		awaitToast("该手机号未注册");
		assertFalse(xgmm.isFinishing());
		assertEquals(PASSWORD, server.rows("users").get(0).get("password"));
	}
}
