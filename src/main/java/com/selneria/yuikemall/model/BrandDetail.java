/*
 * Models one brand: its seller and shop fields, social ids, links, counters, times, comma-joined
 * id strings, a subscription flag and two Product lists. fromJson() reads each key separately into
 * its field, and toJson() writes every field back under the same key. Numeric fields use their
 * type's MIN_VALUE and object fields use null as the "absent" value. reset() sets these values,
 * merge() copies only set fields from another BrandDetail, and toString() prints only set fields.
 * All four methods must stay in step when a field is added or renamed.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BrandDetail extends JsonEntity {

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#reset()
	 */
	@Override
	public void reset() {
		// Object fields go to null and numeric fields to MIN_VALUE. merge() and toString() read
		// exactly these values as "absent", so any field added here needs the same pairing in
		// merge(), toString(), toJson() and fromJson().
		taobaoSellerSid = null;
		taobaoSellerNick = null;
		taobaoSellerCid = null;
		taobaoShopTitle = null;
		taobaoShopUrl = null;
		weiboUserNick = null;
		// weiboUserId and the three time fields are long, so their marker is Long.MIN_VALUE rather
		// than Integer.MIN_VALUE. Using the wrong constant would make an unset field compare as
		// set.
		weiboUserId = Long.MIN_VALUE;
		mobileCpsUrl = null;
		pcCpsUrl = null;
		logoUrl = null;
		description = null;
		videlUrl = null;
		visitsCount = Integer.MIN_VALUE;
		commentsCount = Integer.MIN_VALUE;
		likesCount = Integer.MIN_VALUE;
		sharesCount = Integer.MIN_VALUE;
		newProductsCount = Integer.MIN_VALUE;
		newListTime = Long.MIN_VALUE;
		recommentProductIds = null;
		newCommentIds = null;
		newLikeUserIds = null;
		newShareUserIds = null;
		createdTime = Long.MIN_VALUE;
		modifiedTime = Long.MIN_VALUE;
		subscribed = null;
		products = null;
		recommentProducts = null;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#toJson()
	 */
	@Override
	public JSONObject toJson() {
		JSONObject j = new JSONObject();
		// Every field is put whether or not it is set, so numeric markers are written as their
		// MIN_VALUE numbers. A JSONException from one put is swallowed and the remaining keys are
		// still written.
		try {j.put("taobao_seller_sid", this.taobaoSellerSid);} catch (JSONException e) {}
		try {j.put("taobao_seller_nick", this.taobaoSellerNick);} catch (JSONException e) {}
		try {j.put("taobao_seller_cid", this.taobaoSellerCid);} catch (JSONException e) {}
		try {j.put("taobao_shop_title", this.taobaoShopTitle);} catch (JSONException e) {}
		try {j.put("taobao_shop_url", this.taobaoShopUrl);} catch (JSONException e) {}
		try {j.put("weibo_user_nick", this.weiboUserNick);} catch (JSONException e) {}
		try {j.put("weibo_user_id", this.weiboUserId);} catch (JSONException e) {}
		try {j.put("mobile_cps_url", this.mobileCpsUrl);} catch (JSONException e) {}
		try {j.put("pc_cps_url", this.pcCpsUrl);} catch (JSONException e) {}
		try {j.put("logo_url", this.logoUrl);} catch (JSONException e) {}
		try {j.put("description", this.description);} catch (JSONException e) {}
		// The key keeps the spelling videl_url, and fromJson() reads the same key. Changing it on
		// one side only would stop the value from round-tripping.
		try {j.put("videl_url", this.videlUrl);} catch (JSONException e) {}
		try {j.put("visits_count", this.visitsCount);} catch (JSONException e) {}
		try {j.put("comments_count", this.commentsCount);} catch (JSONException e) {}
		try {j.put("likes_count", this.likesCount);} catch (JSONException e) {}
		try {j.put("shares_count", this.sharesCount);} catch (JSONException e) {}
		try {j.put("new_products_count", this.newProductsCount);} catch (JSONException e) {}
		try {j.put("new_list_time", this.newListTime);} catch (JSONException e) {}
		// The id fields are copied as single strings; nothing in this class splits them into
		// separate ids.
		try {j.put("recomment_product_ids", this.recommentProductIds);} catch (JSONException e) {}
		try {j.put("new_comment_ids", this.newCommentIds);} catch (JSONException e) {}
		try {j.put("new_like_user_ids", this.newLikeUserIds);} catch (JSONException e) {}
		try {j.put("new_share_user_ids", this.newShareUserIds);} catch (JSONException e) {}
		try {j.put("created_time", this.createdTime);} catch (JSONException e) {}
		try {j.put("modified_time", this.modifiedTime);} catch (JSONException e) {}
		try {j.put("subscribed", this.subscribed);} catch (JSONException e) {}
		// Both product lists go through the inherited toJsonArray() helper, while fromJson() reads
		// them back with parseArray() and Product.class.
		try {j.put("products", toJsonArray(this.products));} catch (JSONException e) {}
		try {j.put("recomment_products", toJsonArray(this.recommentProducts));} catch (JSONException e) {}
		return j;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#merge(com.selneria.yuikemall.model.JsonEntity)
	 */
	@Override
	public void merge(JsonEntity j) {
		// Copies each field from r only when r has it set, meaning not null and not the MIN_VALUE
		// marker. For example, merging an object that carries only likes_count = 12 sets
		// likesCount to 12 and leaves every other field unchanged. Throws ClassCastException if j
		// is not a BrandDetail.
		BrandDetail r = (BrandDetail)j;
		if(r.taobaoSellerSid != null)
			this.taobaoSellerSid = r.taobaoSellerSid;
		if(r.taobaoSellerNick != null)
			this.taobaoSellerNick = r.taobaoSellerNick;
		if(r.taobaoSellerCid != null)
			this.taobaoSellerCid = r.taobaoSellerCid;
		if(r.taobaoShopTitle != null)
			this.taobaoShopTitle = r.taobaoShopTitle;
		if(r.taobaoShopUrl != null)
			this.taobaoShopUrl = r.taobaoShopUrl;
		if(r.weiboUserNick != null)
			this.weiboUserNick = r.weiboUserNick;
		if(r.weiboUserId != Long.MIN_VALUE)
			this.weiboUserId = r.weiboUserId;
		if(r.mobileCpsUrl != null)
			this.mobileCpsUrl = r.mobileCpsUrl;
		if(r.pcCpsUrl != null)
			this.pcCpsUrl = r.pcCpsUrl;
		if(r.logoUrl != null)
			this.logoUrl = r.logoUrl;
		if(r.description != null)
			this.description = r.description;
		if(r.videlUrl != null)
			this.videlUrl = r.videlUrl;
		// Only Integer.MIN_VALUE is skipped, so a count of 0 is a real value and does overwrite.
		if(r.visitsCount != Integer.MIN_VALUE)
			this.visitsCount = r.visitsCount;
		if(r.commentsCount != Integer.MIN_VALUE)
			this.commentsCount = r.commentsCount;
		if(r.likesCount != Integer.MIN_VALUE)
			this.likesCount = r.likesCount;
		if(r.sharesCount != Integer.MIN_VALUE)
			this.sharesCount = r.sharesCount;
		if(r.newProductsCount != Integer.MIN_VALUE)
			this.newProductsCount = r.newProductsCount;
		if(r.newListTime != Long.MIN_VALUE)
			this.newListTime = r.newListTime;
		if(r.recommentProductIds != null)
			this.recommentProductIds = r.recommentProductIds;
		if(r.newCommentIds != null)
			this.newCommentIds = r.newCommentIds;
		if(r.newLikeUserIds != null)
			this.newLikeUserIds = r.newLikeUserIds;
		if(r.newShareUserIds != null)
			this.newShareUserIds = r.newShareUserIds;
		if(r.createdTime != Long.MIN_VALUE)
			this.createdTime = r.createdTime;
		if(r.modifiedTime != Long.MIN_VALUE)
			this.modifiedTime = r.modifiedTime;
		// Only null is skipped, so subscribed = false from r still replaces a stored true.
		if(r.subscribed != null)
			this.subscribed = r.subscribed;
		// Both lists are taken by reference, not copied, so later edits through either object's
		// list are seen by both.
		if(r.products != null)
			this.products = r.products;
		if(r.recommentProducts != null)
			this.recommentProducts = r.recommentProducts;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#fromJson(com.selneria.json.JSONObject)
	 */
	@Override
	public void fromJson(JSONObject j) {
		// Each key sits in its own try block. When a key is absent or cannot be read as the
		// requested type, the JSONException is dropped and that field keeps its value, for example
		// the marker from reset(), while the following keys still load.
		try {this.taobaoSellerSid = j.getString("taobao_seller_sid");} catch (JSONException e) {}
		try {this.taobaoSellerNick = j.getString("taobao_seller_nick");} catch (JSONException e) {}
		try {this.taobaoSellerCid = j.getString("taobao_seller_cid");} catch (JSONException e) {}
		try {this.taobaoShopTitle = j.getString("taobao_shop_title");} catch (JSONException e) {}
		try {this.taobaoShopUrl = j.getString("taobao_shop_url");} catch (JSONException e) {}
		try {this.weiboUserNick = j.getString("weibo_user_nick");} catch (JSONException e) {}
		// Ids and times are read with getLong into long fields, and counts with getInt into int
		// fields.
		try {this.weiboUserId = j.getLong("weibo_user_id");} catch (JSONException e) {}
		try {this.mobileCpsUrl = j.getString("mobile_cps_url");} catch (JSONException e) {}
		try {this.pcCpsUrl = j.getString("pc_cps_url");} catch (JSONException e) {}
		try {this.logoUrl = j.getString("logo_url");} catch (JSONException e) {}
		try {this.description = j.getString("description");} catch (JSONException e) {}
		try {this.videlUrl = j.getString("videl_url");} catch (JSONException e) {}
		try {this.visitsCount = j.getInt("visits_count");} catch (JSONException e) {}
		try {this.commentsCount = j.getInt("comments_count");} catch (JSONException e) {}
		try {this.likesCount = j.getInt("likes_count");} catch (JSONException e) {}
		try {this.sharesCount = j.getInt("shares_count");} catch (JSONException e) {}
		try {this.newProductsCount = j.getInt("new_products_count");} catch (JSONException e) {}
		try {this.newListTime = j.getLong("new_list_time");} catch (JSONException e) {}
		try {this.recommentProductIds = j.getString("recomment_product_ids");} catch (JSONException e) {}
		try {this.newCommentIds = j.getString("new_comment_ids");} catch (JSONException e) {}
		try {this.newLikeUserIds = j.getString("new_like_user_ids");} catch (JSONException e) {}
		try {this.newShareUserIds = j.getString("new_share_user_ids");} catch (JSONException e) {}
		try {this.createdTime = j.getLong("created_time");} catch (JSONException e) {}
		try {this.modifiedTime = j.getLong("modified_time");} catch (JSONException e) {}
		// The boolean from getBoolean is boxed into the Boolean field. If the key is missing, the
		// field keeps null or its earlier value.
		try {this.subscribed = j.getBoolean("subscribed");} catch (JSONException e) {}
		// If the key is missing, getJSONArray throws before parseArray() runs, so the list keeps
		// its earlier value rather than becoming empty.
		try {this.products = parseArray(j.getJSONArray("products"), Product.class);} catch (JSONException e) {}
		try {this.recommentProducts = parseArray(j.getJSONArray("recomment_products"), Product.class);} catch (JSONException e) {}
	}

	/**
	 * @return the TaobaoSellerSid
	 */
	public String getTaobaoSellerSid() {
		// Returns null unless fromJson() or merge() has set it since the last reset().
		return taobaoSellerSid;
	}
	/**
	 * @return the logoUrl
	 */
	public String getLogoUrl() {
		return logoUrl;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return the likesCount
	 */
	public int getLikesCount() {
		// Can return Integer.MIN_VALUE, the unset marker, rather than a real count, so callers
		// that compare or display it need to test for that value first.
		return likesCount;
	}
	/**
	 * @return the newProductsCount
	 */
	public int getNewProductsCount() {
		return newProductsCount;
	}
	/**
	 * @return the createdTime
	 */
	public long getCreatedTime() {
		// Returned as the raw long read from created_time; no unit conversion happens here.
		return createdTime;
	}
	/**
	 * @return the modifiedTime
	 */
	public long getModifiedTime() {
		return modifiedTime;
	}
	/**
	 * @return the products
	 */
	public ArrayList<Product> getProducts() {
		// Returns the stored list itself, so a caller editing it changes this object's data.
		return products;
	}

	private String taobaoSellerSid;//		淘宝卖家id
	private String taobaoSellerNick;//		淘宝卖家昵称
	private String taobaoSellerCid;//		淘宝卖家所属class category

	private String taobaoShopTitle;//		淘宝店铺名称
	private String taobaoShopUrl;//		淘宝店铺地址

	private String weiboUserNick;//		微博名称
	private long weiboUserId;//		微博id

	private String mobileCpsUrl;//		无线CPS地址
	private String pcCpsUrl;//		PC端CPS地址
	private String logoUrl;//		品牌Logo

	private String description;//		品牌介绍
	private String videlUrl;//		品牌视频地址
	private int visitsCount;//		访问量

	private int commentsCount;//		评论数
	private int likesCount;//		喜欢数
	private int sharesCount;//		分享数

	private int newProductsCount;//		新品数
	private long newListTime;//		新品看到列表的时间

	private String recommentProductIds;//		推荐商品id，逗号分隔字符串
	private String newCommentIds;//		新评论id，逗号分隔字符串
	private String newLikeUserIds;//		新喜欢的用户id，逗号分隔字符串
	private String newShareUserIds;//		新分享的用户id，逗号分隔字符串
	private long createdTime;//		品牌加入时间
	private long modifiedTime;//		品牌修改时间
	/**
	 * Declared as a Boolean object rather than boolean so that null can mean "not known", apart
	 * from true and false.
	 */
	private Boolean subscribed;//		用户是否已订阅品牌
	private ArrayList<Product> products;//		品牌商品
	private ArrayList<Product> recommentProducts;//		精选商品

	/**
	 * Writes one "key: value" line per set field, using the JSON key names. For each product list
	 * it prints the size and, when the list is non-empty, only the first Product's own toString()
	 * between marker lines.
	 */
	public String toString() {
		StringBuilder j = new StringBuilder("=== class BrandDetail ===\n");
		if(this.taobaoSellerSid != null)
			j.append("taobao_seller_sid: " + this.taobaoSellerSid+"\n");
		if(this.taobaoSellerNick != null)
			j.append("taobao_seller_nick: " + this.taobaoSellerNick+"\n");
		if(this.taobaoSellerCid != null)
			j.append("taobao_seller_cid: " + this.taobaoSellerCid+"\n");
		if(this.taobaoShopTitle != null)
			j.append("taobao_shop_title: " + this.taobaoShopTitle+"\n");
		if(this.taobaoShopUrl != null)
			j.append("taobao_shop_url: " + this.taobaoShopUrl+"\n");
		if(this.weiboUserNick != null)
			j.append("weibo_user_nick: " + this.weiboUserNick+"\n");
		if(this.weiboUserId != Long.MIN_VALUE)
			j.append("weibo_user_id: " + this.weiboUserId+"\n");
		if(this.mobileCpsUrl != null)
			j.append("mobile_cps_url: " + this.mobileCpsUrl+"\n");
		if(this.pcCpsUrl != null)
			j.append("pc_cps_url: " + this.pcCpsUrl+"\n");
		if(this.logoUrl != null)
			j.append("logo_url: " + this.logoUrl+"\n");
		if(this.description != null)
			j.append("description: " + this.description+"\n");
		if(this.videlUrl != null)
			j.append("videl_url: " + this.videlUrl+"\n");
		if(this.visitsCount != Integer.MIN_VALUE)
			j.append("visits_count: " + this.visitsCount+"\n");
		if(this.commentsCount != Integer.MIN_VALUE)
			j.append("comments_count: " + this.commentsCount+"\n");
		if(this.likesCount != Integer.MIN_VALUE)
			j.append("likes_count: " + this.likesCount+"\n");
		if(this.sharesCount != Integer.MIN_VALUE)
			j.append("shares_count: " + this.sharesCount+"\n");
		if(this.newProductsCount != Integer.MIN_VALUE)
			j.append("new_products_count: " + this.newProductsCount+"\n");
		if(this.newListTime != Long.MIN_VALUE)
			j.append("new_list_time: " + this.newListTime+"\n");
		if(this.recommentProductIds != null)
			j.append("recomment_product_ids: " + this.recommentProductIds+"\n");
		if(this.newCommentIds != null)
			j.append("new_comment_ids: " + this.newCommentIds+"\n");
		if(this.newLikeUserIds != null)
			j.append("new_like_user_ids: " + this.newLikeUserIds+"\n");
		if(this.newShareUserIds != null)
			j.append("new_share_user_ids: " + this.newShareUserIds+"\n");
		if(this.createdTime != Long.MIN_VALUE)
			j.append("created_time: " + this.createdTime+"\n");
		if(this.modifiedTime != Long.MIN_VALUE)
			j.append("modified_time: " + this.modifiedTime+"\n");
		if(this.subscribed != null)
			j.append("subscribed: " + this.subscribed+"\n");
		if(this.products != null )
		{
			j.append("products<class Product> size: " + this.products.size()+"\n");
			if(this.products.size() > 0)
			{
				j.append("--- the first Product begin ---\n");
				// get(0) runs only after size() > 0, so an empty list produces just its size line.
				Product o = this.products.get(0);
				j.append(o.toString()+"\n");
				j.append("--- the first Product end -----\n");
			}
		}
		if(this.recommentProducts != null )
		{
			j.append("recomment_products<class Product> size: " + this.recommentProducts.size()+"\n");
			if(this.recommentProducts.size() > 0)
			{
				j.append("--- the first Product begin ---\n");
				Product o = this.recommentProducts.get(0);
				j.append(o.toString()+"\n");
				j.append("--- the first Product end -----\n");
			}
		}
		// trim() removes the newline left by the last appended line.
		return j.toString().trim();
	}
	private static final long serialVersionUID = -7640376757324229996L;
}
