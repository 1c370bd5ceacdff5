/*
 * Pins down small utility rules. Four formatters must render one server timestamp identically,
 * whether it is given in seconds or milliseconds. Relative-time text must switch between its
 * wordings, split must treat its separator as a regex and give null for null or empty text, and
 * ActivityLauncher must map key/value varargs onto typed intent extras.
 */
package com.selneria.yuikemallanlib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilRulesTest {

	@Test
	public void serverSecondsAndMillisFormatTheSameMoment() {
		TimeZone saved = TimeZone.getDefault();
		// A fixed zone keeps the wall-clock text stable; the original default is restored in
		// finally so other tests are unaffected.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			long seconds = 1362649943L; // 2013-03-07 17:52:23 +08:00
			assertEquals("2013-03-07 17:52", TimeFormatter.formatSeconds(seconds));
			// The millisecond form of the same moment must give the same text.
			assertEquals("2013-03-07 17:52", TimeFormatter.formatMillis(seconds * 1000L));
			assertEquals("2013-03-07 17:52", DateUtils.format(seconds));
			assertEquals("2013-03-07 17:52", TimeUtils.formatTime(seconds));
		} finally {
			TimeZone.setDefault(saved);
		}
		long now = System.currentTimeMillis();
		// 20 s back reads "刚刚". The extra second on the other cases keeps them at or past a whole
		// 5 minutes or 3 days, even after time has passed.
		assertEquals("刚刚", DateUtil.formatElapsed(new Date(now - 20 * 1000L)));
		assertEquals("5分钟前", DateUtil.formatElapsed(new Date(now - 5 * 60 * 1000L - 1000L)));
		assertEquals("3天前", DateUtil.formatElapsed(new Date(now - 3 * 24 * 3600 * 1000L - 1000L)));
	}

	@Test
	public void splitTakesARegexAndGivesNullForNoText() {
		// The separator is a regex, so "?" is written as the class "[?]"; a bare "?" would not be
		// a valid pattern.
		String[] parts = StringUtils.split("http://h/list.php?sort=0&limit=20", "[?]");
		assertEquals("sort=0&limit=20", parts[1]);
		assertArrayEquals(new String[] {"sort=0", "limit=20"}, StringUtils.split(parts[1], "&"));
		assertArrayEquals(new String[] {"a", "b"}, StringUtils.split("a b", " "));
		// Null and empty text both give null, not an empty array.
		assertNull(StringUtils.split(null, " "));
		assertNull(StringUtils.split("", " "));
	}

	@Test
	public void launchPutsEachExtraUnderItsOwnType() {
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<String> model = new ArrayList<String>(Arrays.asList("m"));
		// Arguments alternate key and value, and each value must be stored under its own runtime
		// type. 0 becomes an int, 50012345L a long, false and Boolean.TRUE booleans, the list a
		// Serializable, "42" a String, and null still leaves the key present.
		ActivityLauncher.launch(app, Activity.class, "object_type", 0, "taobao_cid", 50012345L,
				"iscreate", false, "istaobaobuy", Boolean.TRUE, "yuikemodel", model, "object_id", "42", "updateurl", null);
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
		// Starting from an application context requires FLAG_ACTIVITY_NEW_TASK, so the launcher
		// must set it.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(0, intent.getIntExtra("object_type", -1));
		assertEquals(50012345L, intent.getLongExtra("taobao_cid", 0));
		assertFalse(intent.getBooleanExtra("iscreate", true));
		assertTrue(intent.getBooleanExtra("istaobaobuy", false));
		assertEquals(model, intent.getSerializableExtra("yuikemodel"));
		assertEquals("42", intent.getStringExtra("object_id"));
		assertTrue(intent.hasExtra("updateurl"));
		assertNull(intent.getStringExtra("updateurl"));
	}
}
