/*
 * Launches the app through the launcher intent its manifest declares and waits for the home
 * carousel to load. It then prints the text of every shown view and writes a PNG of the whole
 * window to target/start.png, and makes no assertions. The screen is fixed at 360 by 640 dp.
 * Native graphics mode is used so that drawing the decor view produces real pixels.
 */
package com.example.jiajiayong_khd;

import static com.example.jiajiayong_khd.TestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does, from the launcher entry of its manifest, against the backend
 * stand-in; prints the texts the first screen shows and saves a picture of it to
 * target/start.png. It checks nothing: the README's start command runs it, the tests don't.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		BackendServer.fresh();
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// The launcher class comes from the manifest rather than being named here.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		ViewPager carousel = (ViewPager) activity.findViewById(R.id.adv_pager);
		// Printing and drawing wait until the carousel has its adapter.
		await(() -> carousel.getAdapter() != null);

		View window = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getSimpleName() + "; the screen shows:");
		printTexts(window);
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// A relative path, resolved against the working directory of the run.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved a picture of it to " + png.getAbsolutePath());
	}

	/**
	 * Walks the view tree depth first; a hidden view ends the walk of its branch, and empty texts
	 * are skipped.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
