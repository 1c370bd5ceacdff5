/*
 * Opens the main activity on the Mine tab against a StubServer and walks its MineListAdapter
 * through four list types: brands, shares, products and albums. The types are switched from the
 * in-list tab bar at position 1 or from the floating bar held by ListPageHolder. Each load is
 * asynchronous, so after every switch the test polls with ProductDetailTest.waitFor on page counts
 * and on per-type row counts from rows. The single test also pages albums through the list footer
 * until none remain. It checks that switching type or restarting the activity reloads the first
 * page, and that a newly opened activity keeps the album type.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import static com.selneria.yuikemallanlib.appx.fragment.ProductDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.selneria.stubserver.StubServer;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.appx.YkMainActivity;
import com.selneria.yuikemallanlib.util.TimeFormatter;
import com.selneria.yuikemallanmobile.HeaderFooterViewHolder;
import com.selneria.yuikemallanmobile.ListItemViewHolder;
import com.selneria.yuikemallanmobile.ListPageHolder;
import com.selneria.yuikemallanmobile.ProductItemViewHolder;
import com.selneria.yuikemallanmobile.TabBarHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Mine tab's header and its lists by type, paged by cursor. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.pointAppAt(StubServer.start(0));
	}

	private ActivityController<YkMainActivity> main;
	private ListPageHolder views;

	/** Starts the main screen on the Mine tab, as the tab last chosen. */
	private MineListAdapter open() {
		// Stored before setup so the main activity starts on the Mine tab, whose fragment is then
		// looked up by the same tag.
		AppContext.putString2("Yk2PhoneMainActivity.tabtag_last_key", "mine");
		main = Robolectric.buildActivity(YkMainActivity.class).setup();
		MyMineFragment mine = (MyMineFragment) main.get().getSupportFragmentManager().findFragmentByTag("mine");
		// The fragment's root view carries its ListPageHolder as a tag. The list's adapter is a
		// HeaderViewListAdapter wrapping the MineListAdapter that the test inspects.
		views = (ListPageHolder) mine.getView().getTag();
		return (MineListAdapter) ((HeaderViewListAdapter) views.listView.getAdapter()).getWrappedAdapter();
	}

	private TabBarHolder tabBar(MineListAdapter a) {
		// Position 0 is the header and position 1 the tab bar. A new view is built on each call,
		// so its holder reflects the adapter's current state.
		return (TabBarHolder) a.getView(1, null, views.listView).getTag();
	}

	/**
	 * Counts rows of one view type, for example type 4 album pairs or type 5 page separators.
	 */
	private static int rows(MineListAdapter a, int type) {
		int n = 0;
		for (int i = 0; i < a.getCount(); i++) if (a.getItemViewType(i) == type) n++;
		return n;
	}

	@Test
	public void eachTypeFromTheServer_loadMoreToTheEnd_firstPageAgain_typeKept() throws Exception {
		MineListAdapter a = open();
		// Header stats and the first brand page arrive asynchronously. Each list counts loaded
		// pages, so a size of 1 means the first page is in.
		waitFor(() -> a.headerStats.getUserName() != null && a.brands.size() == 1);
		ListItemViewHolder header = (ListItemViewHolder) a.getView(0, null, views.listView).getTag();
		assertEquals("小雨", header.titleText.getText().toString());
		assertEquals("120", header.nameText.getText().toString());
		assertEquals(3, rows(a, 3));
		// The first two labels come from the in-list bar and the last two from the floating bar,
		// so both bars are checked.
		assertEquals("品牌 分享 商品 专辑", tabBar(a).firstText.getText() + " " + tabBar(a).secondText.getText() + " "
				+ views.thirdText.getText() + " " + views.fourthText.getText()); // the list's bar and the floating one

		tabBar(a).secondRow.performClick();
		waitFor(() -> a.shares.size() == 1 && rows(a, 7) == 3);
		tabBar(a).thirdRow.performClick();
		waitFor(() -> a.products.size() == 1 && rows(a, 6) >= 3);
		int liked = 2;
		while (a.getItemViewType(liked) != 6) liked++;
		ProductItemViewHolder product = (ProductItemViewHolder) a.getView(liked, null, views.listView).getTag();
		assertEquals(TimeFormatter.formatSeconds(1365600800L), product.title.getText().toString()); // the newest like (likes.tsv)

		// the floating bar; albums come two a row, a separator after each page of 10
		views.fourthRow.performClick();
		// The first page of ten albums fills five type-4 rows at two albums a row. Loading the
		// next page adds one pair row and a second separator, giving counts of 6 and 2.
		waitFor(() -> a.albums.size() == 1 && rows(a, 4) == 5);
		int pair = 2;
		while (a.getItemViewType(pair) != 4) pair++;
		HeaderFooterViewHolder cell = (HeaderFooterViewHolder) a.getView(pair, null, views.listView).getTag();
		assertEquals("平价好物", cell.headerText.getText().toString());
		assertEquals("香水收藏", cell.footerText.getText().toString());
		View footer = views.listView.getAdapter().getView(views.listView.getAdapter().getCount() - 1, null, views.listView);
		// The footer of the wrapping adapter loads the next page on click. Once the last page is
		// in, the footer has no click listener.
		assertTrue(footer.performClick());
		waitFor(() -> a.albums.size() == 2 && rows(a, 4) == 6 && rows(a, 5) == 2);
		assertFalse(footer.hasOnClickListeners());

		// Switching to brands and back to albums resets the list to its first page, and the footer
		// becomes clickable again.
		tabBar(a).firstRow.performClick();
		tabBar(a).fourthRow.performClick();
		waitFor(() -> a.albums.size() == 1 && rows(a, 4) == 5);
		assertTrue(footer.performClick());
		waitFor(() -> a.albums.size() == 2);

		// Restarting the same activity also reloads the first album page and restores the footer's
		// listener.
		main.pause().stop().restart().start().resume();
		waitFor(() -> a.albums.size() == 1 && rows(a, 4) == 5);
		assertTrue(footer.hasOnClickListeners());

		// After the activity is destroyed, a new one opened the same way must come back on the
		// Album list type.
		main.pause().stop().destroy();
		MineListAdapter b = open();
		assertEquals(ListType.Album, b.getListType());
		waitFor(() -> b.albums.size() == 1 && rows(b, 4) == 5);
	}
}
