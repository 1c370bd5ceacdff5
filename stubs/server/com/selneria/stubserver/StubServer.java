package com.selneria.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend (the JSON API at api/1.0/ and the data root): one HTTP server
 * on a loopback port, answering from the seed files in stubs/server/data.
 * <p>
 * From a test: {@code String base = StubServer.start(0); StubServer.pointAppAt(base); ... StubServer.stop();}
 * (port 0 takes a free port). From the command line: {@code main [port]} starts it and points
 * nothing; the app is pointed at it with the system properties that {@link #pointAppAt} sets.
 */
public final class StubServer {
	private static HttpServer server;
	private static ExecutorService executor;
	private static String baseUrl;

	private StubServer() {
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port) and returns its base URL, ending in "/". */
	public static synchronized String start(int port) throws IOException {
		if (server != null) {
			return baseUrl;
		}
		// One server for the whole JVM, even when this class is loaded again by another class loader.
		String running = System.getProperty("selneria.stub.base");
		if (running != null) {
			return running;
		}
		File dataDir = new File(System.getProperty("selneria.stub.data", "stubs/server/data"));
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
		SeedData data = new SeedData(dataDir, base);
		s.createContext("/api/1.0/", new ApiHandler(data));
		PageHandler pages = new PageHandler(data, dataDir);
		s.createContext("/img/", pages);
		s.createContext("/item/", pages);
		s.createContext("/shop/", pages);
		registerExtraContexts(s, dataDir, base);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		s.setExecutor(executor);
		s.start();
		server = s;
		baseUrl = base;
		System.setProperty("selneria.stub.base", base);
		return base;
	}

	/**
	 * The place for further handlers of this server (the data-root feeds and pages): add one line
	 * per handler, e.g. {@code server.createContext("/dataroot/", new DataRootHandler(dataDir, base));}.
	 * The data root is base + "dataroot/" (see {@link #pointAppAt}).
	 */
	static void registerExtraContexts(HttpServer server, File dataDir, String base) {
		RecentChannelHandler recent = new RecentChannelHandler();
		server.createContext("/dataroot/recentlybrowserchannel.php", recent);
		server.createContext("/dataroot/getrecentlybrowserchannel.php", recent);
		server.createContext("/detail/", recent);
		server.createContext("/dataroot/", new DataRootHandler(dataDir, base));
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
			baseUrl = null;
			System.clearProperty("selneria.stub.base");
		}
	}

	/** The running server's base URL, or null. */
	public static synchronized String baseUrl() {
		return baseUrl;
	}

	/**
	 * Sets the host settings the app reads (ApiConfig's API root, ServerUrls' hosts) to this
	 * server. ServerUrls reads them once, when its class is loaded.
	 */
	public static void pointAppAt(String base) {
		System.setProperty("selneria.api.url", base + "api/1.0/");
		System.setProperty("selneria.host.url", base);
		System.setProperty("selneria.backup.url", base);
		System.setProperty("selneria.inner.url", base + "dataroot/");
	}

	/** Writes a reply with the given status, content type and body. */
	static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
		String base = start(port);
		System.out.println("stub server at " + base + " (API " + base + "api/1.0/, data root " + base + "dataroot/)");
		Thread.currentThread().join();
	}
}
