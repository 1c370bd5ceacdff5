/*
 * Robolectric tests of the product wall for channels and favourites: first-page order, paging at
 * the end of the wall, the category filter and favourites expiry. Expected results come straight
 * from the server's seed TSV file and are compared with the wall's cells. open reaches a channel
 * through the main grid or through WaterfallLauncher and builds the WaterfallActivity that was
 * started. cells reads GridWall's private cell list once it holds the wanted count. seed filters
 * and sorts the seed rows into the order the wall should show. The await, openMain and started
 * helpers come from GridTest, and one server started before all tests serves every call.
 */
package com.selneria.yuikemallanlib.appx;

import static com.selneria.yuikemallanlib.appx.GridTest.await;
import static com.selneria.yuikemallanlib.appx.GridTest.openMain;
import static com.selneria.yuikemallanlib.appx.GridTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selneria.stubserver.StubServer;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.ChannelBrowseHistory;
import com.selneria.yuikemallanlib.browsing.FavoriteProductBusiness;
import com.selneria.yuikemallanlib.browsing.Product;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.control.GridWall;
import com.selneria.yuikemallanlib.control.SearchPanel;
import com.selneria.yuikemallanlib.control.WaterfallCell;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Opening a channel from the server, its product wall (order, paging, filters) and the
 * favourites wall.
 */
@RunWith(RobolectricTestRunner.class)
// BabyDetailTest.App keeps the product database open from one test to the next (see there)
@Config(application = BabyDetailTest.App.class, instrumentedPackages = "com.selneria.yuikemallanlib.browsing")
public class WaterfallTest {

	@BeforeClass
	public static void server() throws Exception {
		// Port 0 takes any free port, and pointAppAt directs the app's requests to the new server.
		StubServer.pointAppAt(StubServer.start(0));
	}

	/** The guids of the wall's cells, once it holds n of them (a cleared wall holds none). */
	@SuppressWarnings("unchecked")
	static List<String> cells(final WaterfallActivity wall, final int n) throws Exception {
		// The cell list is private to GridWall, so it is read through reflection.
		final Field field = GridWall.class.getDeclaredField("cells");
		field.setAccessible(true);
		// A null list counts only when the test expects zero cells. Otherwise the helper waits for
		// exactly n cells, so a half-loaded page cannot pass.
		await(() -> field.get(wall.gridWall) == null ? n == 0 : ((List<?>) field.get(wall.gridWall)).size() == n);
		ArrayList<String> guids = new ArrayList<String>();
		// Returning early avoids iterating a list that may still be null.
		if (n == 0) return guids;
		// Each cell becomes guid, a space, then price, which matches seed's "guid ¥price" when the
		// cell's price carries the symbol. Whole lists can then be compared directly.
		for (WaterfallCell cell : (List<WaterfallCell>) field.get(wall.gridWall)) guids.add(cell.productGuid + " " + cell.price);
		return guids;
	}

	/** The channel's seed rows (stubs/server/data) with the word in the column, greatest value of the column `by` first, as guid and price. */
	static List<String> seed(String channel, final int by, int column, String word) throws Exception {
		// The path is relative to the working directory, and the file's first line is a header,
		// which the loop below skips.
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/data/dataroot/channel_products.tsv"), StandardCharsets.UTF_8);
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (String line : lines.subList(1, lines.size())) {
			String[] r = line.split("\t");
			// Column 0 holds the channel id. An empty word matches every row, because contains("")
			// is always true.
			if (r[0].equals(channel) && r[column].contains(word)) rows.add(r);
		}
		// Column 8 is compared as text. Every other sort column is parsed as a number and sorted
		// from greatest to smallest. For example, "12" goes before "3.5" numerically, whereas a
		// text comparison would put "3.5" first.
		rows.sort((a, b) -> by == 8 ? b[8].compareTo(a[8]) : Double.compare(Double.parseDouble(b[by]), Double.parseDouble(a[by])));
		ArrayList<String> cells = new ArrayList<String>();
		// Column 1 gives the guid and column 5 the price.
		for (String[] r : rows) cells.add(r[1] + " ¥" + r[5]);
		return cells;
	}

	/** Taps the channel on the main grid (or opens it as the catalogue does) and shows the wall started once its package is in. */
	static WaterfallActivity open(String channelId) throws Exception {
		YuikemallActivity main = openMain();
		// indexOf returns -1 when the channel is not on the main grid, which selects the direct
		// launch below.
		int position = GridTest.ids(main.items).indexOf(channelId);
		if (position >= 0) {
			// Ending a drag at the channel's position opens it as a tap would.
			main.onDragEnd(main.gridView, null, position);
		} else {
			WaterfallLauncher.launchWithGroup(main, main.findViewById(R.id.share_mainview), null, channelId, "", false);
		}
		// started waits until the main screen has started the wall and returns that intent.
		return Robolectric.buildActivity(WaterfallActivity.class, started(WaterfallActivity.class)).setup().get();
	}

