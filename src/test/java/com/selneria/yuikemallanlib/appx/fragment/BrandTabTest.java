/*
 * Robolectric tests of the brand tab's ranking, recommend, visited and search pages, the brand
 * detail screen, the search screen and the debug screen. Each compares what the screen shows with
 * what SelneriaApi fetches directly from the stub server that is started before all tests. await
 * runs the main looper until a condition holds and fails after twenty seconds. openTab and page
 * select a tab or a pager page and find its fragment by tag. rows waits for list data and removes
 * any header wrapper. cells waits for GridWall's private cell list. brand builds a BrandDetail
 * that holds only a seller sid, and visit opens BrandDetailActivity for it.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.selneria.stubserver.StubServer;
import com.selneria.yuikemall.activity.DebugActivity;
import com.selneria.yuikemall.activity.SearchActivity;
import com.selneria.yuikemall.engine.BrandApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.model.BrandDetail;
import com.selneria.yuikemall.model.BrandGroup;
import com.selneria.yuikemall.model.BrandVisited;
import com.selneria.yuikemall.model.JsonEntity;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.YkMainActivity;
import com.selneria.yuikemallanlib.control.GridWall;
import com.selneria.yuikemallanlib.control.MyViewPager;
import com.selneria.yuikemallanlib.control.WaterfallCell;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The brand tab's pages, the brand detail screen, the search screen and the debug screen,
 * each against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandTabTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.pointAppAt(StubServer.start(0));
	}

	/** Runs the main looper until the condition holds (background loads finish on their own threads). */
	static void await(Callable<Boolean> condition) throws Exception {
		// A fixed twenty-second deadline turns a load that never finishes into a test failure
		// instead of a hang.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			// idle runs the tasks that are due now without moving the clock. The sleep gives
			// background threads real time to post their results.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static Fragment openTab(FragmentActivity main, String tag) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		// Idling lets the tab change commit its fragment transaction before the fragment is looked
		// up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Shows the pager's page at position and returns its fragment. */
	static Fragment page(Fragment pagerFragment, int position) {
		((MyViewPager) pagerFragment.getView().findViewById(R.id.myViewPager1)).setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();
		// The tag follows the form a FragmentPagerAdapter gives its page fragments:
		// "android:switcher:", then the pager id, a colon and the position.
		return pagerFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.myViewPager1 + ":" + position);
	}

	static ListAdapter rows(final ListView list) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// An adapter that is set but still empty counts as not loaded yet.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		ListAdapter adapter = list.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are added.
		// Unwrapping lets positions index the data rows without a header offset.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@SuppressWarnings("unchecked")
	static ArrayList<WaterfallCell> cells(final GridWall wall) throws Exception {
		final Field field = GridWall.class.getDeclaredField("cells");
		field.setAccessible(true);
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Only a non-null list is awaited here, not a particular number of cells.
				return field.get(wall) != null;
			}
		});
		return (ArrayList<WaterfallCell>) field.get(wall);
	}

	static BrandDetail brand(String sid) throws Exception {
		// Only the seller sid key is set in the JSON. Every other field keeps whatever parseObject
		// gives a missing key.
		return JsonEntity.parseObject(new JSONObject().put("taobao_seller_sid", sid), BrandDetail.class);
	}

	static ActivityController<BrandDetailActivity> visit(BrandDetail brand) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailActivity.class).putExtra("yuikemodel", brand);
		// setup takes the activity through create, start and resume. The visited-page test depends
		// on this to record the visit.
		return Robolectric.buildActivity(BrandDetailActivity.class, intent).setup();
	}

	@Test
	public void rankingShowsServerGroupsFourLogosARowAndALogoOpensItsBrand() throws Exception {
		// The groups are fetched directly to work out which rows the ranking page should show.
		ArrayList<BrandGroup> groups = SelneriaApi.fetchList(RuntimeEnvironment.getApplication(), BrandApi.rankingListUrl(), BrandGroup.class);
		YkMainActivity main = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		Fragment brandTab = openTab(main, "brand");
		ListView list = (ListView) page(brandTab, 0).getView().findViewById(R.id.fragment_listview__list);
		ListAdapter rows = rows(list);

		int row = 0;
		for (int g = 0; g < groups.size(); g++) {
			ArrayList<BrandDetail> items = groups.get(g).getItems();
			// Each group is cut into rows of four logos, and row keeps counting across groups. For
			// example, a group of six gives rows of four and two logos, and the next group starts
			// at the third row.
			for (int i = 0; i < items.size(); i += 4, row++) {
				BrandDetail[] logos = (BrandDetail[]) ((ListItem) rows.getItem(row)).data;
				assertEquals(Math.min(4, items.size() - i), logos.length);
				assertEquals(items.get(i).getTaobaoSellerSid(), logos[0].getTaobaoSellerSid());
				// Only the first row of each group carries the section header with the group name.
				if (i == 0) {
					View header = rows.getView(row, null, list).findViewById(R.id.SectionHeader_titleText);
					assertEquals(groups.get(g).getGroupName(), ((TextView) header).getText().toString());
				}
			}
		}
		// After all groups, the row counter must equal the adapter's count, so the page has no
		// extra rows.
		assertEquals(row, rows.getCount());

		// The second image of row 0 is the first group's second brand, so the started intent must
		// carry that brand's sid.
		rows.getView(0, null, list).findViewById(R.id.ImageRow_image2).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(BrandDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(groups.get(0).getItems().get(1).getTaobaoSellerSid(), ((BrandDetail) started.getSerializableExtra("yuikemodel")).getTaobaoSellerSid());
	}

	@Test
	public void recommendRowTapOpensThatBrandAndSearchPageReturnsToLastPage() throws Exception {
		ArrayList<BrandDetail> brands = SelneriaApi.fetchList(RuntimeEnvironment.getApplication(), BrandApi.recommendUrl(), BrandDetail.class);
		YkMainActivity main = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		Fragment brandTab = openTab(main, "brand");
		ListView list = (ListView) page(brandTab, 1).getView().findViewById(R.id.fragment_listview__list);
		ListAdapter rows = rows(list);
		assertEquals(brands.size(), rows.getCount());
		int last = brands.size() - 1;
		assertTrue(rows.isEnabled(last));
		list.performItemClick(rows.getView(last, null, list), last, last);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(brands.get(last).getTaobaoSellerSid(), ((BrandDetail) started.getSerializableExtra("yuikemodel")).getTaobaoSellerSid());

		MyViewPager pager = (MyViewPager) brandTab.getView().findViewById(R.id.myViewPager1);
		// Moving to page 3 opens SearchActivity instead of showing a page. About a second later
		// the pager returns to page 1, the page shown before.
		pager.setCurrentItem(3);
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void visitedPageListsVisitsNewestFirstAndKeepsAtMost32() throws Exception {
		// The stored visit list is emptied, so only the two visits below count.
		AppContext.putString2("brandvisitedlist.", "[]");
		visit(brand("10001"));
		visit(brand("10003"));
		// The later visit, 10003, comes first in the list.
		ArrayList<BrandVisited> visited = BrandDetailActivity.loadVisitedList();
		assertEquals(2, visited.size());
		assertEquals("10003", visited.get(0).getTaobaoSellerSid());

		YkMainActivity main = Robolectric.buildActivity(YkMainActivity.class).setup().get();
		Fragment brandTab = openTab(main, "brand");
		ListView list = (ListView) page(brandTab, 2).getView().findViewById(R.id.fragment_listview__list);
		ListAdapter rows = rows(list);
		assertEquals(2, rows.getCount());
		assertEquals("10003", ((BrandVisited) ((ListItem) rows.getItem(0)).data).getTaobaoSellerSid());
		// Pulling this list does not leave a loading spinner showing, as checked by
		// DiscoveryTabTest's helper.
		assertFalse(DiscoveryTabTest.spinnerAfterPull(list));

		ArrayList<BrandVisited> many = new ArrayList<BrandVisited>();
		for (int i = 0; i < 40; i++) {
			BrandVisited v = new BrandVisited();
			v.setTaobaoSellerSid("s" + i);
			many.add(v);
		}
		// Forty entries, s0 to s39, are stored. Loading keeps only 32 and keeps s0 first.
		AppContext.putString2("brandvisitedlist.", JsonEntity.toJsonArray(many).toString());
		visited = BrandDetailActivity.loadVisitedList();
		assertEquals(32, visited.size());
		assertEquals("s0", visited.get(0).getTaobaoSellerSid());
	}

	@Test
	public void brandDetailShowsTheBrandAndOnlyItsProductsOnceAndACellOpensTheProduct() throws Exception {
		// The expected brand is fetched directly so that its description and likes count can be
		// compared.
		BrandDetail expected = SelneriaApi.fetchOne(RuntimeEnvironment.getApplication(), BrandApi.detailUrl("10002"), BrandDetail.class);
		ActivityController<BrandDetailActivity> controller = visit(brand("10002"));
		final BrandDetailActivity detail = controller.get();
		final TextView name = (TextView) detail.findViewById(R.id.brand_detail_name);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().length() > 0;
			}
		});
		assertEquals(expected.getDescription(), name.getText().toString());
		assertEquals(expected.getLikesCount() + "", ((TextView) detail.findViewById(R.id.brand_detail_countproduct)).getText().toString());

		ArrayList<WaterfallCell> cells = cells(detail.waterfall);
		// The brand's first page of ten products, fetched directly, must match the cells one for
		// one and in order, so no other brand's products appear.
		ArrayList<Product> own = SelneriaApi.fetchOne(detail, BrandApi.searchProductsUrl("10002", 0, 10), ProductList.class).getProducts();
		assertEquals(own.size(), cells.size());
		for (int i = 0; i < own.size(); i++) {
			assertEquals(own.get(i).getNumIid(), cells.get(i).product.getNumIid());
		}

		// The screen goes through pause, stop and start, then the looper is run for about one
		// second. An unchanged cell count shows the restart does not add the products a second
		// time.
		controller.pause().stop().start();
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		cells = cells(detail.waterfall);
		assertEquals(own.size(), cells.size());

		// Binding the first cell opens ProductDetailActivity with that product as the extra.
		detail.bind(cells.get(0));
		Intent started = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(own.get(0).getNumIid(), ((Product) started.getSerializableExtra("yuikemodel")).getNumIid());
	}

	@Test
	public void searchFindsBrandsOrProductsAndShowsTheServerMessageWhenEmpty() throws Exception {
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.listview);
		final TextView input = (TextView) search.findViewById(R.id.search_input);
		final View button = search.findViewById(R.id.search_button);
		final TextView empty = (TextView) search.findViewById(R.id.empty_text);
		// The search button is disabled while a search runs and enabled again when it ends, so its
		// state marks completion.
		Callable<Boolean> done = new Callable<Boolean>() {
			public Boolean call() {
				return button.isEnabled();
			}
		};

		// helper is a private field. Its loadingPopup is set while a search runs and null once
		// results are shown.
		Object helper = ReflectionHelpers.getField(search, "helper");
		input.setText("女装");
		button.performClick();
		assertFalse(button.isEnabled());
		assertNotNull(ReflectionHelpers.getField(helper, "loadingPopup"));
		await(done);
		// One more idle runs the popup dismissal, which is posted after the button is enabled
		// again.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ReflectionHelpers.getField(helper, "loadingPopup"));
		// This adapter is kept and read again after the later searches, because each search
		// refills the same adapter.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertTrue(rows.getCount() > 0);
		for (int i = 0; i < rows.getCount(); i++) {
			assertTrue(((ListItem) rows.getItem(i)).data instanceof BrandDetail);
		}

		// The tab_new tab switches the search to products, so every result must be a Product whose
		// title contains the word.
		search.findViewById(R.id.tab_new).performClick();
		input.setText("碎花");
		button.performClick();
		await(done);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, rows.getCount());
		for (int i = 0; i < rows.getCount(); i++) {
			assertTrue(((Product) ((ListItem) rows.getItem(i)).data).getTitle().contains("碎花"));
		}
		// When there are results, the empty text stays blank.
		assertEquals("", empty.getText().toString());

		input.setText("没有这种东西");
		button.performClick();
		await(done);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows.getCount());
		// When nothing matches, the message sent by the server is shown in the empty text.
		assertEquals("没有找到相关商品", empty.getText().toString());

		assertFalse(DiscoveryTabTest.spinnerAfterPull(list));
		// Cancel finishes the search screen.
		search.findViewById(R.id.cancel_button).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void debugActivityShowsTheModelAndItsRefreshFromTheServer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)
				.putExtra("yuikemodel", brand("10001")).putExtra("updateurl", BrandApi.detailUrl("10001"));
		DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
		final TextView updated = (TextView) debug.findViewById(R.id.activity_debug_updatetext);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return updated.getText().length() > 0;
			}
		});
		String origin = ((TextView) debug.findViewById(R.id.activity_debug_origintext)).getText().toString();
		// The original model holds only the sid, so it has no description. The refreshed text
		// shows the description loaded from the server.
		assertTrue(origin.contains("10001"));
		assertFalse(origin.contains("description"));
		assertTrue(updated.getText().toString().contains("description: 清新田园风连衣裙"));
	}
}
