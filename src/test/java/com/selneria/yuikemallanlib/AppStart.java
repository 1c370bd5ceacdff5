/*
 * Drives the app from SplashActivity through up to three further screens. At each step it polls
 * Robolectric for the Activity the current one starts and builds that Activity from its Intent.
 * After each screen is built, show prints every visible, non-empty TextView in its view tree. The
 * walk stops when no Activity is started within 20 seconds or when the screen reached is not a
 * SplashActivity. The last screen is then laid out at 480 by 800 pixels, drawn into a bitmap and
 * written as a PNG, named after its class, under target/.
 */
package com.selneria.yuikemallanlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneria.yuikemallanlib.appx.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of the start (README): with the stand-in server up (StubServerListener starts it
 * for the run), runs the app from its launcher Activity, follows the screens it opens, prints each one's visible texts and saves a
 * PNG of the last one under target/. Run with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp") // the screen that the PNG below is drawn at
public class AppStart {
	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(activity);
		// Capped at three hops, so the run ends even if splash screens keep starting one another.
		for (int screen = 0; screen < 3; screen++) {
			Intent next = waitForNextActivity(activity, 20000);
			if (next == null) {
				break;
			}
			// Building the Activity with the started Intent hands it the extras its predecessor
			// set.
			activity = (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			// Advances about 6 seconds of main-looper time (60 × 100 ms), with real sleeps between
			// steps so work on other threads can post results before the texts are read.
			for (int i = 0; i < 60; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			}
			show(activity);
			if (!(activity instanceof SplashActivity)) {
				break;
			}
		}
		View root = activity.getWindow().getDecorView();
		// Measured and laid out by hand at the same 480 by 800 as the bitmap, so the draw below
		// has sizes and positions to work with.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
		// Creates target/ if it does not exist yet.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + png.getPath());
	}

	/**
	 * Polls the shadow of from for a started Activity, advancing the main looper by 200 ms between
	 * polls with a 50 ms real sleep; returns null once millis of wall-clock time have passed.
	 */
	private static Intent waitForNextActivity(Activity from, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Prints the Activity's class name followed by the collected texts, each on its own indented
	 * line.
	 */
	private static void show(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("screen: " + activity.getClass().getName() + texts);
	}

	/**
	 * Depth-first walk of the view tree; a view that is not VISIBLE is skipped together with all
	 * its children, so hidden texts are left out.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
