package com.selneria.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The pictures and pages the API's answers link to: /img/NAME.png (a plain picture whose colour
 * comes from NAME), /item/NUM_IID.html (a product page) and /shop/SELLER_SID.html (a shop page
 * listing its products); /item/ID.html of a channel product (data/dataroot) also holds its sales,
 * score and reviews, which the app reads with the config's taobao_review_regex3.
 */
final class PageHandler implements HttpHandler {
	private final SeedData db;
	private final List<Map<String, Object>> channelProducts, channelComments;

	PageHandler(SeedData db, File dataDir) throws IOException {
		this.db = db;
		channelProducts = SeedData.load(new File(dataDir, "dataroot/channel_products.tsv"));
		channelComments = SeedData.load(new File(dataDir, "dataroot/channel_comments.tsv"));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.[a-z]+$", "");
		if (path.startsWith("/img/")) {
			BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
			g.fillRect(0, 0, 160, 160);
			g.setColor(Color.DARK_GRAY);
			g.drawString(name, 10, 85);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			StubServer.reply(ex, 200, "image/png", png.toByteArray());
			return;
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		Map<String, Object> brand = null;
		List<Map<String, Object>> items = null;
		if (path.startsWith("/item/")) {
			Map<String, Object> p = SeedData.find(db.products, "taobao_num_iid", name);
			if (p != null) {
				brand = SeedData.find(db.brands, "taobao_seller_sid", p.get("taobao_seller_sid"));
				html.append("<h1>").append(p.get("taobao_title")).append("</h1><p>¥").append(p.get("taobao_price")).append("</p>");
			} else if ((p = SeedData.find(channelProducts, "id", name)) != null) {
				StubServer.reply(ex, 200, "text/html; charset=utf-8", reviewPage(html, p).getBytes(StandardCharsets.UTF_8));
				return;
			}
		} else if (path.startsWith("/shop/")) {
			brand = SeedData.find(db.brands, "taobao_seller_sid", name);
			if (brand != null) {
				items = SeedData.where(db.products, "taobao_seller_sid", name);
				html.append("<h1>").append(brand.get("taobao_shop_title")).append("</h1>");
			}
		}
		if (brand == null) {
			StubServer.reply(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		html.append("<p><a href=\"/shop/").append(brand.get("taobao_seller_sid")).append(".html\">")
				.append(brand.get("taobao_seller_nick")).append("</a></p>");
		if (items != null) {
			for (Map<String, Object> p : items) {
				html.append("<p><a href=\"/item/").append(p.get("taobao_num_iid")).append(".html\">")
						.append(p.get("taobao_title")).append("</a> ¥").append(p.get("taobao_price")).append("</p>");
			}
		}
		html.append("</body></html>");
		StubServer.reply(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Sales are the product's volume, the score the mean rating of its reviews, then the reviews. */
	private String reviewPage(StringBuilder html, Map<String, Object> p) {
		List<Map<String, Object>> said = SeedData.where(channelComments, "product_id", p.get("id"));
		double sum = 0;
		for (Map<String, Object> c : said) {
			sum += SeedData.num(c, "rating");
		}
		html.append("<h1>").append(p.get("name")).append("</h1><p>¥").append(p.get("price")).append("</p>")
				.append("<div>月销量 <em>").append(p.get("volume")).append("</em> 件</div>")
				.append("<div>评分 <b>").append(String.format(Locale.ROOT, "%.1f", said.isEmpty() ? 0 : sum / said.size())).append("</b></div>")
				.append("<div>累计评论 <span>").append(said.size()).append("</span></div><ul>");
		for (Map<String, Object> c : said) {
			html.append("<li class='comment'><p>").append(c.get("content")).append("</p><span class='user'>").append(c.get("user"))
					.append("</span><span class='date'>").append(c.get("date")).append("</span></li>");
		}
		return html.append("</ul></body></html>").toString();
	}
}
