/*
 * Exercises three control views in a plain Application under Robolectric: YkViewFlow's
 * auto-scroll, StickyListView's section headers and header taps, and TabPageIndicator bound to
 * MyViewPager. size measures and lays out a view at an exact size so that its children exist
 * without an activity. Each test drives its view with direct calls, looper idling or synthetic
 * touch events, and records what the view reports in a list for one comparison.
 */
package com.selneria.yuikemallanlib.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selneria.yuikemallanlib.control.indicator.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControlViewsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static void size(View view, int w, int h) {
		// EXACTLY specs force the given size, and layout then creates and places the children the
		// assertions read.
		view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
	}

	@Test
	public void flowAdvancesOneScreenPerTickAndTurnsBackAfterHoldingAtEachEnd() {
		YkViewFlow flow = new YkViewFlow(context);
		flow.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		size(flow, 100, 50);

		List<Integer> shown = new ArrayList<Integer>();
		for (int tick = 0; tick < 7; tick++) {
			// Each tick hands the test's message straight to the auto-scroll handler. The looper
			// is then advanced one second and computeScroll called a few times so the scroll
			// finishes before the screen is read.
			flow.autoScrollHandler.handleMessage(Message.obtain(null, 100));
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			for (int frame = 0; frame < 3; frame++) {
				flow.computeScroll();
			}
			// Lays the view out again after scrolling so getCurrentScreen reports the settled
			// screen.
			size(flow, 100, 50);
			shown.add(flow.getCurrentScreen());
		}
		// holds a tick at each end, then runs the other way
		assertEquals(Arrays.asList(0, 1, 2, 2, 1, 0, 0), shown);
		assertEquals(0, flow.getScrollX());
	}

	/**
	 * Each row's header is its first letter, and getItemIdAt returns that letter's char code, so
	 * consecutive rows starting with the same letter share one header.
	 */
	static class Sections extends ArrayAdapter<String> implements ItemViewAdapter {
		Sections(Context context, String... rows) {
			super(context, android.R.layout.simple_list_item_1, rows);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given, so recycled header views are rebound rather
			// than recreated.
			TextView header = convertView != null ? (TextView) convertView : new TextView(getContext());
			header.setText(getItem(position).substring(0, 1));
			header.setHeight(20);
			return header;
		}

		@Override
		public long getItemIdAt(int position) {
			return getItem(position).charAt(0);
		}
	}

	@Test
	public void stickyListHeadsEachRunOfEqualIdsAndReportsHeaderTaps() {
		StickyListView list = new StickyListView(context);
		final List<String> events = new ArrayList<String>();
		list.setOnHeaderClickListener(new StickyItemListener() {
			@Override
			public void onStickyItemEvent(StickyListView sender, View view, int position, long id, boolean isHeader) {
				events.add(((TextView) view).getText() + "@" + position + "/" + (char) id + "/" + isHeader);
			}
		});
		// "a3" follows "c1" and so starts a new run with its own header, although "a" appeared
		// earlier. Headers mark runs of equal ids, not distinct ids.
		list.setAdapter(new Sections(context, "a1", "a2", "b1", "b2", "b3", "c1", "a3"));
		size(list, 200, 2000);

		boolean[] headed = { true, false, true, false, false, true, true };
		assertEquals(headed.length, list.getChildCount());
		for (int i = 0; i < headed.length; i++) {
			StickyItemContainer row = (StickyItemContainer) list.getChildAt(i);
			assertEquals("row " + i, headed[i], row.hasHeader());
			if (headed[i]) {
				assertEquals(String.valueOf(list.getAdapter().getItem(i)).substring(0, 1), ((TextView) row.header).getText().toString());
			}
		}
		((StickyItemContainer) list.getChildAt(2)).header.performClick();
		assertEquals(Arrays.asList("b@2/b/false"), events);

		// scrolled into section b: its header is pinned and a tap on it is reported as sticky
		int rowTop = list.getChildAt(3).getTop() + 5;
		size(list, 200, 120);
		list.scrollListBy(rowTop / 2);
		list.scrollListBy(rowTop - rowTop / 2);
		list.draw(new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888)));
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 5, 0));
		assertEquals(Arrays.asList("b@2/b/false", "b@3/b/true"), events);
	}

	@Test
	public void tabIndicatorFollowsThePagerAndATabTapTurnsThePage() {
		MyViewPager pager = new MyViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "页" + position;
			}
		});
		TabPageIndicator indicator = new TabPageIndicator(context);
		indicator.setViewPager(pager);
		final List<Integer> selected = new ArrayList<Integer>();
		// The indicator's listener receives selections both from setCurrentItem and from tab taps,
		// which gives [2, 1].
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected.add(position);
			}
		});
		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("页1", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Tab 0 starts selected, and from then on the selection follows the pager's current item.
		assertTrue(tabs.getChildAt(0).isSelected());

		pager.setCurrentItem(2);
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());

		// Tapping a tab sets the pager's current item, and the tab's selected state follows.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertEquals(Arrays.asList(2, 1), selected);
	}
}
