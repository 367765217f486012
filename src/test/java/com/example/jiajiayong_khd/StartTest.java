package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.example.jiajiayong_khd_activity.MainActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		BackendServer.fresh();
	}

	@Test
	public void launcherOpensHomeWithTheFourTabs() {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		MainActivity main = start(MainActivity.class, launch);
		assertEquals("首页", text(main, R.id.shou));
		assertEquals("历城区", text(main, R.id.city_1));
	}
}
