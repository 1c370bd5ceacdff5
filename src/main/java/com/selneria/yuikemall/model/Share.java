/*
 * Holds one record linking a user (id, type, name, image) to an object (type, id, title, picture),
 * with text content, a creation time and optionally a nested Product. It uses Product's
 * conventions. null and MIN_VALUE mark unset fields and reset assigns them. merge copies only set
 * fields from another Share, fromJson overlays only the keys it can read, and toString lists only
 * set fields. The nested product is the one place where conversion recurses: toJson calls the
 * product's own toJson, and fromJson builds it through JsonEntity.parseObject.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Share extends JsonEntity {
    private static final long serialVersionUID = 9541724510140583L;

    private long id; // 晒单ID
    private int objectType; // -晒单对象类型
    private long objectId; // -晒单对象id
    private String objectTitle; // 晒单对象标题
    private String objectPicUrl; // 晒单对象图片URL
    /**
     * A long kept alongside the String userId, each under its own key; nothing here keeps the two
     * consistent.
     */
    private long ykUserId;
    private String userId; // 用户ID
    private int userType; // -用户类型
    private String userName; // 用户名称
    private String userImageUrl; // 用户头像地址
    private long shareCategoryId; // -分享所属分类ID
    private int contentType; // -晒单内容类型
    private String content; // 晒单内容
    private long createdTime; // 创建时间
    private Product product; // 商品

    /**
     * Sets product to null rather than to a reset Product, so an unset product is absent rather
     * than empty.
     */
    @Override
    public void reset() {
        id = Long.MIN_VALUE;
        objectType = Integer.MIN_VALUE;
        objectId = Long.MIN_VALUE;
        objectTitle = null;
        objectPicUrl = null;
        ykUserId = Long.MIN_VALUE;
        userId = null;
        userType = Integer.MIN_VALUE;
        userName = null;
        userImageUrl = null;
        shareCategoryId = Long.MIN_VALUE;
        contentType = Integer.MIN_VALUE;
        content = null;
        createdTime = Long.MIN_VALUE;
        product = null;
    }

    /**
     * There're some sub-class in this class.
     */
    @Override
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try { ret.put("id", id); } catch(JSONException e) { }
        try { ret.put("object_type", objectType); } catch(JSONException e) { }
        try { ret.put("object_id", objectId); } catch(JSONException e) { }
        try { ret.put("object_title", objectTitle); } catch(JSONException e) { }
        try { ret.put("object_pic_url", objectPicUrl); } catch(JSONException e) { }
        try { ret.put("yk_user_id", ykUserId); } catch(JSONException e) { }
        try { ret.put("user_id", userId); } catch(JSONException e) { }
        try { ret.put("user_type", userType); } catch(JSONException e) { }
        try { ret.put("user_name", userName); } catch(JSONException e) { }
        try { ret.put("user_image_url", userImageUrl); } catch(JSONException e) { }
        try { ret.put("share_category_id", shareCategoryId); } catch(JSONException e) { }
        try { ret.put("content_type", contentType); } catch(JSONException e) { }
        try { ret.put("content", content); } catch(JSONException e) { }
        try { ret.put("created_time", createdTime); } catch(JSONException e) { }
        // A null product is passed to put as null, which org.json treats as removing the key, so
        // the output then has no product entry at all. Otherwise the product's own toJson result
        // is nested under the key.
        try { ret.put("product", product != null ? product.toJson() : null ); } catch(JSONException e) { }
        return ret;
    }    

    @Override
    public void merge(JsonEntity other) {
        // As in Product.merge, other must be a Share or the cast throws, and each field is copied
        // only when it is set in t.
        final Share t = (Share)other; 
        if(t.id != Long.MIN_VALUE) {
            this.id = t.id; 
        }
        if(t.objectType != Integer.MIN_VALUE) {
            this.objectType = t.objectType; 
        }
        if(t.objectId != Long.MIN_VALUE) {
            this.objectId = t.objectId; 
        }
        if(t.objectTitle != null) {
            this.objectTitle = t.objectTitle; 
        }
        if(t.objectPicUrl != null) {
            this.objectPicUrl = t.objectPicUrl; 
        }
        if(t.ykUserId != Long.MIN_VALUE) {
            this.ykUserId = t.ykUserId; 
        }
        if(t.userId != null) {
            this.userId = t.userId; 
        }
        if(t.userType != Integer.MIN_VALUE) {
            this.userType = t.userType; 
        }
        if(t.userName != null) {
            this.userName = t.userName; 
        }
        if(t.userImageUrl != null) {
            this.userImageUrl = t.userImageUrl; 
        }
        if(t.shareCategoryId != Long.MIN_VALUE) {
            this.shareCategoryId = t.shareCategoryId; 
        }
        if(t.contentType != Integer.MIN_VALUE) {
            this.contentType = t.contentType; 
        }
        if(t.content != null) {
            this.content = t.content; 
        }
        if(t.createdTime != Long.MIN_VALUE) {
            this.createdTime = t.createdTime; 
        }
        // The product is taken over as a reference, not merged field by field. A non-null
        // t.product replaces this.product completely even if it sets fewer fields, and both Shares
        // then point to the same Product object.
        if(t.product != null) {
            this.product = t.product; 
        }
    }

    @Override
    public void fromJson(JSONObject json) {
        // Each key sits in its own try, so a missing or unconvertible key leaves that field with
        // its previous value and does not stop the rest.
        try { this.id = json.getLong("id"); } catch(JSONException e) { }
        try { this.objectType = json.getInt("object_type"); } catch(JSONException e) { }
        try { this.objectId = json.getLong("object_id"); } catch(JSONException e) { }
        try { this.objectTitle = json.getString("object_title"); } catch(JSONException e) { }
        try { this.objectPicUrl = json.getString("object_pic_url"); } catch(JSONException e) { }
        try { this.ykUserId = json.getLong("yk_user_id"); } catch(JSONException e) { }
        try { this.userId = json.getString("user_id"); } catch(JSONException e) { }
        try { this.userType = json.getInt("user_type"); } catch(JSONException e) { }
        try { this.userName = json.getString("user_name"); } catch(JSONException e) { }
        try { this.userImageUrl = json.getString("user_image_url"); } catch(JSONException e) { }
        try { this.shareCategoryId = json.getLong("share_category_id"); } catch(JSONException e) { }
        try { this.contentType = json.getInt("content_type"); } catch(JSONException e) { }
        try { this.content = json.getString("content"); } catch(JSONException e) { }
        try { this.createdTime = json.getLong("created_time"); } catch(JSONException e) { }
        // getJSONObject throws when the product key is missing or not an object, and the product
        // field is then left as it was. What parseObject returns for a present object is decided
        // in JsonEntity.
        try { this.product = JsonEntity.parseObject(json.getJSONObject("product"), Product.class); } catch(JSONException e) { }
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public String getObjectPicUrl() {
        return objectPicUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    /**
     * Returns Long.MIN_VALUE when no creation time has been set. The number is returned exactly as
     * read from JSON, with no unit conversion here.
     */
    public long getCreatedTime() {
        return createdTime;
    }

    public Product getProduct() {
        return product;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("=== class Share ===\n");
        if(id != Long.MIN_VALUE) {
            buffer.append("id: " + id + "\n");
        }
        if(objectType != Integer.MIN_VALUE) {
            buffer.append("object_type: " + objectType + "\n");
        }
        if(objectId != Long.MIN_VALUE) {
            buffer.append("object_id: " + objectId + "\n");
        }
        if(objectTitle != null) {
            buffer.append("object_title: " + objectTitle + "\n");
        }
        if(objectPicUrl != null) {
            buffer.append("object_pic_url: " + objectPicUrl + "\n");
        }
        if(ykUserId != Long.MIN_VALUE) {
            buffer.append("yk_user_id: " + ykUserId + "\n");
        }
        if(userId != null) {
            buffer.append("user_id: " + userId + "\n");
        }
        if(userType != Integer.MIN_VALUE) {
            buffer.append("user_type: " + userType + "\n");
        }
        if(userName != null) {
            buffer.append("user_name: " + userName + "\n");
        }
        if(userImageUrl != null) {
            buffer.append("user_image_url: " + userImageUrl + "\n");
        }
        if(shareCategoryId != Long.MIN_VALUE) {
            buffer.append("share_category_id: " + shareCategoryId + "\n");
        }
        if(contentType != Integer.MIN_VALUE) {
            buffer.append("content_type: " + contentType + "\n");
        }
        if(content != null) {
            buffer.append("content: " + content + "\n");
        }
        if(createdTime != Long.MIN_VALUE) {
            buffer.append("created_time: " + createdTime + "\n");
        }
        // The nested product's own toString output, header included, is placed between begin and
        // end marker lines; that output already skips the product's unset fields.
        if(product != null) {
            buffer.append("--- the class Product begin ---\n");
            buffer.append(product.toString() + "\n");
            buffer.append("--- the class Product end -----\n");
        }
        // trim removes the final newline, including the one added after the product block.
        return buffer.toString().trim();
    }
}
