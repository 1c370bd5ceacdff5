/*
 * Models one activity: ids, seller data, title, image, link, start, end and creation times,
 * counters, latest comment, like and share ids, liking users, paging cursors and products, with
 * conversion to and from JSONObject. Each field has an unset mark: Long.MIN_VALUE for longs,
 * Integer.MIN_VALUE for ints and null for strings and lists, and reset writes these marks back.
 * fromJson fills fields key by key, merge copies in only the other object's fields that are off
 * their mark, and toString prints only set fields. toJson, fromJson and toString use identical key
 * strings, so renaming a key means changing it in all three.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 一个活动
 *
 */
public class ActivityX extends JsonEntity {
	
	private long activityId;							// 活动id
	private String taobaoSellerIds;                   // 淘宝卖家id
	private String taobaoSellerNicks;					// 涉及到的卖家昵称
	private String title;								// 活动标题
	private String picUrl;							// 活动封面图片url
	private String description;						// 活动的描述
	private String url;								// 活动链接
	private long startTime;							// 开始时间
	private long endTime;								// 结束时间
	/**
	 * Kept as the raw string from JSON; nothing in this class splits it into separate ids.
	 */
	private String taobaoNumIids;						// 淘宝商品id
	private int activityType;                         // 活动类型
	private int visitsCount;							// 访问次数
	private int commentsCount;						// 评论数
	private int likesCount;							// 点赞数
	private int sharesCount;							// 转发数
	private String newCommentIds;						// 最新评论的id
	private String newLikeUserIds;					// 最新点赞用户的id
	private String newShareUserIds;					// 最新转发用户的id
	private long createdTime;							// 创建时间
	/**
	 * Filled independently of newLikeUserIds; no method here keeps the two consistent with each
	 * other.
	 */
	private ArrayList<User> newLikeUsers;				// 最新点赞用户
	private int nextCursor;                           // 下一页的游标
	private int previousCursor;                       // 上一页的游标
	private ArrayList<Product> products;              // 商品数据
	
	/**
	 * 恢复默认值
	 */
	@Override
	public void reset() {
		// An id or time that truly equals Long.MIN_VALUE is treated as absent by merge and
		// toString, the same as a missing one.
		activityId = Long.MIN_VALUE;
		taobaoSellerIds = null;
		taobaoSellerNicks = null;
		title = null;
		picUrl = null;
		description = null;
		url = null;
		startTime = Long.MIN_VALUE;
		endTime = Long.MIN_VALUE;
		taobaoNumIids = null;
		// Only Integer.MIN_VALUE means absent; a count of 0 is a real value that merge copies and
		// toString prints.
		activityType = Integer.MIN_VALUE;
		visitsCount = Integer.MIN_VALUE;
		commentsCount = Integer.MIN_VALUE;
		likesCount = Integer.MIN_VALUE;
		sharesCount = Integer.MIN_VALUE;
		newCommentIds = null;
		newLikeUserIds = null;
		newShareUserIds = null;
		createdTime = Long.MIN_VALUE;
		// Lists go back to null rather than being emptied, so toString prints no size line for
		// them and merge from this object leaves the target's lists alone.
		newLikeUsers = null;
		nextCursor = Integer.MIN_VALUE;
		previousCursor = Integer.MIN_VALUE;
		products = null;
	}
	
