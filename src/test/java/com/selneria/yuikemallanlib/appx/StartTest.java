/*
 * Robolectric tests of the launch path: the splash screen starting the main screen, the main
 * screen built from the served channels and ads, a splash tap made before the data has arrived,
 * landscape screen metrics, and the options menu. runUntil moves the main looper's clock forward
 * in 100 ms steps until a condition holds or a wall-clock deadline passes. nextScreen uses it to
 * catch the next activity that a screen starts. Tests read and replace the source held by
 * SourceManager.INSTANCE, which the application's start-up downloads also fill.
 */
package com.selneria.yuikemallanlib.appx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.ChannelProvider;
import com.selneria.yuikemallanlib.browsing.SourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The start: the launcher's splash screen, then the main screen with the served catalogue. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * runUntil returns quietly when time runs out, so callers assert afterwards. idleFor moves the
	 * fake clock so that delayed posts such as splash timers fire, and the sleep gives background
	 * downloads real time to finish.
	 */
	static void runUntil(Callable<Boolean> done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	static Intent nextScreen(final android.app.Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		// The lambda stores into a one-element array because it cannot assign a local variable.
		// getNextStartedActivity removes the intent it returns, so the first non-null result must
		// be kept.
		runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 60000);
		return next[0];
	}

	@Test
	public void splashLeadsToTheMainScreenWithTheDefaultChannelsAndTheServedAds() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = nextScreen(splash);
		assertEquals(YuikemallActivity.class.getName(), next.getComponent().getClassName());

		final YuikemallActivity main = Robolectric.buildActivity(YuikemallActivity.class, next).setup().get();
		// initialized becomes true once the main screen has finished its set-up with the loaded
		// data. The checks below need that first.
		runUntil(() -> main.initialized, 60000);
		ChannelProvider source = SourceManager.INSTANCE.getSource();
		// The served config names c1001/c1002; the grid ends with the fixed "add" slot.
		assertEquals("c1001", main.items.get(0).channelId.getText());
		assertEquals("c1002", main.items.get(1).channelId.getText());
		// The last entry has sortOrder 1, which marks the fixed "add" slot that follows the served
		// channels.
		assertEquals(1, main.items.get(main.items.size() - 1).sortOrder);
		assertEquals(main.items.size() + 1, main.gridView.getChildCount());
		// The ad pager has one page for each ad in the source that is loaded at this point.
		assertEquals(source.ads.size(), main.viewFlow.getAdapter().getCount());
	}

	@Test
	public void aTapBeforeTheDataShowsProgressAndTheMainScreenOpensOnceItArrives() throws Exception {
		// Let the Application's start-up downloads settle, then take the catalogue away.
		runUntil(() -> false, 2000);
		// The catalogue must already be loaded here, so that it can be put back after the splash
		// has been made to wait.
		ChannelProvider served = SourceManager.INSTANCE.getSource();
		assertNotNull(served);
		// With the private source field set to null, the splash acts as if the catalogue had not
		// arrived yet.
		ReflectionHelpers.setField(SourceManager.INSTANCE, "source", null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.splash).performClick();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
		// Two seconds of looper time pass and nothing starts. This shows the splash waits for the
		// source, not only for a timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Putting the source back lets the waiting splash go on to the main screen.
		ReflectionHelpers.setField(SourceManager.INSTANCE, "source", served);
		Intent next = nextScreen(splash);
		assertEquals(YuikemallActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "land")
	public void aLandscapeStartLeavesTheScreensOwnMetricsAlone() throws Exception {
		runUntil(() -> SourceManager.INSTANCE.getSource() != null, 60000); // the start's downloads settle first
		// Clearing the cached metrics makes AppContext measure again under the land qualifier.
		ReflectionHelpers.setStaticField(AppContext.class, "displayMetrics", null); // measured afresh, in landscape
		// AppContext reports a width smaller than the height even in landscape, while the
		// Resources' own DisplayMetrics stay landscape. So AppContext must not write its values
		// into the shared object.
		assertTrue(AppContext.getScreenWidth() < AppContext.getScreenHeight());
		DisplayMetrics shared = AppContext.app.getResources().getDisplayMetrics();
		assertTrue(shared.widthPixels > shared.heightPixels);
	}

	@Test
	public void theOptionsMenuOpensSettingsAndFeedback() {
		YuikemallActivity main = Robolectric.buildActivity(YuikemallActivity.class).setup().get();
		// Menu items are clicked by their ids: the first opens the settings screen, the second
		// opens feedback.
		shadowOf(main).clickMenuItem(8194);
		assertEquals(YuikemallPreferences.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(8195);
		assertEquals("com.umeng.fb.ui.SendFeedback", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
