/*
 * Starts every activity the manifest declares, thirty-one in all, each with a bare intent.
 * Reflection then checks that each field marked @ViewInject was filled once the screen was set up.
 * Only fields declared on each activity class itself are checked, not inherited ones.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every screen of the manifest opens, and finds each view it injects in its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	@SuppressWarnings("unchecked")
	public void everyScreenOpensWithItsViews() throws Exception {
		// Reset once, so every screen runs against the same backend state.
		BackendServer.fresh();
		ActivityInfo[] screens = context().getPackageManager()
				.getPackageInfo(context().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		assertEquals(31, screens.length);
		for (ActivityInfo screen : screens) {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.name);
			Activity activity = start(type, new Intent(context(), type));
			for (Field field : type.getDeclaredFields()) {
				if (field.isAnnotationPresent(ViewInject.class)) {
					// Injected fields may be private, so access is opened before reading.
					field.setAccessible(true);
					assertNotNull(screen.name + "." + field.getName(), field.get(activity));
				}
			}
		}
	}
}
