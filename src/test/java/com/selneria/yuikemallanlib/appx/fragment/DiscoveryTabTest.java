/*
 * Robolectric tests drive the main activity's tab host and the Discovery pager's list fragments
 * against a local stub server that is started once for the class. Each test builds activities and
 * polls the main looper through waitFor until background loads fill a list or waterfall. It then
 * clicks rows, cells or views and checks which activity the started Intent names and the model it
 * carries under "yuikemodel". The last tab and the pager page survive into a freshly built main
 * activity, so tests that change them set them back at the end.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.selneria.stubserver.StubServer;
import com.selneria.yuikemall.model.ActivityX;
import com.selneria.yuikemall.model.Album;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.ShareCategory;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.YkMainActivity;
import com.selneria.yuikemallanlib.control.GridWallScrollView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The five-tab frame and the Discovery tab's three lists, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {

	/**
	 * Runs once before any test, so every activity built in this class loads its data from the
	 * stub server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.pointAppAt(StubServer.start(0));
	}

	/**
	 * Polls at most 500 times, sleeping 10 ms and then draining the main looper so that callbacks
	 * posted by background loads run, which gives roughly five seconds. The final assert makes a
	 * timeout fail the test rather than let it go on with empty views.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Searches the child fragments of the "home" fragment by type and throws if the pager has not
	 * created that page.
	 */
	private static <T extends Fragment> T page(YkMainActivity main, Class<T> cls) {
		for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("home").getChildFragmentManager().getFragments()) {
			if (cls.isInstance(f)) return cls.cast(f);
		}
		throw new AssertionError(cls + " not in the pager");
	}

	private static ListView filled(Fragment f, int id) throws InterruptedException {
		final ListView list = (ListView) f.getView().findViewById(id);
		// A list counts as filled only once its adapter holds more items than its headers and
		// footers, so an adapter with one header, one footer and a count of 2 is still waited on.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** Pulls the list down past its header and lets go; true when the refresh spinner then shows. */
	static boolean spinnerAfterPull(ListView list) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The move drags 600 pixels down, from y 10 to y 610, well past the header's height.
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 610, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the pulled header out
		// The release comes at the same point, so the pull ends fully stretched.
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 610, 0));
		return list.findViewById(R.id.listview_header_progressbar).isShown();
	}

	@Test
	public void tabTapsSwapFragmentsAndTheLastTabComesBack() {
		// Detaching keeps a fragment in the manager with its state but removes its view, which the
		// isDetached checks below rely on.
		YkMainActivity main = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
		assertTrue(home.isAdded() && !home.isDetached());
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("mine");
		assertTrue(home.isDetached());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("mine").isAdded());

		// A second, separate activity opens on "mine", so the last tab outlives the activity
		// instance. The test ends by switching back to "home" so later tests start there.
		YkMainActivity again = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		assertEquals("mine", ((TabHost) again.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertTrue(again.getSupportFragmentManager().findFragmentByTag("mine").isAdded());
		((TabHost) again.findViewById(android.R.id.tabhost)).setCurrentTabByTag("home");
	}

	@Test
	public void activityRowOpensItsProductsAndACellOpensTheProduct() throws Exception {
		YkMainActivity main = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		ListView list = filled(page(main, ActivitylistFragment.class), R.id.listview);
		int row = list.getHeaderViewsCount() + 1; // a date row, then the newest activity
		// Guards against clicking a separator row that the adapter reports as disabled.
		assertTrue(list.getAdapter().isEnabled(row));
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("美丽加分", ((ActivityX) next.getSerializableExtra("yuikemodel")).getTitle());
		// the shares of its products 20130025, 20130029 and 20130031 (shares.tsv)
		assertEquals("3", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.listitem_tag_text)).getText().toString());

		// The controller is kept so that the lifecycle can be replayed on this same detail
		// activity.
		org.robolectric.android.controller.ActivityController<ActivityDetailActivity> c = Robolectric.buildActivity(ActivityDetailActivity.class, next).setup();
		final ActivityDetailActivity detail = c.get();
		waitFor(() -> detail.waterfall.getWallHeight() > 0);
		int height = detail.waterfall.getWallHeight();
		assertEquals("美丽加分", ((TextView) detail.findViewById(R.id.okuaaz)).getText().toString());
		// Point (20, 20) falls in the wall's top-left cell, which holds the first product.
		assertEquals("水润佳人玻尿酸补水面膜", detail.waterfall.cellAt(20, 20).title);
		// After a full stop and restart the wall keeps its height, so the products are laid out
		// again rather than appended twice.
		c.pause().stop().restart().start().resume();
		waitFor(() -> detail.waterfall.getWallHeight() > 0);
		assertEquals(height, detail.waterfall.getWallHeight()); // shown afresh, not added again

		detail.waterfall.handleClick(20, 20);
		next = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("20130025", ((Product) next.getSerializableExtra("yuikemodel")).getNumIid());
		// The product detail list must not start a refresh when pulled.
		assertFalse(spinnerAfterPull(Robolectric.buildActivity(ProductDetailActivity.class, next).setup().get().listLayout.listView));
	}

	@Test
	public void hotAlbumOpensItsDetailWhichLoadsMoreUntilTheLastPage() throws Exception {
		YkMainActivity main = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		ListView list = filled(page(main, AlbumHotlistFragment.class), R.id.listview);
		int row = list.getHeaderViewsCount();
		while (!"衣柜上新".equals(((Album) ((ListItem) list.getItemAtPosition(row)).data).getTitle())) row++; // 14 products
		// The row was found by title, so the check below does not depend on the order of albums.
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("衣柜上新", ((Album) next.getSerializableExtra("yuikemodel")).getTitle());
		// the shares of six of its 14 products (shares.tsv)
		View cell = list.getAdapter().getView(row, null, list);
		assertEquals("6", ((TextView) cell.findViewById(R.id.ProductGrid_soldText)).getText().toString());
		// the cell reused for an album of three products drops the fourth picture
		final ImageView fourth = (ImageView) cell.findViewById(R.id.ProductGrid_thumbnail4);
		// Waiting for the fourth picture to load first means that the null after reuse shows the
		// adapter cleared it, not that it never loaded.
		waitFor(() -> fourth.getDrawable() != null);
		int three = list.getHeaderViewsCount();
		while (!"夏天要穿的".equals(((Album) ((ListItem) list.getItemAtPosition(three)).data).getTitle())) three++;
		// Passing the old cell as the convert view makes the adapter rebind it for the
		// three-product album.
		list.getAdapter().getView(three, cell, list);
		assertNull(fourth.getDrawable());

		final AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, next).setup().get();
		waitFor(() -> detail.waterfall.getWallHeight() > 0);
		final int firstPage = detail.waterfall.getWallHeight();
		final GridWallScrollView scroll = (GridWallScrollView) detail.findViewById(R.id.inputImage);
		// The API address is read from this system property, so it is saved here and restored once
		// the failing page has been tried.
		String api = System.getProperty("selneria.api.url");
		System.setProperty("selneria.api.url", "http://127.0.0.1:9/api/1.0/"); // nothing listens: this page fails
		// An offset of 1 << 20, or 1048576 pixels, is used to reach the bottom of the wall.
		scroll.scrollTo(0, 1 << 20);
		// Calling onMessage directly runs the bottom check at once instead of waiting for the
		// poll.
		scroll.onMessage(null, Message.obtain());
		waitFor(() -> scroll.findViewById(R.id.progress).getVisibility() == View.GONE); // the footer spinner stops
		// With the address restored, the retry below reaches the server. The wall growing
		// afterwards shows that the failed page did not stop further loading.
		System.setProperty("selneria.api.url", api);
		scroll.scrollTo(0, 1 << 20);
		scroll.onMessage(null, Message.obtain()); // the scroll poll near the bottom asks for more
		waitFor(() -> detail.waterfall.getWallHeight() > firstPage);
		final int both = detail.waterfall.getWallHeight();
		// A cell 40 pixels above the new bottom proves that the second page was laid out.
		assertTrue(detail.waterfall.cellAt(20, both - 40) != null);

		scroll.scrollTo(0, 1 << 20);
		scroll.onMessage(null, Message.obtain()); // next_cursor was -1: no third request
		// A fixed pause is used because the test waits for nothing to happen, so there is no
		// condition to poll.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(both, detail.waterfall.getWallHeight());

		detail.findViewById(R.id.listRowOneImage).performClick();
		next = shadowOf(detail).getNextStartedActivity();
		assertEquals(AlbumRefactActivity.class.getName(), next.getComponent().getClassName());
		// The default is true, so the check passes only if the activity put false into the intent.
		assertFalse(next.getBooleanExtra("iscreate", true));
	}

	@Test
	public void shareCategoryOpensItsSharesAndThePageIsRemembered() throws Exception {
		YkMainActivity main = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.myViewPager1);
		// Index 2 is the share-category page. Idling the looper lets the pager create that page's
		// fragment.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = filled(page(main, ShareCategorylistFragment.class), R.id.pull_listview);
		// getChildAt counts on-screen children, so the header count gives the first data row while
		// the list sits at its top.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.listitem_sharecategory_left).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareCategoryDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("晒单", ((ShareCategory) next.getSerializableExtra("yuikemodel")).getTitle());

		ShareCategoryDetailActivity detail = Robolectric.buildActivity(ShareCategoryDetailActivity.class, next).setup().get();
		final ListView shares = detail.listLayout.listView;
		waitFor(() -> shares.getAdapter() != null && shares.getAdapter().getCount() > shares.getHeaderViewsCount() + shares.getFooterViewsCount());
		// Four data rows, not counting the header and footer.
		assertEquals(4, shares.getAdapter().getCount() - shares.getHeaderViewsCount() - shares.getFooterViewsCount());
		assertEquals("晒单", detail.listLayout.nameText.getText().toString());
		List<String> counts = new ArrayList<>(); // likes/shares of each share's product, newest share first (seed: p31, p17, p25, p1)
		for (int i = 0; i < 4; i++) {
			View row = shares.getAdapter().getView(shares.getHeaderViewsCount() + i, null, shares);
			counts.add(((TextView) row.findViewById(R.id.listitem_likes_text)).getText() + "/" + ((TextView) row.findViewById(R.id.listitem_shares_text)).getText());
		}
		assertEquals(Arrays.asList("0/1", "1/1", "1/1", "3/1"), counts);
		assertFalse(spinnerAfterPull(shares));

		YkMainActivity again = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		// The page index outlives the activity, as the tab does. The next line moves the first
		// activity's pager back to page 0.
		assertEquals(2, ((ViewPager) again.findViewById(R.id.myViewPager1)).getCurrentItem());
		pager.setCurrentItem(0);
	}
}
