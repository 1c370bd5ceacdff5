package com.selneria.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The data root (base + "dataroot/"): the feeds source2.xml, config/config_android.xml and
 * config/recapp_android.xml from data/dataroot ("{base}" replaced by this server's base URL), one
 * zip per channel (channel/ID.zip, a SQLite database named ID with the tables "products" and
 * "channel", built at start from data/dataroot/channel_products.tsv and channel_info.tsv), a page
 * per product (item/GUID.html) and the packages that the config links to (apk/NAME).
 */
final class DataRootHandler implements HttpHandler {
	private static final String[] FEEDS = { "source2.xml", "config/config_android.xml", "config/recapp_android.xml" };

	private final Map<String, byte[]> feeds = new HashMap<>();
	private final Map<String, byte[]> zips = new HashMap<>();
	private final Map<String, Map<String, String>> products = new HashMap<>();

	DataRootHandler(File dataDir, String base) {
		try {
			load(new File(dataDir, "dataroot"), base);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void load(File root, String base) throws IOException {
		for (String feed : FEEDS) {
			String text = new String(Files.readAllBytes(new File(root, feed).toPath()), StandardCharsets.UTF_8);
			feeds.put(feed, text.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
		}
		List<Map<String, String>> rows = readTsv(new File(root, "channel_products.tsv"));
		for (Map<String, String> row : rows) {
			products.put(row.get("guid"), row);
		}
		for (Map<String, String> channel : readTsv(new File(root, "channel_info.tsv"))) {
			zips.put(channel.get("id"), buildPackage(channel, rows, base));
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/dataroot/".length());
		byte[] feed = feeds.get(path);
		if (feed != null) {
			StubServer.reply(ex, 200, "text/xml; charset=utf-8", feed);
		} else if (path.startsWith("channel/") && path.endsWith(".zip") && zips.containsKey(name(path, ".zip"))) {
			StubServer.reply(ex, 200, "application/zip", zips.get(name(path, ".zip")));
		} else if (path.startsWith("item/") && path.endsWith(".html") && products.containsKey(name(path, ".html"))) {
			Map<String, String> p = products.get(name(path, ".html"));
			String html = "<html><head><meta charset=\"utf-8\"><title>" + p.get("name") + "</title></head><body><h1>"
					+ p.get("name") + "</h1><p>¥" + p.get("price") + "</p><p>" + p.get("description") + "</p></body></html>";
			StubServer.reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("apk/")) {
			// The body is a line of text, not an Android package archive as the content type says,
			// so a downloaded file cannot be installed.
			StubServer.reply(ex, 200, "application/vnd.android.package-archive", ("stand-in package " + path).getBytes(StandardCharsets.UTF_8));
		} else {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
		}
	}

	private static String name(String path, String suffix) {
		return path.substring(path.indexOf('/') + 1, path.length() - suffix.length());
	}

	/** A zip holding one SQLite database, named as the channel id, with the channel's rows. */
	private static byte[] buildPackage(Map<String, String> channel, List<Map<String, String>> rows, String base) throws IOException {
		String id = channel.get("id");
		File db = File.createTempFile("channel-" + id, ".db");
		db.deleteOnExit();
		db.delete();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath())) {
			try (Statement s = c.createStatement()) {
				s.execute("CREATE TABLE products(nid INTEGER PRIMARY KEY, guid varchar(64), vid varchar(16), vname varchar(16), id varchar(64), name varchar(64),"
						+ " from_channelid varchar(32), topic varchar(144), price varchar(32), money_symbol varchar(2), url varchar(1024), cps_url varchar(1024),"
						+ " status varchar(2), description varchar(256), tx_weibo_id varchar(128), sina_weibo_id varchar(128), createdate varchar(32),"
						+ " modifydate varchar(32), tags varchar(256), types varchar(256), activities varchar(256), categories varchar(256), list_time varchar(32),"
						+ " volume varchar(64), pr_value varchar(16), videos text, images text, taobao_attributes text, comments text)");
				s.execute("CREATE TABLE channel(id varchar(32) PRIMARY KEY, title text, subtitle text, banner text, icon text, share_title text,"
						+ " share_text text, share_url text, share_image text, tag text, source_url text, weibo_text text)");
			}
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO channel VALUES(?,?,?,?,?,?,?,?,?,?,?,?)")) {
				String[] values = { id, channel.get("title"), channel.get("subtitle"), base + "img/" + id + "_banner.png", base + "img/" + id + ".png",
						channel.get("title"), channel.get("weibo_text"), channel.get("share_url"), channel.get("share_image"), channel.get("tag"),
						channel.get("source_url"), channel.get("weibo_text") };
				for (int i = 0; i < values.length; i++) {
					ps.setString(i + 1, values[i]);
				}
				ps.executeUpdate();
			}
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO products(guid, vid, vname, id, name, from_channelid, topic, price, money_symbol,"
					+ " url, cps_url, status, description, createdate, modifydate, tags, types, activities, categories, list_time, volume, pr_value,"
					+ " images, taobao_attributes) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
				for (Map<String, String> r : rows) {
					if (!id.equals(r.get("channel"))) {
						continue;
					}
					String[] values = { r.get("guid"), id, channel.get("title"), r.get("id"), r.get("name"), id, r.get("topic"), r.get("price"), "¥",
							base + "dataroot/item/" + r.get("guid") + ".html", "", "1", r.get("description"), r.get("list_time"), r.get("list_time"),
							r.get("tags"), "", r.get("activities"), r.get("categories"), r.get("list_time"), r.get("volume"), r.get("pr_value"),
							"[{\"url\":\"" + base + "img/" + r.get("guid") + ".png\"}]", "{\"source\":\"taobao\"}" };
					for (int i = 0; i < values.length; i++) {
						ps.setString(i + 1, values[i]);
					}
					ps.executeUpdate();
				}
			}
		} catch (SQLException e) {
			throw new IOException(e);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(id));
			zip.write(Files.readAllBytes(db.toPath()));
			zip.closeEntry();
		}
		db.delete();
		return bytes.toByteArray();
	}

	private static List<Map<String, String>> readTsv(File file) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>();
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		String[] head = lines.get(0).split("\t", -1);
		for (String line : lines.subList(1, lines.size())) {
			if (line.isEmpty()) {
				continue;
			}
			String[] f = line.split("\t", -1);
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < head.length; i++) {
				row.put(head[i], i < f.length ? f[i] : "");
			}
			rows.add(row);
		}
		return rows;
	}
}
