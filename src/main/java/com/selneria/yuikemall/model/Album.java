/*
 * Models one album: its id, seller data, the owning user's numeric id, type, string id, name and
 * avatar, title, cover, counters, latest comment, like and share ids, creation and modification
 * times, liking users, latest comments, paging cursors and products, with conversion to and from
 * JSONObject. Each field has an unset mark that reset writes back: Long.MIN_VALUE for longs,
 * Integer.MIN_VALUE for ints and null for strings and lists. fromJson fills fields key by key and
 * leaves unreadable keys untouched, and merge copies in only the other album's fields that are off
 * their mark. toString lists only set fields. The public selected flag sits outside all of this:
 * no method here reads or writes it.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 专辑
 *
 */
public class Album extends JsonEntity {
	
	private long albumId;                             // 专辑id
	private String taobaoSellerIds;                   // 淘宝卖家id
	private String taobaoSellerNicks;                 // 涉及到的卖家昵称
	/**
	 * Separate from the string userId; each is read, merged and written under its own key, and
	 * nothing ties the two together.
	 */
	private long ykUserId;                            // 用户id
	private int userType;                             // 用户类型
	private String userId;                            // 用户标识
	private String userName;                          // 用户名字
	private String userImageUrl;                      // 用户头像
	private String title;                            // 专辑标题
	private String picUrl;                           // 专辑封面图片url
	private String taobaoNumIids;                     // 淘宝商品id
	private int visitsCount;                          // 访问次数
	private int commentsCount;                        // 评论数
	private int likesCount;                           // 点赞数
	private int sharesCount;                          // 转发数
	private String newCommentIds;                     // 最新评论的id
	private String newLikeUserIds;                    // 最新点赞用户的id
	private String newShareUserIds;                   // 最新转发用户的id
	private long createdTime;                         // 创建时间
	private long modifiedTime;                        // 最后修改时间
	/**
	 * Filled independently of newLikeUserIds, and newComments independently of newCommentIds; no
	 * method here checks that they agree.
	 */
	private ArrayList<User> newLikeUsers;             // 最新点赞用户
	private ArrayList<Comment> newComments;			    // 最新评论
	private int nextCursor;                           // 下一页的游标
	private int previousCursor;                       // 上一页的游标
	private ArrayList<Product> products;              // 商品数据
	/**
	 * reset, merge, toJson, fromJson and toString never touch this flag. It keeps its value across
	 * a reset or merge, is absent from JSON, and standard Java serialization skips it.
	 */
	public transient boolean selected;                // 界面上的选中状态，不序列化
	
	/**
	 * 恢复默认值
	 */
	@Override
	public void reset() {
		// Numbers that truly equal their mark are treated as absent, the same as missing ones.
		// Lists are set to null rather than emptied.
		albumId = Long.MIN_VALUE;
		taobaoSellerIds = null;
		taobaoSellerNicks = null;
		ykUserId = Long.MIN_VALUE;
		userType = Integer.MIN_VALUE;
		userId = null;
		userName = null;
		userImageUrl = null;
		title = null;
		picUrl = null;
		taobaoNumIids = null;
		visitsCount = Integer.MIN_VALUE;
		commentsCount = Integer.MIN_VALUE;
		likesCount = Integer.MIN_VALUE;
		sharesCount = Integer.MIN_VALUE;
		newCommentIds = null;
		newLikeUserIds = null;
		newShareUserIds = null;
		createdTime = Long.MIN_VALUE;
		modifiedTime = Long.MIN_VALUE;
		newLikeUsers = null;
		newComments = null;
		nextCursor = Integer.MIN_VALUE;
		previousCursor = Integer.MIN_VALUE;
		products = null;
	}
	
	/**
	 * org.json removes the key when put gets a null value, so unset strings are left out, while
	 * unset numbers are written as their mark. For example, after reset "visits_count" is written
	 * as -2147483648 and "title" is absent. Reading that JSON back with fromJson gives the same
	 * marks.
	 */
	@Override
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		
		// 专辑id
		try {object.put("id", albumId);} catch (JSONException e) {}
		
		// 淘宝卖家id
		try {object.put("taobao_seller_ids", taobaoSellerIds);} catch (JSONException e) {}
		
		// 涉及到的卖家昵称
		try {object.put("taobao_seller_nicks", taobaoSellerNicks);} catch (JSONException e) {}
		
		// 用户id
		try {object.put("yk_user_id", ykUserId);} catch (JSONException e) {}
		
		// 用户类型
		try {object.put("user_type", userType);} catch (JSONException e) {}
		
		// 用户标识
		try {object.put("user_id", userId);} catch (JSONException e) {}
		
		// 用户名字
		try {object.put("user_name", userName);} catch (JSONException e) {}
		
