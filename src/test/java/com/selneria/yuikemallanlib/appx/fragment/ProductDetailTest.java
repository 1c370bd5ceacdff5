/*
 * Opens product detail screens the way a list cell does, then follows them into the likes list,
 * the album chooser, album editing and an album's product grid, all served by a StubServer. The
 * shared static helpers are waitFor, which runs main-looper tasks and polls a condition for up to
 * 15 seconds; rows, which unwraps the HeaderViewListAdapter to its ItemListAdapter; and start,
 * which builds and sets up an activity from an intent. Every check first waits on adapter row
 * counts, because each screen loads asynchronously, and only then reads the view holders.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.selneria.stubserver.StubServer;
import com.selneria.yuikemall.model.Album;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemallanmobile.ImageTwoTextHolder;
import com.selneria.yuikemallanmobile.ItemViewHolder;
import com.selneria.yuikemallanmobile.ListItemHolder;
import com.selneria.yuikemallanmobile.ListItemWithImageHolder;
import com.selneria.yuikemallanmobile.ProductDetailHolder;
import com.selneria.yuikemallanmobile.RelativeTextHolder;
import com.selneria.yuikemallanmobile.ThreeRowPanel;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Product detail, who likes it, the album chooser and an album's products. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.pointAppAt(StubServer.start(0));
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each pass first runs pending main-looper tasks so that callbacks posted by background
		// loads execute. It then tests the condition and fails with "timed out" once 15 seconds
		// have passed.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The short sleep lets background threads deliver results before the next pass.
			Thread.sleep(10);
		}
	}

	static ItemListAdapter rows(ListView list) {
		HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list.getAdapter();
		// Returns null while the list has no adapter yet, so conditions polled by waitFor can test
		// for null instead of throwing.
		return wrapper == null ? null : (ItemListAdapter) wrapper.getWrappedAdapter();
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the detail screen the way a product cell does: with the list's partial Product. */
	static ProductDetailActivity detail(long id, String numIid, int comments) throws Exception {
		// Only id and taobao_num_iid are set, as on a list cell's product. The screen must fetch
		// the rest, which the wait detects through a non-null title.
		Product p = new Product();
		p.fromJson(new JSONObject().put("id", id).put("taobao_num_iid", numIid));
		ProductDetailActivity a = start(ProductDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("yuikemodel", p));
		// Ready once the list has five fixed rows plus one per comment, for example 5 + 2 = 7 rows
		// for product 17.
		waitFor(() -> rows(a.listLayout.listView) != null && rows(a.listLayout.listView).getCount() == 5 + comments
				&& a.product.getTitle() != null);
		return a;
	}

	@Test
	public void detailWithComments_likeThenTheyLikeListsTheUser() throws Exception {
		ProductDetailActivity a = detail(17, "20130017", 2);
		ItemListAdapter rows = rows(a.listLayout.listView);
		ProductDetailHolder product = (ProductDetailHolder) rows.getView(0, null, a.listLayout.listView).getTag();
		assertEquals("步履轻盈防水电脑双肩包", product.titleText.getText().toString());
		// Rows 3 and 4 are the comment rows, of type 3, each titled as the commenter's name and
		// text joined by ": ".
		assertEquals(3, rows.getItemViewType(3));
		assertEquals("阿杰: 有点磨脚", ((ImageTwoTextHolder) rows.getView(3, null, a.listLayout.listView).getTag()).titleText.getText().toString());
		assertEquals("糖糖: 走路不累", ((ImageTwoTextHolder) rows.getView(4, null, a.listLayout.listView).getTag()).titleText.getText().toString());

		a.listLayout.likeButton.performClick();
		// The like request finishes asynchronously, and its success toast is the only signal the
		// test waits on.
		waitFor(() -> "like yes!!".equals(ShadowToast.getTextOfLatestToast()));

		// The third thumbnail opens the likes list. Its intent is taken from the shadow and used
		// to build TheylikeActivity.
		product.thumbThree.performClick();
		TheylikeActivity they = start(TheylikeActivity.class, shadowOf(a).getNextStartedActivity());
		// Three rows are expected: the count header and two users. The user in row 1 must show its
		// extra image.
		waitFor(() -> they.detail != null && rows(they.listLayout.listView).getCount() == 3);
		ItemListAdapter users = rows(they.listLayout.listView);
		assertEquals("2人喜欢", ((RelativeTextHolder) users.getView(0, null, they.listLayout.listView).getTag()).titleText.getText().toString());
		ItemViewHolder me = (ItemViewHolder) users.getView(1, null, they.listLayout.listView).getTag();
		assertEquals("小雨", me.textView.getText().toString());
		assertEquals(View.VISIBLE, me.extraImageView.getVisibility());
	}

	@Test
	public void albumChooserTogglesAMark_albumProductsPageTwo() throws Exception {
		ProductDetailActivity a = detail(1, "20130001", 4);
		a.listLayout.albumButton.performClick();
		AlbumBabyaddActivity add = start(AlbumBabyaddActivity.class, shadowOf(a).getNextStartedActivity());
		// The list has two leading rows and then one row per album, twelve here, so a babyList
		// index is the row position minus 2.
		waitFor(() -> add.babyList != null && rows(add.listLayout.listView).getCount() == 2 + 12);
		ListView list = add.listLayout.listView;
		ListItemWithImageHolder own = (ListItemWithImageHolder) rows(list).getView(0, null, list).getTag();
		assertEquals("花语小铺碎花雪纺连衣裙", own.titleText.getText().toString());
		int at = 2;
		while (!"衣柜上新".equals(add.babyList.get(at - 2).getTitle())) at++;
		Album wall = add.babyList.get(at - 2);
		ListItemHolder row = (ListItemHolder) rows(list).getView(at, null, list).getTag();
		assertEquals("衣柜上新", row.titleText.getText().toString());
		// Each tap toggles the album's selected flag and switches the row's thumbnail between
		// VISIBLE and INVISIBLE.
		row.rootLayout.performClick();
		assertTrue(wall.selected);
		assertEquals(View.VISIBLE, row.thumbImage.getVisibility());
		row.rootLayout.performClick();
		assertFalse(wall.selected);
		assertEquals(View.INVISIBLE, row.thumbImage.getVisibility());

		// Edits the same album with iscreate false. Its sort item starts AlbumBabydelActivity,
		// which is built from the captured intent.
		AlbumRefactActivity edit = start(AlbumRefactActivity.class, new Intent(a, AlbumRefactActivity.class)
				.putExtra("yuikemodel", wall).putExtra("iscreate", false));
		edit.headerViews.sortItem.performClick();
		AlbumBabydelActivity del = start(AlbumBabydelActivity.class, shadowOf(edit).getNextStartedActivity());
		ListView grid = del.listLayout.listView;
		// One header row plus four product rows on the first page. Each ThreeRowPanel shows
		// product titles in its second and third cells.
		waitFor(() -> rows(grid).getCount() == 1 + 4);
		ThreeRowPanel first = (ThreeRowPanel) rows(grid).getView(1, null, grid).getTag();
		assertEquals("花语小铺宽松条纹T恤", first.rowTwoText.getText().toString());
		assertEquals("花语小铺双排扣风衣外套", first.rowThreeText.getText().toString());
		assertEquals(View.VISIBLE, del.listLayout.headerImage.getVisibility());

		View footer = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
		// The footer loads one more row. Afterwards its listener is gone, so no further page is
		// offered.
		assertTrue(footer.performClick());
		waitFor(() -> rows(grid).getCount() == 1 + 5);
		assertFalse(footer.hasOnClickListeners());
	}
}