	@Override
	public JSONObject toJson() {
		// In org.json a put with a null value removes the key, so unset strings are left out,
		// while unset numbers are written as their mark. For example, after reset the result has
		// "id": -9223372036854775808 and no "title" key.
		JSONObject object = new JSONObject();
		
		// 活动id
		try {object.put("id", activityId);} catch (JSONException e) {}
		
		// 淘宝卖家id
		try {object.put("taobao_seller_ids", taobaoSellerIds);} catch (JSONException e) {}
		
		// 涉及到的卖家昵称
		try {object.put("taobao_seller_nicks", taobaoSellerNicks);} catch (JSONException e) {}
		
		// 活动标题
		try {object.put("title", title);} catch (JSONException e) {}
		
		// 活动封面图片url
		try {object.put("pic_url", picUrl);} catch (JSONException e) {}
		
		// 活动的描述
		try {object.put("descritption", description);} catch (JSONException e) {}
		
		// 活动链接
		try {object.put("url", url);} catch (JSONException e) {}
		
		// 开始时间
		try {object.put("start_time", startTime);} catch (JSONException e) {}
		
		// 结束时间
		try {object.put("end_time", endTime);} catch (JSONException e) {}
		
		// 淘宝商品id
		try {object.put("taobao_num_iids", taobaoNumIids);} catch (JSONException e) {}
		
		// 活动类型
		try {object.put("activity_type", activityType);} catch (JSONException e) {}
		
		// 访问次数
		try {object.put("visits_count", visitsCount);} catch (JSONException e) {}
		
		// 评论数
		try {object.put("comments_count", commentsCount);} catch (JSONException e) {}
		
		// 点赞数
		try {object.put("likes_count", likesCount);} catch (JSONException e) {}
		
		// 转发数
		try {object.put("shares_count", sharesCount);} catch (JSONException e) {}
		
		// 最新评论的id
		try {object.put("new_comment_ids", newCommentIds);} catch (JSONException e) {}
		
		// 最新点赞用户的id
		try {object.put("new_like_user_ids", newLikeUserIds);} catch (JSONException e) {}
		
		// 最新转发用户的id
		try {object.put("new_share_user_ids", newShareUserIds);} catch (JSONException e) {}
		
		// 创建时间
		try {object.put("created_time", createdTime);} catch (JSONException e) {}
		
		// 最新点赞用户
		try {object.put("new_like_users", toJsonArray(newLikeUsers));} catch (JSONException e) {}
		
		// 下一页的游标
		try {object.put("next_cursor", nextCursor);} catch (JSONException e) {}
		
		// 上一页的游标
		try {object.put("previous_cursor", previousCursor);} catch (JSONException e) {}
		
		// 商品数据
		try {object.put("products", toJsonArray(products));} catch (JSONException e) {}
		
		// A new JSONObject is built on every call, so changing the result does not change this
		// activity.
		return object;
	}
	
	/**
	 * 从另一个对象合并值到本对象，只会更新非默认值的属性，更新完成后只需引用本对象即可，不需引用另一个对象。
	 */
	@Override
	public void merge(JsonEntity another) {
		// The cast throws ClassCastException if another is not an ActivityX. Lists are assigned by
		// reference and end up shared by both objects. Merge can never put a field back to unset.
		// For example, with this.likesCount 5, a temp value of Integer.MIN_VALUE keeps 5, while a
		// temp value of 0 sets 0.
		ActivityX temp = (ActivityX)another;
		
		// 活动id
		if (temp.activityId != Long.MIN_VALUE) this.activityId = temp.activityId;
		
		// 淘宝卖家id
		if (temp.taobaoSellerIds != null) this.taobaoSellerIds = temp.taobaoSellerIds;
		
		// 涉及到的卖家昵称
		if (temp.taobaoSellerNicks != null) this.taobaoSellerNicks = temp.taobaoSellerNicks;
		
		// 活动标题
		if (temp.title != null) this.title = temp.title;
		
		// 活动封面图片url
		if (temp.picUrl != null) this.picUrl = temp.picUrl;
		
		// 活动的描述
		if (temp.description != null) this.description = temp.description;
		
		// 活动链接
		if (temp.url != null) this.url = temp.url;
		
		// 开始时间
		if (temp.startTime != Long.MIN_VALUE) this.startTime = temp.startTime;
		
		// 结束时间
		if (temp.endTime != Long.MIN_VALUE) this.endTime = temp.endTime;
		
		// 淘宝商品id
		if (temp.taobaoNumIids != null) this.taobaoNumIids = temp.taobaoNumIids;
		
		// 活动类型
		if (temp.activityType != Integer.MIN_VALUE) this.activityType = temp.activityType;
		
		// 访问次数
		if (temp.visitsCount != Integer.MIN_VALUE) this.visitsCount = temp.visitsCount;
		
		// 评论数
		if (temp.commentsCount != Integer.MIN_VALUE) this.commentsCount = temp.commentsCount;
		
		// 点赞数
		if (temp.likesCount != Integer.MIN_VALUE) this.likesCount = temp.likesCount;
		
		// 转发数
		if (temp.sharesCount != Integer.MIN_VALUE) this.sharesCount = temp.sharesCount;
		
		// 最新评论的id
		if (temp.newCommentIds != null) this.newCommentIds = temp.newCommentIds;
		
		// 最新点赞用户的id
		if (temp.newLikeUserIds != null) this.newLikeUserIds = temp.newLikeUserIds;
		
		// 最新转发用户的id
		if (temp.newShareUserIds != null) this.newShareUserIds = temp.newShareUserIds;
		
		// 创建时间
		if (temp.createdTime != Long.MIN_VALUE) this.createdTime = temp.createdTime;
		
		// 最新点赞用户
		if (temp.newLikeUsers != null) this.newLikeUsers = temp.newLikeUsers;
		
		// 下一页的游标
		if (temp.nextCursor != Integer.MIN_VALUE) this.nextCursor = temp.nextCursor;
		
		// 上一页的游标
		if (temp.previousCursor != Integer.MIN_VALUE) this.previousCursor = temp.previousCursor;
		
		// 商品数据
		if (temp.products != null) this.products = temp.products;
	}
	
