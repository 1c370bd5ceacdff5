package com.selneria.yuikemallanlib.appx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.ListView;

import com.selneria.stubserver.StubServer;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.control.YkDragGridView;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.browsing.Ad;
import com.selneria.yuikemallanlib.browsing.AdGroup;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.browsing.ChannelShortcuts;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.share.ShareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The main screen's shortcut grid and ad banner, and the channel catalogue, with the
 * stand-in server up.
 */
@RunWith(RobolectricTestRunner.class)
public class GridTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.pointAppAt(StubServer.start(0));
	}

	/** Runs the main looper until the condition holds (loads finish on their own threads). */
	static void await(Callable<Boolean> condition) throws Exception {
		// A 60 s limit. The main looper runs between checks because results from worker threads
		// are posted to it.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The main screen as the launcher's splash opens it (tapped once the data is in), with its grid filled. */
	static YuikemallActivity openMain() throws Exception {
		await(() -> SourceManager.INSTANCE.getSource() != null);
		// Tapping the splash starts the main screen; its intent is taken from the started queue to
		// build it.
		Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.splash).performClick();
		final YuikemallActivity main = Robolectric.buildActivity(YuikemallActivity.class, started(YuikemallActivity.class)).setup().get();
		await(() -> main.initialized);
		return main;
	}

	/** The next activity started (by any screen) of the given class; others started meanwhile are passed over. */
	static Intent started(final Class<?> cls) throws Exception {
		final Intent[] found = new Intent[1];
		await(() -> {
			Intent next;
			// Drains the started-activity queue. Intents of other classes, or with no component,
			// are dropped and cannot be found by a later call.
			while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	static List<String> ids(List<Channel> channels) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Channel c : channels) ids.add(c.channelId.getText());
		return ids;
	}

	static Channel channel(String id) {
		return SourceManager.INSTANCE.getSource().findChannel(id);
	}

	/** A long press on one grid item, a move onto another and the release, as the grid sees them. */
	static void drag(YkDragGridView grid, int from, int to) {
		// Laid out at 480x720 so the children have positions; the touch points are their centres.
		grid.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 720);
		View a = grid.getGridChildAt(from), b = grid.getGridChildAt(to);
		int ax = (a.getLeft() + a.getRight()) / 2, ay = (a.getTop() + a.getBottom()) / 2;
		int bx = (b.getLeft() + b.getRight()) / 2, by = (b.getTop() + b.getBottom()) / 2;
		// The down event comes first so the long click starts the drag from that point; the move
		// over b and the release drop it there.
		grid.onTouch(grid, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ax, ay, 0));
		assertTrue(grid.onLongClick(a));
		grid.onTouch(grid, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, bx, by, 0));
		grid.onTouch(grid, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, bx, by, 0));
		assertTrue(grid.getGridChildAt(to) == a);
	}

	/** A tap on the close badge of one grid item in edit mode, where the badge shows. */
	static void tapCloseBadge(YkDragGridView grid, int index) {
		// Relies on the measure from an earlier drag; layout alone places the badges.
		grid.layout(0, 0, 480, 720);
		YkImageView badge = (YkImageView) grid.getGridChildAt(index).findViewById(R.id.yk_gridview_item_close);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertTrue(badge.getDrawable() != null);
		Rect at = badge.getDecorRect(grid);
		// The down event lands on the badge's centre before onClick, so the click is taken at that
		// point.
		grid.onTouch(grid, MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
		grid.onClick(grid);
	}

	@Test
	public void gridShowsTheSavedChannelsAndKeepsRemovalAndReorderAcrossARestart() throws Exception {
		YuikemallActivity main = openMain();
		List<String> shown = ids(main.items);
		assertEquals(ids(ChannelShortcuts.load(SourceManager.INSTANCE.getSource(), true)), shown);
		assertTrue(shown.size() >= 3);
		assertEquals(shown.size(), main.gridView.getGridChildCount());
		assertEquals(1, main.items.get(shown.size() - 1).sortOrder);

		drag(main.gridView, 0, 1); // the first channel dragged behind the second
		tapCloseBadge(main.gridView, 0); // the close badge of the (new) first channel
		// Example: [A, B, C] becomes [B, A, C] after the drag, and closing the first item removes
		// B, which was at index 1 in the original order.
		List<String> expected = new ArrayList<String>(shown);
		expected.remove(1);
		assertEquals(expected, ids(main.items));
		assertEquals(expected.size(), main.gridView.getGridChildCount());

		main.finish();
		// A new main screen loads the saved order, so the removal and the move must survive a
		// restart.
		assertEquals(expected, ids(openMain().items));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws as a device does: a recycled bitmap throws
	public void gridIconsStillDrawAfterTheLoadersReleaseTheirBitmaps() throws Exception {
		final YuikemallActivity main = openMain();
		final ImageView photo = (ImageView) main.gridView.getGridChildAt(0).findViewById(R.id.photo);
		await(() -> main.items.get(0).logoUrl.getText().equals(photo.getTag(R.string.yk_imageview_urlkey))); // the icon is in
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the loaders' releases fall due
		final boolean[] released = new boolean[1];
		CommonUiHelper.post(() -> released[0] = true); // queued behind them
		await(() -> released[0]);
		main.gridView.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY));
		main.gridView.layout(0, 0, 480, 720);
		// The test passes if this draw does not throw.
		main.gridView.getGridChildAt(0).draw(new Canvas(Bitmap.createBitmap(480, 720, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void addMessagePutsTheChannelFirstOnceAndRemoveMessageDropsIt() throws Exception {
		await(() -> SourceManager.INSTANCE.getSource() != null);
		Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.splash).performClick();
		final YuikemallActivity main = Robolectric.buildActivity(YuikemallActivity.class, started(YuikemallActivity.class)).setup().get();
		YuikemallApplication app = YuikemallApplication.getInstance();
		final String id = "c1003"; // not among the default channels (config: c1001/c1002)
		app.postMessage(100, channel(id)); // most likely still queued until the grid has loaded
		await(() -> main.initialized);
		// Repeating the channel and posting one already shown add nothing: four items, c1003 first
		// and the empty id last.
		app.postMessage(100, channel(id));
		app.postMessage(100, channel("c1001"));
		await(() -> main.items.size() == 4 && main.gridView.getGridChildCount() == 4);
		assertEquals(Arrays.asList(id, "c1001", "c1002", ""), ids(main.items));

		// Message 101 removes the channel, leaving three grid items.
		app.postMessage(101, channel(id));
		await(() -> !ids(main.items).contains(id));
		assertEquals(3, main.gridView.getGridChildCount());
	}

	@Test
	public void adTapSharesOpensAndFollowsAChannelOrOpensTheLink() throws Exception {
		final YuikemallActivity main = openMain();
		AdvertiseAdapter banner = (AdvertiseAdapter) main.viewFlow.getAdapter();
		List<Ad> ads = SourceManager.INSTANCE.getSource().ads;
		assertEquals(ads.size(), banner.getCount());
		for (Ad ad : ads) {
			// Type 2 ads are tapped only after their channel is removed below; types 1 and 3 are
			// tapped once here.
			if (ad.adType != 2) banner.onAdvertiseClick(null, ad);
			if (ad.adType == 1) {
				Intent share = started(ShareActivity.class);
				assertEquals(ad.weiboMessage.getText(), share.getStringExtra("mContent"));
			} else if (ad.adType == 3) {
				Intent web = started(WebViewActivity.class);
				assertEquals(ad.linkUrl.getText(), web.getStringExtra("url"));
			} else {
				final String id = ad.channelId.getText();
				main.onDragStart(main.gridView, null, ids(main.items).indexOf(id)); // not followed yet
				banner.onAdvertiseClick(null, ad);
				assertTrue(ids(ChannelShortcuts.load(SourceManager.INSTANCE.getSource(), false)).contains(id)); // saved for the next start
				assertEquals(id, started(WaterfallActivity.class).getStringExtra("channel_id"));
				// The followed channel becomes the first item of the main grid.
				await(() -> main.items.get(0).channelId.getText().equals(id));
			}
		}
	}

	@Test
	public void catalogueSwitchesGroupsAndItsAddBadgePutsTheChannelOnTheGrid() throws Exception {
		final YuikemallActivity main = openMain();
		main.catalogButton.performClick();
		Intent open = started(CatalogActivity.class);
		CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, open).setup().get();
		// no group named: with more than two groups the third is chosen
		assertEquals(SourceManager.INSTANCE.getSource().groupData.groups.get(2), catalog.selectedGroup);
		assertEquals(ids(catalog.loadItems(catalog.selectedGroup.groupName.getText(), catalog.selectedGroup)), ids(catalog.items));

		ListView groups = (ListView) catalog.findViewById(R.id.catalog_main_category);
		// Group 0 lists the same channels that ChannelShortcuts.load gives for the catalogue.
		groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
		assertEquals(ids(ChannelShortcuts.load(catalog.catalog, false)), ids(catalog.items));

		groups.performItemClick(groups.getAdapter().getView(2, null, groups), 2, 0);
		ListView list = (ListView) catalog.findViewById(R.id.catalog_main_list);
		// free ends as the last row not owned. When every row is owned, one is released first so
		// the add path is always exercised.
		int free = -1;
		for (int i = 0; i < catalog.items.size(); i++) {
			if (!catalog.isOwned(catalog.items.get(i).channelId.getText())) free = i;
		}
		if (free < 0) { // every channel is owned: drop one through its badge first
			CatalogViewHolder owned = (CatalogViewHolder) list.getAdapter().getView(0, null, list).getTag();
			owned.badgeView.performClick();
			free = 0;
		}
		final String id = catalog.items.get(free).channelId.getText();
		assertFalse(catalog.isOwned(id));
		CatalogViewHolder row = (CatalogViewHolder) list.getAdapter().getView(free, null, list).getTag();
		row.badgeView.performClick();
		assertTrue(ids(ChannelShortcuts.load(catalog.catalog, false)).contains(id));
		// The added channel also moves to the front of the main grid.
		await(() -> main.items.get(0).channelId.getText().equals(id));

		list.performItemClick(list.getAdapter().getView(free, null, list), free, 0);
		assertEquals(id, started(WaterfallActivity.class).getStringExtra("channel_id"));

		// a search for one channel finds each group that holds it, one whose path is that channel alone too
		catalog.searchInput.setText(channel("c1001").channelName.getText());
		// 400 ms of looper time lets the filtering after the text change run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		List<String> found = new ArrayList<String>();
		for (AdGroup group : catalog.groups) found.add(group.groupName.getText());
		assertEquals(Arrays.asList("全部商城", "时尚"), found); // paths c1001/c1002/c1003 and c1001
	}
}
