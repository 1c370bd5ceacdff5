/*
 * Drives the main activity under Robolectric against one StubServer per class and compares what
 * the category and boutique tabs show with data read independently. The category test fetches hot
 * keywords and the category list through the same SelneriaApi calls the app uses, waits for the
 * tab's list to fill, and checks that keywords come first and then every subcategory in server
 * order. It then clicks a cell, builds ProductlistActivity from the captured intent and checks its
 * products. The boutique test derives expected orders from the seed TSV, checks three pages, and
 * checks that a fresh activity reopens on the last page. The helpers await, cells, openTab, page
 * and rows are shared from BrandTabTest.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import static com.selneria.yuikemallanlib.appx.fragment.BrandTabTest.await;
import static com.selneria.yuikemallanlib.appx.fragment.BrandTabTest.cells;
import static com.selneria.yuikemallanlib.appx.fragment.BrandTabTest.openTab;
import static com.selneria.yuikemallanlib.appx.fragment.BrandTabTest.page;
import static com.selneria.yuikemallanlib.appx.fragment.BrandTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selneria.stubserver.StubServer;
import com.selneria.yuikemall.engine.SearchApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.model.Category;
import com.selneria.yuikemall.model.Keyword;
import com.selneria.yuikemall.model.KeywordList;
import com.selneria.yuikemall.model.SubCategory;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.YkMainActivity;
import com.selneria.yuikemallanlib.control.MyViewPager;
import com.selneria.yuikemallanlib.control.WaterfallCell;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The category tab and its product list, and the boutique tab's pages, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before either test, so both tests share the same running server that the app
		// is pointed at.
		StubServer.pointAppAt(StubServer.start(0));
	}

	@Test
	public void categoryTabShowsKeywordsThenSubCategoriesAndASubCategoryListsOnlyItsProducts() throws Exception {
		// Expected values come from the server through the app's own fetch calls, so the
		// assertions compare the screen with the server rather than with fixed literals.
		KeywordList keywords = SelneriaApi.fetchOne(RuntimeEnvironment.getApplication(), SearchApi.hotKeywordsUrl(), KeywordList.class);
		ArrayList<Category> categories = SelneriaApi.fetchList(RuntimeEnvironment.getApplication(), SearchApi.categoryListUrl(), Category.class);
		YkMainActivity main = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		final ListView list = (ListView) openTab(main, "category").getView().findViewById(R.id.myCategoryPageListView1);
		final ListAdapter rows = rows(list);
		// Loading is asynchronous. The list counts as complete only when its last row has view
		// type 1, the type of category rows holding subcategory cells, so the checks below never
		// see a half-filled list.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getItemViewType(rows.getCount() - 1) == 1;
			}
		});

		// Each row's ListItem data is an array of at most four cells. Flattening row by row gives
		// one sequence that can be matched against keywords followed by subcategories.
		ArrayList<Object> cellsInOrder = new ArrayList<Object>();
		for (int i = 0; i < rows.getCount(); i++) {
			Object[] cells = (Object[]) ((ListItem) rows.getItem(i)).data;
			assertTrue(cells.length <= 4);
			for (Object cell : cells) cellsInOrder.add(cell);
		}
		int n = 0;
		for (Keyword k : keywords.getHotKeywords()) {
			assertEquals(k.getTaobaoTitle(), ((Keyword) cellsInOrder.get(n++)).getTaobaoTitle());
		}
		for (Category c : categories) {
			for (SubCategory s : c.getSubCategories()) {
				assertEquals(s.getTaobaoCid(), ((SubCategory) cellsInOrder.get(n++)).getTaobaoCid());
			}
		}
		// n has counted every expected keyword and subcategory, so equality shows that no extra
		// cells follow the expected ones.
		assertEquals(n, cellsInOrder.size());
		// Row 0 heads the keyword section, and its title must be the keyword list's name.
		assertEquals(keywords.getName(), ((TextView) rows.getView(0, null, list).findViewById(R.id.title_view)).getText().toString());

		// Finds the first type-1 row, which must be titled with the first category. Its rowTwo is
		// the second cell, so the click maps to subcategory index 1: cells [s0, s1, s2, s3] give
		// s1.
		int firstSubRow = 0;
		while (rows.getItemViewType(firstSubRow) != 1) firstSubRow++;
		View row = rows.getView(firstSubRow, null, list);
		assertEquals(categories.get(0).getTaobaoTitle(), ((TextView) row.findViewById(R.id.title_view)).getText().toString());
		row.findViewById(R.id.rowTwo).performClick();
		SubCategory sub = categories.get(0).getSubCategories().get(1);
		// Robolectric does not launch the activity. The intent is taken from the shadow's queue
		// and must carry the subcategory's cid as the taobao_cid long extra.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductlistActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(sub.getTaobaoCid(), started.getLongExtra("taobao_cid", 0));

		// Building the activity from the captured intent checks the receiving side: the title
		// shows the subcategory and each waterfall cell's product has its cid.
		ProductlistActivity products = Robolectric.buildActivity(ProductlistActivity.class, started).setup().get();
		assertEquals(sub.getTaobaoTitle(), ((TextView) products.findViewById(R.id.product_buy_shanghuTextView)).getText().toString());
		ArrayList<WaterfallCell> shown = cells(products.waterfall);
		// Requires at least one cell so the per-cell loop below cannot pass with nothing to check.
		assertTrue(shown.size() > 0);
		for (WaterfallCell cell : shown) {
			assertEquals(sub.getTaobaoCid(), cell.product.getCid());
		}
	}

	/** The seed products (id, price, list time, visits), ordered the way a boutique page sorts them. */
	private static List<String[]> seedOrder(Comparator<String[]> order) throws Exception {
		// The path is relative to the working directory, so the test must run from the project
		// root. The first line is a header and is skipped. Columns 1, 4, 6 and 8 are kept as id,
		// price, list time and visits, as strings the comparators parse.
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/data/products.tsv"), StandardCharsets.UTF_8);
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : lines.subList(1, lines.size())) {
			String[] f = line.split("\t");
			rows.add(new String[] { f[1], f[4], f[6], f[8] });
		}
		rows.sort(order);
		return rows;
	}

	@Test
	public void boutiquePagesShowNewestHottestAndCheapestAndThePageIsRemembered() throws Exception {
		List<List<String[]>> expected = new ArrayList<List<String[]>>();
		// Page 0 expects newest first, page 1 most visited first, and page 2 cheapest first. The
		// two descending orders compare b before a.
		expected.add(seedOrder((a, b) -> Long.compare(Long.parseLong(b[2]), Long.parseLong(a[2]))));
		expected.add(seedOrder((a, b) -> Long.compare(Long.parseLong(b[3]), Long.parseLong(a[3]))));
		expected.add(seedOrder(Comparator.comparingDouble(a -> Double.parseDouble(a[1]))));

		YkMainActivity main = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		Fragment boutique = openTab(main, "boutique");
		for (int p = 0; p < 3; p++) {
			// Each page must show exactly ten cells whose product ids match the first ten entries
			// of that page's expected order.
			BoutiquelistFragment list = (BoutiquelistFragment) page(boutique, p);
			ArrayList<WaterfallCell> shown = cells(list.gridWall);
			assertEquals(10, shown.size());
			for (int i = 0; i < shown.size(); i++) {
				assertEquals(expected.get(p).get(i)[0], shown.get(i).product.getNumIid());
			}
		}

		// The loop last opened page 2, so a second activity must restore the pager to item 2. This
		// shows the chosen boutique page outlives the first activity.
		YkMainActivity again = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		Fragment reopened = openTab(again, "boutique");
		assertEquals(2, ((MyViewPager) reopened.getView().findViewById(R.id.myViewPager1)).getCurrentItem());
	}
}