	/**
	 * Every key has its own try, so a missing or unreadable value leaves that field unchanged and
	 * reading goes on with the next key. For example, reading {"id": 7, "title": "x"} into a reset
	 * object sets activityId 7 and title "x", and every other field keeps its mark. The
	 * description key here is the same string toJson writes, so a round trip keeps it.
	 */
	@Override
	public void fromJson(JSONObject object) {
		
		// 活动id
		try {activityId = object.getLong("id");} catch (JSONException e) {}
		
		// 淘宝卖家id
		try {taobaoSellerIds = object.getString("taobao_seller_ids");} catch (JSONException e) {}
		
		// 涉及到的卖家昵称
		try {taobaoSellerNicks = object.getString("taobao_seller_nicks");} catch (JSONException e) {}
		
		// 活动标题
		try {title = object.getString("title");} catch (JSONException e) {}
		
		// 活动封面图片url
		try {picUrl = object.getString("pic_url");} catch (JSONException e) {}
		
		// 活动的描述
		try {description = object.getString("descritption");} catch (JSONException e) {}
		
		// 活动链接
		try {url = object.getString("url");} catch (JSONException e) {}
		
		// 开始时间
		try {startTime = object.getLong("start_time");} catch (JSONException e) {}
		
		// 结束时间
		try {endTime = object.getLong("end_time");} catch (JSONException e) {}
		
		// 淘宝商品id
		try {taobaoNumIids = object.getString("taobao_num_iids");} catch (JSONException e) {}
		
		// 活动类型
		try {activityType = object.getInt("activity_type");} catch (JSONException e) {}
		
		// 访问次数
		try {visitsCount = object.getInt("visits_count");} catch (JSONException e) {}
		
		// 评论数
		try {commentsCount = object.getInt("comments_count");} catch (JSONException e) {}
		
		// 点赞数
		try {likesCount = object.getInt("likes_count");} catch (JSONException e) {}
		
		// 转发数
		try {sharesCount = object.getInt("shares_count");} catch (JSONException e) {}
		
		// 最新评论的id
		try {newCommentIds = object.getString("new_comment_ids");} catch (JSONException e) {}
		
		// 最新点赞用户的id
		try {newLikeUserIds = object.getString("new_like_user_ids");} catch (JSONException e) {}
		
		// 最新转发用户的id
		try {newShareUserIds = object.getString("new_share_user_ids");} catch (JSONException e) {}
		
		// 创建时间
		try {createdTime = object.getLong("created_time");} catch (JSONException e) {}
		
		// 最新点赞用户
		try {newLikeUsers = parseArray(object.getJSONArray("new_like_users"), User.class);} catch (JSONException e) {}
		
		// 下一页的游标
		try {nextCursor = object.getInt("next_cursor");} catch (JSONException e) {}
		
		// 上一页的游标
		try {previousCursor = object.getInt("previous_cursor");} catch (JSONException e) {}
		
		// 商品数据
		try {products = parseArray(object.getJSONArray("products"), Product.class);} catch (JSONException e) {}
	}
	
	/**
	 * Returns Long.MIN_VALUE when no id was read or merged.
	 */
	public long getId() {
		return this.activityId;
	}
	
