/*
 * Checks the crash-reporting path. A CrashHandler installed as the default handler on top of an
 * earlier one must start BugReportService with the stack trace as the info extra and still pass
 * the throwable on to that earlier handler. BugReportService.reportError must address the app's
 * own package with the report as info, and must start nothing for a two-character report. The
 * service itself must log an ErrorId line only for reports of three or more characters.
 */
package com.selneria.yuikemallanlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashReportTest {

	@Test
	public void uncaughtExceptionReachesBugReportServiceAndThePreviousHandler() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A debug build hands the crash on to the previous handler instead of exiting the process.
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		// A one-element array, so the anonymous handler can record what it received.
		final Throwable[] forwarded = new Throwable[1];
		// Saved here and restored in finally, so the handlers installed by this test do not carry
		// over into other tests.
		Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
		try {
			// This handler is the default at the moment CrashHandler is built, and the assertion
			// below expects the crash to reach it.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					forwarded[0] = e;
				}
			});
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(app));
			final IllegalStateException crash = new IllegalStateException("boom in worker");
			Thread worker = new Thread() {
				@Override
				public void run() {
					throw crash;
				}
			};
			// join returns only after the worker has terminated, and the JVM runs the default
			// handler for an uncaught exception before termination, so forwarded is set by then.
			worker.start();
			worker.join();
			assertSame(crash, forwarded[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(saved);
		}

		// Read after the handlers are restored, since the started service remains recorded on the
		// application's shadow.
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals("com.selneria.yuikemallanlib.BugReportService", started.getComponent().getClassName());
		String report = started.getStringExtra("info");
		// The report is used as the assertion message, so a failure prints the whole report.
		assertTrue(report, report.startsWith("java.lang.IllegalStateException: boom in worker"));
		assertTrue(report, report.contains("at com.selneria.yuikemallanlib.CrashReportTest"));
	}

	@Test
	public void reportErrorStartsTheAppsOwnServiceUnlessTheReportIsTooShort() {
		Application app = RuntimeEnvironment.getApplication();
		BugReportService.reportError(app, "java.lang.Error: long enough");
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals("com.selneria.yuikemallanlib.BugReportService", started.getAction());
		assertEquals(app.getPackageName(), started.getPackage());
		assertEquals("java.lang.Error: long enough", started.getStringExtra("info"));
		BugReportService.reportError(app, "ab");
		assertNull(Shadows.shadowOf(app).getNextStartedService());
	}

	@Test
	public void bugReportServiceDropsReportsShorterThanThreeCharacters() {
		BugReportService service = Robolectric.setupService(BugReportService.class);
		// Only the info extra is set; the second argument is the start id.
		service.onStart(new Intent().putExtra("info", "ab"), 1);
		assertTrue(ShadowLog.getLogsForTag("BugReportService").stream().noneMatch(l -> l.msg.startsWith("ErrorId")));
		service.onStart(new Intent().putExtra("info", "abc"), 2);
		assertTrue(ShadowLog.getLogsForTag("BugReportService").stream().anyMatch(l -> l.msg.startsWith("ErrorId")));
	}
}
