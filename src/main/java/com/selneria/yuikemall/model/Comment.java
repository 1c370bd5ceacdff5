/*
 * Models one comment on an object, with the object's id, type, title and picture, the author's
 * ids, type, name and image, and the content, up count and creation time, mapped to JSON keys such
 * as id, object_id and create_time. Numeric fields use MIN_VALUE and strings null to mean unset;
 * reset() writes those, merge() and toString() skip them, and fromJson() only overwrites fields
 * whose key can be read. Repeated fromJson() or merge() calls therefore layer partial data onto
 * one object instead of clearing what is already there.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends JsonEntity {
	
	private static final long serialVersionUID = -7975956278853855846L;

	/**
	 * Stored under the JSON key id, not comment_id.
	 */
	private long commentId;
	private int objectType;
	private long objectId;
	private String objectTitle;
	private String objectPicUrl;
	/**
	 * Two author identifiers are kept, a numeric one under yk_user_id and a string one under
	 * user_id, and neither is derived from the other.
	 */
	private long ykUserId;
	private String userId;
	private int userType;
	private String userName;
	private String userImageUrl;
	private int contentType;
	private String content;
	private int upCount;
	private long createTime;
	
	@Override
	public void reset() {
		commentId=Long.MIN_VALUE;
		objectType=Integer.MIN_VALUE;
		objectId=Long.MIN_VALUE;
		objectTitle=null;
		objectPicUrl=null;
		ykUserId=Long.MIN_VALUE;
		userId=null;
		userType=Integer.MIN_VALUE;
		userName=null;
		userImageUrl=null;
		contentType=Integer.MIN_VALUE;
		content=null;
		upCount=Integer.MIN_VALUE;
		createTime=Long.MIN_VALUE;
	}
	
	@Override
	public JSONObject toJson() {
		// Every numeric field is written, so an unset create_time appears as -9223372036854775808,
		// while null string fields leave their keys out because org.json drops a key put with
		// null.
		JSONObject json = new JSONObject();
		
		try { json.put("id",commentId); } catch (JSONException ignore) { }
		try { json.put("object_type",objectType); } catch (JSONException ignore) { }
		try { json.put("object_id",objectId); } catch (JSONException ignore) { }
		try { json.put("object_title",objectTitle); } catch (JSONException ignore) { }
		try { json.put("object_pic_url",objectPicUrl); } catch (JSONException ignore) { }
		try { json.put("yk_user_id",ykUserId); } catch (JSONException ignore) { }
		try { json.put("user_id",userId); } catch (JSONException ignore) { }
		try { json.put("user_type",userType); } catch (JSONException ignore) { }
		try { json.put("user_name",userName); } catch (JSONException ignore) { }
		try { json.put("user_image_url",userImageUrl); } catch (JSONException ignore) { }
		try { json.put("content_type",contentType); } catch (JSONException ignore) { }
		try { json.put("content",content); } catch (JSONException ignore) { }
		try { json.put("up_count",upCount); } catch (JSONException ignore) { }
		try { json.put("create_time",createTime); } catch (JSONException ignore) { }
		
		return json;
	}
	
	@Override
	public void merge(JsonEntity objmerge) {
		// A non-Comment argument throws ClassCastException. For example, an argument whose only
		// set fields are content and up_count replaces just those two and keeps this comment's
		// ids, author and times.
		Comment obj = (Comment) objmerge;
		if(obj.commentId!=Long.MIN_VALUE) commentId=obj.commentId;
		if(obj.objectType!=Integer.MIN_VALUE) objectType=obj.objectType;
		if(obj.objectId!=Long.MIN_VALUE) objectId=obj.objectId;
		if(obj.objectTitle!=null) objectTitle=obj.objectTitle;
		if(obj.objectPicUrl!=null) objectPicUrl=obj.objectPicUrl;
		if(obj.ykUserId!=Long.MIN_VALUE) ykUserId=obj.ykUserId;
		if(obj.userId!=null) userId=obj.userId;
		if(obj.userType!=Integer.MIN_VALUE) userType=obj.userType;
		if(obj.userName!=null) userName=obj.userName;
		if(obj.userImageUrl!=null) userImageUrl=obj.userImageUrl;
		if(obj.contentType!=Integer.MIN_VALUE) contentType=obj.contentType;
		if(obj.content!=null) content=obj.content;
		if(obj.upCount!=Integer.MIN_VALUE) upCount=obj.upCount;
		if(obj.createTime!=Long.MIN_VALUE) createTime=obj.createTime;

	}

	@Override
	public void fromJson(JSONObject json) {
		// A missing key or a value that cannot be converted throws JSONException, which is
		// ignored, so that field keeps its earlier value, whether the reset marker or one from a
		// previous call.
		try { commentId=json.getLong("id"); } catch (JSONException ignore) { }
		try { objectType=json.getInt("object_type"); } catch (JSONException ignore) { }
		try { objectId=json.getLong("object_id"); } catch (JSONException ignore) { }
		try { objectTitle=json.getString("object_title"); } catch (JSONException ignore) { }
		try { objectPicUrl=json.getString("object_pic_url"); } catch (JSONException ignore) { }
		try { ykUserId=json.getLong("yk_user_id"); } catch (JSONException ignore) { }
		try { userId=json.getString("user_id"); } catch (JSONException ignore) { }
		try { userType=json.getInt("user_type"); } catch (JSONException ignore) { }
		try { userName=json.getString("user_name"); } catch (JSONException ignore) { }
		try { userImageUrl=json.getString("user_image_url"); } catch (JSONException ignore) { }
		try { contentType=json.getInt("content_type"); } catch (JSONException ignore) { }
		try { content=json.getString("content"); } catch (JSONException ignore) { }
		try { upCount=json.getInt("up_count"); } catch (JSONException ignore) { }
		try { createTime=json.getLong("create_time"); } catch (JSONException ignore) { }
		
	}
	
	public String getUserName() {
		return userName;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns Long.MIN_VALUE when no create_time has been set or read.
	 */
	public long getCreateTime() {
		return createTime;
	}

	@Override
	public String toString() {
		// Lists only set fields, one per line, and trim() drops the final newline.
		StringBuilder sb = new StringBuilder();
		sb.append("=== class Comment ===\n");
		if(commentId!=Long.MIN_VALUE) sb.append("id: "+commentId+"\n");
		if(objectType!=Integer.MIN_VALUE) sb.append("object_type: "+objectType+"\n");
		if(objectId!=Long.MIN_VALUE) sb.append("object_id: "+objectId+"\n");
		if(objectTitle!=null) sb.append("object_title: "+objectTitle+"\n");
		if(objectPicUrl!=null) sb.append("object_pic_url: "+objectPicUrl+"\n");
		if(ykUserId!=Long.MIN_VALUE) sb.append("yk_user_id: "+ykUserId+"\n");
		if(userId!=null) sb.append("user_id: "+userId+"\n");
		if(userType!=Integer.MIN_VALUE) sb.append("user_type: "+userType+"\n");
		if(userName!=null) sb.append("user_name: "+userName+"\n");
		if(userImageUrl!=null) sb.append("user_image_url: "+userImageUrl+"\n");
		if(contentType!=Integer.MIN_VALUE) sb.append("content_type: "+contentType+"\n");
		if(content!=null) sb.append("content: "+content+"\n");
		if(upCount!=Integer.MIN_VALUE) sb.append("up_count: "+upCount+"\n");
		if(createTime!=Long.MIN_VALUE) sb.append("create_time: "+createTime+"\n");

		return sb.toString().trim();
	}
}