	public String getTaobaoSellerNicks() {
		return this.taobaoSellerNicks;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public String getPicUrl() {
		return this.picUrl;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * Returns the value exactly as read from JSON, or Long.MIN_VALUE when none was read; no time
	 * conversion is done here.
	 */
	public long getStartTime() {
		return this.startTime;
	}
	
	public long getEndTime() {
		return this.endTime;
	}
	
	/**
	 * Returns Integer.MIN_VALUE when absent, so a caller that shows or adds this count has to
	 * check for that value first.
	 */
	public int getLikesCount() {
		return this.likesCount;
	}
	
	public int getSharesCount() {
		return this.sharesCount;
	}
	
	@Override
	public String toString() {
		// Only fields off their mark are printed. Each list prints its size and, if it is not
		// empty, only its first element, using that element's own toString.
		StringBuilder sb = new StringBuilder("=== class Activityx ===\n");
		// 活动id
		if (this.activityId != Long.MIN_VALUE) sb.append("id: " + this.activityId + "\n");
		// 淘宝卖家id
		if (this.taobaoSellerIds != null) sb.append("taobao_seller_ids: " + this.taobaoSellerIds + "\n");
		// 涉及到的卖家昵称
		if (this.taobaoSellerNicks != null) sb.append("taobao_seller_nicks: " + this.taobaoSellerNicks + "\n");
		// 活动标题
		if (this.title != null) sb.append("title: " + this.title + "\n");
		// 活动封面图片url
		if (this.picUrl != null) sb.append("pic_url: " + this.picUrl + "\n");
		// 活动的描述
		if (this.description != null) sb.append("descritption: " + this.description + "\n");
		// 活动链接
		if (this.url != null) sb.append("url: " + this.url + "\n");
		// 开始时间
		if (this.startTime != Long.MIN_VALUE) sb.append("start_time: " + this.startTime + "\n");
		// 结束时间
		if (this.endTime != Long.MIN_VALUE) sb.append("end_time: " + this.endTime + "\n");
		// 淘宝商品id
		if (this.taobaoNumIids != null) sb.append("taobao_num_iids: " + this.taobaoNumIids + "\n");
		// 活动类型
		if (this.activityType != Integer.MIN_VALUE) sb.append("activity_type: " + this.activityType + "\n");
		// 访问次数
		if (this.visitsCount != Integer.MIN_VALUE) sb.append("visits_count: " + this.visitsCount + "\n");
		// 评论数
		if (this.commentsCount != Integer.MIN_VALUE) sb.append("comments_count: " + this.commentsCount + "\n");
		// 点赞数
		if (this.likesCount != Integer.MIN_VALUE) sb.append("likes_count: " + this.likesCount + "\n");
		// 转发数
		if (this.sharesCount != Integer.MIN_VALUE) sb.append("shares_count: " + this.sharesCount + "\n");
		// 最新评论的id
		if (this.newCommentIds != null) sb.append("new_comment_ids: " + this.newCommentIds + "\n");
		// 最新点赞用户的id
		if (this.newLikeUserIds != null) sb.append("new_like_user_ids: " + this.newLikeUserIds + "\n");
		// 最新转发用户的id
		if (this.newShareUserIds != null) sb.append("new_share_user_ids: " + this.newShareUserIds + "\n");
		// 创建时间
		if (this.createdTime != Long.MIN_VALUE) sb.append("created_time: " + this.createdTime + "\n");
		// 最新点赞用户
		if (this.newLikeUsers != null) {
			// With two liking users this prints "size: 2" and the first user's text between the
			// begin and end markers; the second user is not shown.
			sb.append("new_like_users<class User> size: " + this.newLikeUsers.size() + "\n");
			if (this.newLikeUsers.size() > 0) {
				sb.append("--- the first User begin ---\n");
				sb.append(this.newLikeUsers.get(0).toString() + "\n");
				sb.append("--- the first User end -----\n");
			}
		}
		// 下一页的游标
		if (this.nextCursor != Integer.MIN_VALUE) sb.append("next_cursor: " + this.nextCursor + "\n");
		// 上一页的游标
		if (this.previousCursor != Integer.MIN_VALUE) sb.append("previous_cursor: " + this.previousCursor + "\n");
		// 商品数据
		if (this.products != null) {
			sb.append("products<class Product> size: " + this.products.size() + "\n");
			if (this.products.size() > 0) {
				sb.append("--- the first Product begin ---\n");
				sb.append(this.products.get(0).toString() + "\n");
				sb.append("--- the first Product end -----\n");
			}
		}
		// trim removes the newline left after the last appended line.
		return sb.toString().trim();
	}

	private static final long serialVersionUID = 6646634535480590757L;
}