	@Test
	public void aChannelOpensFromTheServerWithItsFirstPageInTheChannelsOrder() throws Exception {
		// c1001 is tagged pr_value; c1002's link keeps the activity 特价, by volume; c1003's asks for the newest first
		WaterfallActivity wall = open("c1001");
		// c1001 shows all five of its seed rows, ordered by column 7.
		assertEquals(seed("c1001", 7, 0, ""), cells(wall, 5));
		assertTrue(ChannelBrowseHistory.loadChannelsBrowsed(SourceManager.INSTANCE.getSource()).contains(wall.channel));
		WaterfallActivity second = open("c1002");
		// c1002 keeps only rows whose column 10 contains the activity word, ordered by column 6,
		// and the title shows that word.
		assertEquals(seed("c1002", 6, 10, "特价"), cells(second, 2));
		assertEquals("特价", second.titleView.getText().toString());
		// c1003 has more than ten rows, but only the first ten arrive in the first page.
		assertEquals(seed("c1003", 8, 0, "").subList(0, 10), cells(open("c1003"), 10));
	}

	@Test
	public void theEndOfTheWallLoadsTheRowsAfterTheFirstTenAndSaysWhenThereAreNoMore() throws Exception {
		WaterfallActivity wall = open("c1003");
		cells(wall, 10);
		// Flagging the scroll position with false loads the next page. c1003 then holds all twelve
		// seed rows in order.
		wall.onScrollPositionFlagged(wall.gridWallScrollView, 100, false);
		assertEquals(seed("c1003", 8, 0, ""), cells(wall, 12));
		// The next flag is sent only after the previous load's task has been cleared.
		await(() -> wall.adTask == null);
		wall.onScrollPositionFlagged(wall.gridWallScrollView, 100, true);
		// With nothing left to load, the wall shows the empty_hint toast, and the cell count stays
		// at twelve.
		await(() -> wall.getString(R.string.empty_hint).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, cells(wall, 12).size());
	}

	@Test
	public void aFilterChoiceComesBackAsMessage211AndNarrowsTheWall() throws Exception {
		WaterfallActivity wall = open("c1001");
		cells(wall, 5);
		wall.searchButton.performClick();
		SearchActivity filter = Robolectric.buildActivity(SearchActivity.class, started(SearchActivity.class)).setup().get();
		assertEquals(View.VISIBLE, filter.findViewById(R.id.panel1).getVisibility());
		SearchPanel categories = (SearchPanel) filter.findViewById(R.id.panel2);
		// Choosing a word in the category panel closes the filter. The wall then reloads with only
		// the rows whose column 11 contains that word.
		filter.onViewString(categories, "上衣");
		assertTrue(filter.isFinishing());
		assertEquals(seed("c1001", 7, 11, "上衣"), cells(wall, 2));
		assertEquals("上衣", wall.titleView.getText().toString());

		// a category with no products (裤装 in the seed) empties the wall and shows the empty icon
		wall.searchButton.performClick();
		filter = Robolectric.buildActivity(SearchActivity.class, started(SearchActivity.class)).setup().get();
		filter.onViewString(filter.findViewById(R.id.panel2), "裤装");
		// An empty result shows the pull_to_load image. The test waits for it, because the reload
		// runs in the background.
		await(() -> wall.gridWallScrollView.findViewById(R.id.pull_to_load_image).getVisibility() == View.VISIBLE);
		assertEquals("裤装", wall.titleView.getText().toString());
		assertEquals(0, cells(wall, 0).size());
	}

	@Test
	public void favouritesShowTheStoredOnesNewestFirstAndDropThoseOlderThanNinetyDays() throws Exception {
		// Stored favourites are deleted first, so only the three products below are in the
		// database.
		for (Product p : FavoriteProductBusiness.instance.queryProducts(null, null, null, null, 0, 0, 3)) {
			FavoriteProductBusiness.instance.deleteProduct(p.guid); // the database is shared within this sandbox
		}
		long now = System.currentTimeMillis();
		for (int i = 0; i < 3; i++) {
			Product p = new Product();
			p.guid = "fav" + i;
			p.moneySymbol = "¥";
			p.priceText = i + ".00";
			p.imagesJson = "[{\"url\":\"" + StubServer.baseUrl() + "img/fav" + i + ".png\"}]";
			// listTime goes back one minute for each i, so fav0 is the newest and should come
			// first.
			p.listTime = new Date(now - i * 60000L);
			// fav0 was changed today, fav1 one day ago and fav2 91 days ago. Only fav2 is past
			// ninety days, so it must be dropped from the wall and deleted from the store.
			p.modifyDate = new Date(now - (i == 2 ? 91 : i) * 86400000L);
			FavoriteProductBusiness.instance.saveProduct(p);
		}
		WaterfallActivity wall = open("c1001");
		cells(wall, 5);
		wall.myCollectionButton.performClick();
		MyProductActivity favourites = Robolectric.buildActivity(MyProductActivity.class, started(MyProductActivity.class)).setup().get();
		// The remaining two cells carry their "¥" symbol and i + ".00" prices, newest first.
		assertEquals(Arrays.asList("fav0 ¥0.00", "fav1 ¥1.00"), cells(favourites, 2));
		assertFalse(FavoriteProductBusiness.instance.exists("fav2"));
		assertEquals(favourites.getString(R.string.favorite), favourites.titleView.getText().toString());
	}
}
