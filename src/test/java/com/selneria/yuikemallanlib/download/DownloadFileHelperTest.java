/*
 * Exercises DownloadFileHelper's asynchronous loads and CacheFileStore against a local HTTP server
 * that is built fresh for each test. The server answers any path ending in ".png" with one 8×6 PNG
 * and "/notes.txt" with a UTF-8 text body; every other path gets 404. It counts image responses
 * and holds "/slow" requests on a latch until a test or teardown opens it. Each test starts loads,
 * then pumps the Robolectric main looper through await until callbacks have filled views or
 * arrays, and asserts on what was shown, cached or reported.
 */
package com.selneria.yuikemallanlib.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.selneria.yuikemallanlib.YuikemallApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = YuikemallApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadFileHelperTest {
	private HttpServer server;
	private String base;
	/**
	 * Counts responses that carried the image body, so a value of 1 after two loads shows the
	 * second load came from the cache rather than the network.
	 */
	private final AtomicInteger imageHits = new AtomicInteger();
	/**
	 * One-shot gate for "/slow" requests; it opens once and stays open for the rest of the test.
	 */
	private final CountDownLatch slowGate = new CountDownLatch(1);

	@Before
	public void startServer() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The only image body; its width of 8 is what the cache test checks after decoding.
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] image = png.toByteArray();
		// Port 0 lets the system pick a free port, which is read back into base once the server
		// has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A thread pool lets a held "/slow" request wait on its own thread while other requests
		// are still answered.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// A null body marks an unknown path and later selects the 404 reply.
			byte[] body = path.endsWith(".png") ? image : path.equals("/notes.txt") ? "价格 12.5".getBytes("UTF-8") : null;
			// Reference comparison, so only responses that send the PNG are counted.
			if (body == image) imageHits.incrementAndGet();
			try {
				// Waits at most 10 s; on interruption or timeout the response is still sent.
				if (path.startsWith("/slow")) slowGate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			// A length of -1 tells the server no body follows; otherwise the exact byte count is
			// declared.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Started here so the loads each test queues have a running TaskManager.
		TaskManager.instance.start();
	}

	@After
	public void stopServer() {
		// Opens the gate before stopping, so a still-held slow request can finish instead of
		// waiting out its 10 s.
		slowGate.countDown();
		server.stop(0);
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Each round checks the deadline, idles the main looper so posted callbacks run, then
		// sleeps 10 ms so worker threads can make progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * The success callback is the only thing that sets the view's image, and errors are ignored,
	 * so a failed load shows up only as an await timeout.
	 */
	private static ImageView startLoad(String url) {
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		DownloadFileHelper.loadAsync(CachePolicy.Businiss, url, null, null, new DownloadListener2() {
			@Override
			public void onSuccess(DownloadResult result, DownloadTask task) {
				view.setImageBitmap(result.response.getBitmap());
			}

			@Override
			public void onError(String url, Exception ex) {
			}
		}, Priority.HIGH, true);
		return view;
	}

	private static Bitmap shown(ImageView view) {
		// The cast relies on setImageBitmap having wrapped the bitmap in a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void imageComesFromTheNetworkOnceThenFromTheCache() throws Exception {
		final String url = base + "/a.png";
		final ImageView first = startLoad(url);
		await(() -> first.getDrawable() != null);
		// The second load starts only after the cache reports the entry, so it should be served
		// without another request.
		await(() -> DownloadFileHelper.hasCache(CachePolicy.Businiss, url, null, null));
		final ImageView second = startLoad(url);
		await(() -> second.getDrawable() != null);
		assertEquals(1, imageHits.get());
		// A width of 8 confirms the cached bitmap decodes to the served image.
		assertEquals(8, shown(second).getWidth());
		// Storing in the cache must not recycle a bitmap a view still shows.
		assertFalse(shown(first).isRecycled());
		assertFalse(shown(second).isRecycled());
	}

	@Test
	public void aSecondRequestWhileTheFirstIsRunningStillReachesItsView() throws Exception {
		// The path both starts with "/slow" and ends with ".png", so the server counts the hit and
		// then holds the reply.
		String url = base + "/slow.png";
		final ImageView first = startLoad(url);
		// Waits until the request has reached the server and its task is registered as running, so
		// the second load overlaps it.
		await(() -> imageHits.get() == 1 && !TaskManager.runningTasks.isEmpty());
		final ImageView second = startLoad(url);
		// The gate opens only after the second load is queued, so both loads are in flight
		// together.
		slowGate.countDown();
		await(() -> first.getDrawable() != null && second.getDrawable() != null);
	}

	@Test
	public void textDownloadsAndABadUrlReportsFailure() throws Exception {
		final String[] text = new String[1];
		final String[] failed = new String[1];
		DownloadListener2 listener = new DownloadListener2() {
			@Override
			public void onSuccess(DownloadResult result, DownloadTask task) {
				text[0] = result.text;
			}

			@Override
			public void onError(String url, Exception ex) {
				failed[0] = url;
			}
		};
		DownloadFileHelper.download("notes", base + "/notes.txt", listener, Priority.NORMAL, true);
		await(() -> text[0] != null);
		// Checks that the CJK text survives the download as UTF-8.
		assertEquals("价格 12.5", text[0]);
		DownloadFileHelper.download("notes", base + "/missing.txt", listener, Priority.NORMAL, true);
		await(() -> failed[0] != null);
		// onError receives the URL that failed, here the path the server answers with 404.
		assertEquals(base + "/missing.txt", failed[0]);
	}

	@Test
	public void filesDirKeepsItsFilesWhenInternalStorageIsPreferred() throws Exception {
		// Denying external storage writes makes CacheFileStore fall back to internal storage.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File kept = new File(CacheFileStore.INSTANCE.getRootDir() + "/files/", "channel.zip");
		assertTrue(CacheFileStore.writeFile(kept.getPath(), new byte[] {1}));
		// getFilesDir must leave an existing file under the root's "files/" directory in place.
		CacheFileStore.INSTANCE.getFilesDir();
		assertTrue(kept.exists());
	}
}
