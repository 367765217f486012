package com.example.jiajiayong_khd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jiajiayong_khd_activity.LoginActivity;
import com.example.jiajiayong_khd_activity.RegistActivity;
import com.user.Code;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app's screens the way a user does, against the backend stand-in. */
public final class TestSupport {
	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";

	private TestSupport() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static SharedPreferences prefs() {
		return context().getSharedPreferences("jiajiayong_khd", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds, e.g. until a reply has been shown. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the screen");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until a toast shows the given text. */
	public static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(context(), type));
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the view and lets the main looper run what the tap posted. */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The row a list shows for the given item, scrolled into view. */
	public static View row(AbsListView list, int position) {
		int index = position + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.setSelection(index);
		await(() -> list.getFirstVisiblePosition() <= index && index <= list.getLastVisiblePosition());
		return list.getChildAt(index - list.getFirstVisiblePosition());
	}

	/** Takes the device's network away. */
	public static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** Drags the list down from its top far enough to refresh, and lets go. */
	public static void pullDown(ListView list) {
		list.setSelection(0);
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 400; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		assertEquals("松开刷新数据", text(list, R.id.xlistview_header_hint_textview));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Registers the phone and password through the registration screen, typing the captcha it shows. */
	public static void register(String phone, String password) {
		RegistActivity regist = start(RegistActivity.class);
		type(regist, R.id.sjh_1, phone);
		type(regist, R.id.mm_1, password);
		type(regist, R.id.yzm_1, Code.getInstance().getCode());
		click(regist, R.id.ljzc_1);
		await(regist::isFinishing);
	}

	/** Logs the demo customer in through the login screen, as the app itself does. */
	public static void logIn() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.phone, PHONE);
		type(login, R.id.password, PASSWORD);
		click(login, R.id.ljdl);
		await(login::isFinishing);
	}
}