		// 用户头像
		try {object.put("user_image_url", userImageUrl);} catch (JSONException e) {}
		
		// 专辑标题
		try {object.put("title", title);} catch (JSONException e) {}
		
		// 专辑封面图片url
		try {object.put("pic_url", picUrl);} catch (JSONException e) {}
		
		// 淘宝商品id
		try {object.put("taobao_num_iids", taobaoNumIids);} catch (JSONException e) {}
		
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
		
		// 最后修改时间
		try {object.put("modified_time", modifiedTime);} catch (JSONException e) {}
		
		// 最新点赞用户
		try {object.put("new_like_users", toJsonArray(newLikeUsers));} catch (JSONException e) {}
		
		// 最新评论
		try {object.put("new_comments", toJsonArray(newComments));} catch (JSONException e) {}
		
		// 下一页的游标
		try {object.put("next_cursor", nextCursor);} catch (JSONException e) {}
		
		// 上一页的游标
		try {object.put("previous_cursor", previousCursor);} catch (JSONException e) {}
		
		// 商品数据
		try {object.put("products", toJsonArray(products));} catch (JSONException e) {}
		
		// The JSONObject is new on each call and is not kept by the album.
		return object;
	}
	
	/**
	 * 从另一个对象合并值到本对象，只会更新非默认值的属性，更新完成后只需引用本对象即可，不需引用另一个对象。
	 */
	@Override
	public void merge(JsonEntity another) {
		// The cast throws ClassCastException for any type other than Album. All three lists are
		// assigned by reference, so both albums share them afterwards. A field can be changed but
		// never cleared through merge. For example, with this.modifiedTime 100, a temp value of
		// Long.MIN_VALUE keeps 100, and a temp value of 200 gives 200.
		Album temp = (Album)another;
		
		// 专辑id
		if (temp.albumId != Long.MIN_VALUE) this.albumId = temp.albumId;
		
		// 淘宝卖家id
		if (temp.taobaoSellerIds != null) this.taobaoSellerIds = temp.taobaoSellerIds;
		
		// 涉及到的卖家昵称
		if (temp.taobaoSellerNicks != null) this.taobaoSellerNicks = temp.taobaoSellerNicks;
		
		// 用户id
		if (temp.ykUserId != Long.MIN_VALUE) this.ykUserId = temp.ykUserId;
		
		// 用户类型
		if (temp.userType != Integer.MIN_VALUE) this.userType = temp.userType;
		
		// 用户标识
		if (temp.userId != null) this.userId = temp.userId;
		
		// 用户名字
		if (temp.userName != null) this.userName = temp.userName;
		
		// 用户头像
		if (temp.userImageUrl != null) this.userImageUrl = temp.userImageUrl;
		
		// 专辑标题
		if (temp.title != null) this.title = temp.title;
		
		// 专辑封面图片url
		if (temp.picUrl != null) this.picUrl = temp.picUrl;
		
		// 淘宝商品id
		if (temp.taobaoNumIids != null) this.taobaoNumIids = temp.taobaoNumIids;
		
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
		
		// 最后修改时间
		if (temp.modifiedTime != Long.MIN_VALUE) this.modifiedTime = temp.modifiedTime;
		
		// 最新点赞用户
		if (temp.newLikeUsers != null) this.newLikeUsers = temp.newLikeUsers;
		
		// 最新评论
		if (temp.newComments != null) this.newComments = temp.newComments;
		
		// 下一页的游标
		if (temp.nextCursor != Integer.MIN_VALUE) this.nextCursor = temp.nextCursor;
		
		// 上一页的游标
		if (temp.previousCursor != Integer.MIN_VALUE) this.previousCursor = temp.previousCursor;
		
		// 商品数据
		if (temp.products != null) this.products = temp.products;
	}
	
	/**
	 * Every key has its own try, so a missing or wrongly typed value only skips that field. Fields
	 * without a key keep their earlier value, so calling reset first clears what a previous read
	 * left behind. For example, {"id": 3, "likes_count": 9} sets albumId 3 and likesCount 9 and
	 * touches nothing else.
	 */
	@Override
	public void fromJson(JSONObject object) {
		
		// 专辑id
		try {albumId = object.getLong("id");} catch (JSONException e) {}
		
		// 淘宝卖家id
		try {taobaoSellerIds = object.getString("taobao_seller_ids");} catch (JSONException e) {}
		
		// 涉及到的卖家昵称
		try {taobaoSellerNicks = object.getString("taobao_seller_nicks");} catch (JSONException e) {}
		
		// 用户id
		try {ykUserId = object.getLong("yk_user_id");} catch (JSONException e) {}
		
		// 用户类型
		try {userType = object.getInt("user_type");} catch (JSONException e) {}
		
		// 用户标识
		try {userId = object.getString("user_id");} catch (JSONException e) {}
		
		// 用户名字
		try {userName = object.getString("user_name");} catch (JSONException e) {}
		
		// 用户头像
		try {userImageUrl = object.getString("user_image_url");} catch (JSONException e) {}
		
		// 专辑标题
		try {title = object.getString("title");} catch (JSONException e) {}
		
		// 专辑封面图片url
		try {picUrl = object.getString("pic_url");} catch (JSONException e) {}
		
		// 淘宝商品id
		try {taobaoNumIids = object.getString("taobao_num_iids");} catch (JSONException e) {}
		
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
		
		// 最后修改时间
		try {modifiedTime = object.getLong("modified_time");} catch (JSONException e) {}
		
		// 最新点赞用户
		try {newLikeUsers = parseArray(object.getJSONArray("new_like_users"), User.class);} catch (JSONException e) {}
		
		// 最新评论
		try {newComments = parseArray(object.getJSONArray("new_comments"), Comment.class);} catch (JSONException e) {}
		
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
	public long getAlbumId() {
		return this.albumId;
	}
	
	public String getTaobaoSellerNicks() {
		return this.taobaoSellerNicks;
	}
	
	public String getUserName() {
		return this.userName;
	}
	
	public String getUserImageUrl() {
		return this.userImageUrl;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	/**
	 * Returns Integer.MIN_VALUE when the count is absent, and 0 only when 0 was actually read or
	 * merged.
	 */
	public int getVisitsCount() {
		return this.visitsCount;
	}
	
	public int getLikesCount() {
		return this.likesCount;
	}
	
	public int getSharesCount() {
		return this.sharesCount;
	}
	
	/**
	 * Returns the number exactly as read, or Long.MIN_VALUE when absent; no unit conversion is
	 * done here.
	 */
	public long getCreatedTime() {
		return this.createdTime;
	}
	
	public long getModifiedTime() {
		return this.modifiedTime;
	}
	
	/**
	 * Returns the stored list itself, which may be null, so changes through it also change this
	 * album.
	 */
	public ArrayList<Product> getProducts() {
		return this.products;
	}
	
	@Override
	public String toString() {
		// Only fields off their mark are printed. The lists print their size and, when not empty,
		// just their first element.
		StringBuilder sb = new StringBuilder("=== class Album ===\n");
		// 专辑id
		if (this.albumId != Long.MIN_VALUE) sb.append("id: " + this.albumId + "\n");
		// 淘宝卖家id
		if (this.taobaoSellerIds != null) sb.append("taobao_seller_ids: " + this.taobaoSellerIds + "\n");
		// 涉及到的卖家昵称
		if (this.taobaoSellerNicks != null) sb.append("taobao_seller_nicks: " + this.taobaoSellerNicks + "\n");
		// 用户id
		if (this.ykUserId != Long.MIN_VALUE) sb.append("yk_user_id: " + this.ykUserId + "\n");
		// 用户类型
		if (this.userType != Integer.MIN_VALUE) sb.append("user_type: " + this.userType + "\n");
		// 用户标识
		if (this.userId != null) sb.append("user_id: " + this.userId + "\n");
		// 用户名字
		if (this.userName != null) sb.append("user_name: " + this.userName + "\n");
		// 用户头像
		if (this.userImageUrl != null) sb.append("user_image_url: " + this.userImageUrl + "\n");
		// 专辑标题
		if (this.title != null) sb.append("title: " + this.title + "\n");
		// 专辑封面图片url
		if (this.picUrl != null) sb.append("pic_url: " + this.picUrl + "\n");
		// 淘宝商品id
		if (this.taobaoNumIids != null) sb.append("taobao_num_iids: " + this.taobaoNumIids + "\n");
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
		// 最后修改时间
		if (this.modifiedTime != Long.MIN_VALUE) sb.append("modified_time: " + this.modifiedTime + "\n");
		// 最新点赞用户
		if (this.newLikeUsers != null) {
			sb.append("new_like_users<class User> size: " + this.newLikeUsers.size() + "\n");
			if (this.newLikeUsers.size() > 0) {
				sb.append("--- the first User begin ---\n");
				sb.append(this.newLikeUsers.get(0).toString() + "\n");
				sb.append("--- the first User end -----\n");
			}
		}
		// 最新评论
		if (this.newComments != null) {
			// With four comments this prints "size: 4" and then only the first comment's text
			// between the markers.
			sb.append("new_comments<class Comment> size: " + this.newComments.size() + "\n");
			if (this.newComments.size() > 0) {
				sb.append("--- the first Comment begin ---\n");
				sb.append(this.newComments.get(0).toString() + "\n");
				sb.append("--- the first Comment end -----\n");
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
		// trim drops the newline that follows the last appended line.
		return sb.toString().trim();
	}

	private static final long serialVersionUID = 8497994608851728075L;
}
