/*
 * Exercises SelneriaApi's fetch methods against a StubServer started once for the class, with the
 * app pointed at its base URL. One test walks a cursor-paged product list to its end and then
 * reads a plain list. Another checks how a refused response surfaces: fetchOne throws a
 * SelneriaException carrying the server's code, while fetchWithCallback and fetchUntyped write a
 * code into an ApiResult. The last test points the app at a port nothing listens on and expects
 * the connection failure to arrive as a SelneriaException with a fixed code.
 */
package com.selneria.yuikemall.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.selneria.stubserver.StubServer;
import com.selneria.yuikemall.model.BrandList;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemall.model.ShareCategory;
import com.selneria.yuikemall.model.UserList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;

/** The API client against the stand-in server, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public class SelneriaApiTest {
	/**
	 * Base URL returned by StubServer.start, kept so the unreachable-server test can point the app
	 * back at it when it is done.
	 */
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		base = StubServer.start(0);
		StubServer.pointAppAt(base);
	}

	private static Context context() {
		// Each fetch needs a Context, and Robolectric's application supplies one.
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void fetchesListsPageByPage() throws Exception {
		// Set.add returns false for an id already seen, so the assertion fails if any product
		// appears on two pages.
		HashSet<String> seen = new HashSet<String>();
		int cursor = 0, pages = 0;
		// The loop starts at cursor 0 and follows getNextCursor until it turns negative, which
		// marks the last page.
		while (cursor >= 0) {
			// With 10 products per page, the 32 expected below come as 10, 10, 10 and 2, which
			// gives the 4 pages asserted.
			ProductList page = SelneriaApi.fetchOne(context(), ProductQualityApi.cheapProductsUrl(cursor, 10), ProductList.class);
			for (Product p : page.getProducts()) assertTrue(seen.add(p.getNumIid()));
			cursor = page.getNextCursor();
			pages++;
		}
		assertEquals(4, pages);
		assertEquals(32, seen.size());
		// built without '?' in the first commit: the server must still see sid and yk_user_id as a query
		ArrayList<ShareCategory> categories = SelneriaApi.fetchList(context(), ContentListApi.shareCategoryListUrl(), ShareCategory.class);
		assertEquals(4, categories.size());
	}

	@Test
	public void refusedRetRaisesTheServersCode() throws Exception {
		// This search is expected to come back empty, which fetchOne turns into an exception.
		String url = BrandApi.searchBrandsUrl("没有这个牌子", 0, 10);
		try {
			SelneriaApi.fetchOne(context(), url, BrandList.class);
			// Reached only if fetchOne returned normally, but the refusal must throw.
			fail();
		} catch (SelneriaException e) {
			assertEquals(ErrorCode.kError_SearchResultEmpty.code, e.code);
		}
		ApiResult result = new ApiResult();
		// Because kError_SearchResultEmpty is among the codes passed after result, the refusal is
		// recorded in result instead of being thrown.
		SelneriaApi.fetchWithCallback(context(), url, BrandList.class, result, ErrorCode.kCode_Success, ErrorCode.kError_SearchResultEmpty);
		assertEquals(1000, result.code.intValue());

		// a like is recorded once; the second post is refused and fetchUntyped only reports it
		String like = LikeApi.likePostUrl("product", "20130003");
		// The first post of this like leaves code 0 in result.
		SelneriaApi.fetchUntyped(context(), like, result);
		assertEquals(0, result.code.intValue());
		SelneriaApi.fetchUntyped(context(), like, result);
		assertEquals(-1, result.code.intValue());
		// Only one user is listed for the product, so the refused second post added nothing.
		UserList users = SelneriaApi.fetchOne(context(), LikeApi.likeListUrl(0, "20130003"), UserList.class);
		assertEquals(1, users.getUsers().size());
	}

	@Test
	public void unreachableServerGivesTheIoCode() throws Exception {
		// Binding port 0 and then closing the socket yields a port that nothing listens on, so a
		// connection to it fails.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		// Overrides the API base the app reads; the finally block restores it so later tests reach
		// StubServer again.
		System.setProperty("selneria.api.url", "http://127.0.0.1:" + closedPort + "/api/1.0/");
		try {
			SelneriaApi.fetchOne(context(), UserApi.userDetailUrl(), com.selneria.yuikemall.model.User.class);
			fail();
		} catch (SelneriaException e) {
			// The connection failure surfaces as a SelneriaException with this code, not as an
			// IOException.
			assertEquals(-2147483646, e.code);
		} finally {
			StubServer.pointAppAt(base);
		}
	}
}
