/*
 * Holds one product and moves it between three forms: a database cursor row, a map from column
 * name to text, and a JSON object with the same keys. The cursor constructor and fromJson both
 * build that map and hand it to fill. fill copies each column, parses the three dates, and derives
 * priceInfo, images and source. toJson writes the same keys back, so fromJson can rebuild the
 * product. The link getters choose between the web, mobile, CPS and plain links.
 */
package com.selneria.yuikemallanlib.browsing;

import android.database.Cursor;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product row of a channel package or of the favorite/browsed tables. The JSON form (toJson,
 * fromJson) uses the table's column names, plus web_url, mobile_url and seller_nick.
 */
public class Product {

	/** The price as shown. */
	public static final class PriceInfo {
		public String value;

		PriceInfo(String value) {
			this.value = value;
		}
	}

	public String guid;
	public String vid;
	public String vendorName;
	public String productId;
	public String name;
	public String topic;
	public String fromChannelId;
	public String sinaWeiboId;
	public String txWeiboId;
	public String description;
	public String moneySymbol;
	public String priceText;
	public String status;
	public String tagsText;
	public String typesText;
	public String activitiesText;
	public String categoriesText;
	public String volume;
	public String prValue;
	public Date createDate;
	public Date modifyDate;
	public Date listTime;
	public String videosJson;
	public String imagesJson;
	public String taobaoAttributesJson;
	public String commentsJson;
	public String sellerNick;

	/** "taobao" or "tmall", from taobao_attributes. */
	public String source;
	public ArrayList<ProductImage> images = new ArrayList<ProductImage>();
	public PriceInfo priceInfo = new PriceInfo(null);

	private String url;
	private String cpsUrl;
	private String webUrl;
	private String mobileUrl;

	public Product() {
	}

	/**
	 * Reads the columns named in columnIndexMap (column name to cursor index).
	 */
	public Product(Cursor cursor, HashMap<String, Integer> columnIndexMap) {
		// Only the columns named in the map are read; every other field stays null.
		HashMap<String, String> row = new HashMap<String, String>();
		for (String column : columnIndexMap.keySet()) {
			row.put(column, cursor.getString(columnIndexMap.get(column)));
		}
		fill(row);
	}

	private void fill(HashMap<String, String> row) {
		guid = row.get("guid");
		vid = row.get("vid");
		vendorName = row.get("vname");
		productId = row.get("id");
		name = row.get("name");
		url = row.get("url");
		cpsUrl = row.get("cps_url");
		topic = row.get("topic");
		fromChannelId = row.get("from_channelid");
		sinaWeiboId = row.get("sina_weibo_id");
		txWeiboId = row.get("tx_weibo_id");
		description = row.get("description");
		moneySymbol = row.get("money_symbol");
		priceText = row.get("price");
		status = row.get("status");
		createDate = parseDate(row.get("createdate"));
		modifyDate = parseDate(row.get("modifydate"));
		listTime = parseDate(row.get("list_time"));
		tagsText = row.get("tags");
		typesText = row.get("types");
		activitiesText = row.get("activities");
		categoriesText = row.get("categories");
		volume = row.get("volume");
		prValue = row.get("pr_value");
		videosJson = row.get("videos");
		imagesJson = row.get("images");
		taobaoAttributesJson = row.get("taobao_attributes");
		commentsJson = row.get("comments");
		webUrl = row.get("web_url");
		mobileUrl = row.get("mobile_url");
		sellerNick = row.get("seller_nick");

		// priceInfo and images are rebuilt on each fill, so they always follow the price and
		// images text just read.
		priceInfo = new PriceInfo(priceText);
		images = new ArrayList<ProductImage>();
		if (!TextUtils.isEmpty(imagesJson)) {
			try {
				JSONArray array = new JSONArray(imagesJson);
				for (int i = 0; i < array.length(); i++) {
					ProductImage image = new ProductImage();
					// An image element without "url" gets an empty url.
					image.url = array.getJSONObject(i).optString("url", "");
					images.add(image);
				}
			} catch (JSONException e) {
			}
		}
		if (!TextUtils.isEmpty(taobaoAttributesJson)) {
			try {
				// source stays null when the attributes are empty, malformed or have no "source"
				// key.
				source = new JSONObject(taobaoAttributesJson).optString("source", null);
			} catch (JSONException e) {
			}
		}
	}

	private static Date parseDate(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		try {
			// A new format on each call avoids sharing a SimpleDateFormat, which is not
			// thread-safe, between threads. Text that does not start with a date in this pattern
			// gives null.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String formatDate(Date date) {
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public String getUrl() {
		return url;
	}

	public String getCpsUrl() {
		return cpsUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	/**
	 * The link for a desktop browser: the web link, else the CPS link, else the plain link.
	 */
	public String getFinalUrl() {
		// For example, an empty webUrl with a set cpsUrl returns cpsUrl. When both are empty, url
		// is returned, and it may be null.
		if (!TextUtils.isEmpty(webUrl))
			return webUrl;
		if (!TextUtils.isEmpty(cpsUrl))
			return cpsUrl;
		return url;
	}

	/**
	 * The link for the phone: the mobile link, else the CPS link, else the plain link.
	 */
	public String getBestUrl() {
		// This uses the same fallback order as getFinalUrl, but with the mobile link first.
		if (!TextUtils.isEmpty(mobileUrl))
			return mobileUrl;
		if (!TextUtils.isEmpty(cpsUrl))
			return cpsUrl;
		return url;
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so null fields are left out and
			// fill reads them back as null.
			json.put("guid", guid);
			json.put("vid", vid);
			json.put("vname", vendorName);
			json.put("id", productId);
			json.put("name", name);
			json.put("url", url);
			json.put("cps_url", cpsUrl);
			json.put("topic", topic);
			json.put("from_channelid", fromChannelId);
			json.put("sina_weibo_id", sinaWeiboId);
			json.put("tx_weibo_id", txWeiboId);
			json.put("description", description);
			json.put("money_symbol", moneySymbol);
			json.put("price", priceText);
			json.put("status", status);
			json.put("createdate", formatDate(createDate));
			// Dates are written in the same pattern that parseDate reads back.
			json.put("modifydate", formatDate(modifyDate));
			json.put("list_time", formatDate(listTime));
			json.put("tags", tagsText);
			json.put("types", typesText);
			json.put("activities", activitiesText);
			json.put("categories", categoriesText);
			json.put("volume", volume);
			json.put("pr_value", prValue);
			json.put("videos", videosJson);
			json.put("images", imagesJson);
			json.put("taobao_attributes", taobaoAttributesJson);
			json.put("comments", commentsJson);
			json.put("web_url", webUrl);
			json.put("mobile_url", mobileUrl);
			json.put("seller_nick", sellerNick);
		} catch (JSONException e) {
		}
		return json.toString();
	}

	/**
	 * The product written by toJson, or null when the text is not a JSON object.
	 */
	public static Product fromJson(String text) {
		try {
			// Text that is not a JSON object throws here and is answered with null.
			JSONObject json = new JSONObject(text);
			HashMap<String, String> row = new HashMap<String, String>();
			JSONArray names = json.names();
			for (int i = 0; names != null && i < names.length(); i++) {
				String key = names.getString(i);
				// getString also turns non-string values into text, so numbers in hand-written
				// JSON still fill the fields.
				row.put(key, json.getString(key));
			}
			Product product = new Product();
			product.fill(row);
			return product;
		} catch (Exception e) {
			return null;
		}
	}
}
