/*
 * Holds one product record as a flat set of String, long and int fields and converts it to and
 * from an org.json JSONObject, with each field mapped to one fixed key. Unset is marked by a
 * sentinel rather than a separate flag: null for strings, and Long.MIN_VALUE or Integer.MIN_VALUE
 * for numbers, which reset assigns. merge, toString and fromJson all keep that convention. merge
 * copies only the other Product's set fields, toString prints only set fields, and fromJson leaves
 * a field untouched when its key is absent or unreadable. The key strings are repeated in toJson,
 * fromJson and toString, so a key must be changed in all three together.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Product extends JsonEntity {
    private static final long serialVersionUID = 7436196046446164848L;

    /**
     * The item id is kept as text and read with getString, so its digits are never parsed into a
     * number here, unlike id, cid and the time fields.
     */
    private String numIid; // 商品数字ID
    private String sellerSid; // 淘宝卖家ID
    private String brandLogoUrl; // 品牌logo
    private String sellerNick; // 卖家昵称
    private String title; // 商品标题
    /**
     * Price, volume, commission and score are kept as strings exactly as received, as are fields
     * such as isXinpin and hasShowcase, so any arithmetic or boolean test must parse them first.
     */
    private String price; // 价格
    private String moneySymbol; // 价格单位
    private String url; // 商品链接
    private String mobileCpsUrl; // 手机版推广链接
    private String pcCpsUrl; // PC版推广链接
    private String picUrl; // 商品主图
    /**
     * Numeric fields use their type's MIN_VALUE as the unset marker, so a real value equal to
     * Long.MIN_VALUE is indistinguishable from absent in merge and toString.
     */
    private long id; // ID
    private long followTime; // 关注时间
    private long weiboUserId; // 微博用户ID
    private long listTime; // 上架时间
    private long delistTime; // 下架时间
    /**
     * Kept as one string; nothing in this class splits it into a list, so any separator format is
     * left to callers.
     */
    private String itemImgs; // 宝贝多角度图片
    private String videos; // 商品视频
    private String sellerCids; // seller用户自定义商品分类
    private long cid; // 淘宝类目ID
    private String propsName; // 宝贝属性名
    private String volume; // 商品销售量
    private String commission; // 佣金
    private String score; // 商品推荐指数
    private String type; // 商品类型
    private String isXinpin; // 是否新品
    private String freightPayer; // -运费承担方式
    private String hasShowcase; // 是否橱窗推荐
    private int visitsCount; // 访问数量
    private int commentsCount; // 评论数量
    private int likesCount; // 赞的数量
    private int sharesCount; // 晒单数量
    private String newCommentIds; // 最新评论IDs
    private String newLikeUserIds; // 最新赞用户IDs
    /**
     * Marked transient, so Java serialization skips it. reset, merge, toJson and fromJson never
     * touch it either, so it survives a reset and is not copied by merge.
     */
    public transient boolean selected; // 界面上的选中状态，不序列化

    /**
     * Puts every field except selected into its unset state. Calling this before fromJson means
     * keys missing from the JSON stay recognisably unset instead of holding Java's default 0,
     * which merge and toString would treat as a real value.
     */
    @Override
    public void reset() {
        numIid = null;
        sellerSid = null;
        brandLogoUrl = null;
        sellerNick = null;
        title = null;
        price = null;
        moneySymbol = null;
        url = null;
        mobileCpsUrl = null;
        pcCpsUrl = null;
        picUrl = null;
        id = Long.MIN_VALUE;
        followTime = Long.MIN_VALUE;
        weiboUserId = Long.MIN_VALUE;
        listTime = Long.MIN_VALUE;
        delistTime = Long.MIN_VALUE;
        itemImgs = null;
        videos = null;
        sellerCids = null;
        cid = Long.MIN_VALUE;
        propsName = null;
        volume = null;
        commission = null;
        score = null;
        type = null;
        isXinpin = null;
        freightPayer = null;
        hasShowcase = null;
        visitsCount = Integer.MIN_VALUE;
        commentsCount = Integer.MIN_VALUE;
        likesCount = Integer.MIN_VALUE;
        sharesCount = Integer.MIN_VALUE;
        newCommentIds = null;
        newLikeUserIds = null;
    }

    /**
     * This class doesn't contain any sub-class.
     */
    @Override
    public JSONObject toJson() {
        // Builds a new object on each call. Null strings passed to put make org.json remove the
        // key, so unset text fields are simply absent from the output. Numeric fields are always
        // written, sentinels included. For example, an unset id appears as -9223372036854775808
        // and reads back through fromJson as the same sentinel.
        JSONObject ret = new JSONObject();
        // Each put has its own try, so a failure on one key loses only that key and the remaining
        // keys are still written.
        try { ret.put("taobao_num_iid", numIid); } catch(JSONException e) { }
        try { ret.put("taobao_seller_sid", sellerSid); } catch(JSONException e) { }
        try { ret.put("brand_logo_url", brandLogoUrl); } catch(JSONException e) { }
        try { ret.put("taobao_seller_nick", sellerNick); } catch(JSONException e) { }
        try { ret.put("taobao_title", title); } catch(JSONException e) { }
        try { ret.put("taobao_price", price); } catch(JSONException e) { }
        try { ret.put("money_symbol", moneySymbol); } catch(JSONException e) { }
        try { ret.put("taobao_url", url); } catch(JSONException e) { }
        try { ret.put("mobile_cps_url", mobileCpsUrl); } catch(JSONException e) { }
        try { ret.put("pc_cps_url", pcCpsUrl); } catch(JSONException e) { }
        try { ret.put("taobao_pic_url", picUrl); } catch(JSONException e) { }
        try { ret.put("id", id); } catch(JSONException e) { }
        try { ret.put("follow_time", followTime); } catch(JSONException e) { }
        try { ret.put("weibo_user_id", weiboUserId); } catch(JSONException e) { }
        try { ret.put("taobao_list_time", listTime); } catch(JSONException e) { }
        try { ret.put("taobao_delist_time", delistTime); } catch(JSONException e) { }
        try { ret.put("taobao_item_imgs", itemImgs); } catch(JSONException e) { }
        try { ret.put("taobao_videos", videos); } catch(JSONException e) { }
        try { ret.put("taobao_seller_cids", sellerCids); } catch(JSONException e) { }
        try { ret.put("taobao_cid", cid); } catch(JSONException e) { }
        try { ret.put("taobao_props_name", propsName); } catch(JSONException e) { }
        try { ret.put("taobao_volume", volume); } catch(JSONException e) { }
        try { ret.put("taobao_commission", commission); } catch(JSONException e) { }
        // Score is written, read and printed under this same literal key in toJson, fromJson and
        // toString, so all three must stay in step for a round trip to keep the value.
        try { ret.put("taobao_scroe", score); } catch(JSONException e) { }
        try { ret.put("taobao_type", type); } catch(JSONException e) { }
        try { ret.put("taobao_is_xinpin", isXinpin); } catch(JSONException e) { }
        try { ret.put("taobao_freight_payer", freightPayer); } catch(JSONException e) { }
        try { ret.put("taobao_has_showcase", hasShowcase); } catch(JSONException e) { }
        try { ret.put("visits_count", visitsCount); } catch(JSONException e) { }
        try { ret.put("comments_count", commentsCount); } catch(JSONException e) { }
        try { ret.put("likes_count", likesCount); } catch(JSONException e) { }
        try { ret.put("shares_count", sharesCount); } catch(JSONException e) { }
        try { ret.put("new_comment_ids", newCommentIds); } catch(JSONException e) { }
        try { ret.put("new_like_user_ids", newLikeUserIds); } catch(JSONException e) { }
        return ret;
    }    

    @Override
    public void merge(JsonEntity other) {
        // The cast throws ClassCastException if other is not a Product. With a null argument, the
        // first field read throws NullPointerException.
        final Product t = (Product)other; 
        // Every field follows one rule: copy from t only when t's value is set, so t acts as a
        // partial update. For example, if t has price "12.50" and id Long.MIN_VALUE, this.price
        // becomes "12.50" and this.id keeps its old value. A set value always overwrites, even an
        // empty string.
        if(t.numIid != null) {
            this.numIid = t.numIid; 
        }
        if(t.sellerSid != null) {
            this.sellerSid = t.sellerSid; 
        }
        if(t.brandLogoUrl != null) {
            this.brandLogoUrl = t.brandLogoUrl; 
        }
        if(t.sellerNick != null) {
            this.sellerNick = t.sellerNick; 
        }
        if(t.title != null) {
            this.title = t.title; 
        }
        if(t.price != null) {
            this.price = t.price; 
        }
        if(t.moneySymbol != null) {
            this.moneySymbol = t.moneySymbol; 
        }
        if(t.url != null) {
            this.url = t.url; 
        }
        if(t.mobileCpsUrl != null) {
            this.mobileCpsUrl = t.mobileCpsUrl; 
        }
        if(t.pcCpsUrl != null) {
            this.pcCpsUrl = t.pcCpsUrl; 
        }
        if(t.picUrl != null) {
            this.picUrl = t.picUrl; 
        }
        // Numeric fields are tested against MIN_VALUE instead of null, so a 0 in t counts as set
        // and overwrites.
        if(t.id != Long.MIN_VALUE) {
            this.id = t.id; 
        }
        if(t.followTime != Long.MIN_VALUE) {
            this.followTime = t.followTime; 
        }
        if(t.weiboUserId != Long.MIN_VALUE) {
            this.weiboUserId = t.weiboUserId; 
        }
        if(t.listTime != Long.MIN_VALUE) {
            this.listTime = t.listTime; 
        }
        if(t.delistTime != Long.MIN_VALUE) {
            this.delistTime = t.delistTime; 
        }
        if(t.itemImgs != null) {
            this.itemImgs = t.itemImgs; 
        }
        if(t.videos != null) {
            this.videos = t.videos; 
        }
        if(t.sellerCids != null) {
            this.sellerCids = t.sellerCids; 
        }
        if(t.cid != Long.MIN_VALUE) {
            this.cid = t.cid; 
        }
        if(t.propsName != null) {
            this.propsName = t.propsName; 
        }
        if(t.volume != null) {
            this.volume = t.volume; 
        }
        if(t.commission != null) {
            this.commission = t.commission; 
        }
        if(t.score != null) {
            this.score = t.score; 
        }
        if(t.type != null) {
            this.type = t.type; 
        }
        if(t.isXinpin != null) {
            this.isXinpin = t.isXinpin; 
        }
        if(t.freightPayer != null) {
            this.freightPayer = t.freightPayer; 
        }
        if(t.hasShowcase != null) {
            this.hasShowcase = t.hasShowcase; 
        }
        if(t.visitsCount != Integer.MIN_VALUE) {
            this.visitsCount = t.visitsCount; 
        }
        if(t.commentsCount != Integer.MIN_VALUE) {
            this.commentsCount = t.commentsCount; 
        }
        if(t.likesCount != Integer.MIN_VALUE) {
            this.likesCount = t.likesCount; 
        }
        if(t.sharesCount != Integer.MIN_VALUE) {
            this.sharesCount = t.sharesCount; 
        }
        if(t.newCommentIds != null) {
            this.newCommentIds = t.newCommentIds; 
        }
        if(t.newLikeUserIds != null) {
            this.newLikeUserIds = t.newLikeUserIds; 
        }
    }

    @Override
    public void fromJson(JSONObject json) {
        // Reads each key in its own try. When a key is missing or its value cannot be converted,
        // the JSONException is swallowed and that field keeps whatever value it had before the
        // call. The method therefore overlays rather than replaces, and calling it on a reset
        // instance is what makes missing keys show up as unset.
        try { this.numIid = json.getString("taobao_num_iid"); } catch(JSONException e) { }
        try { this.sellerSid = json.getString("taobao_seller_sid"); } catch(JSONException e) { }
        try { this.brandLogoUrl = json.getString("brand_logo_url"); } catch(JSONException e) { }
        try { this.sellerNick = json.getString("taobao_seller_nick"); } catch(JSONException e) { }
        try { this.title = json.getString("taobao_title"); } catch(JSONException e) { }
        try { this.price = json.getString("taobao_price"); } catch(JSONException e) { }
        try { this.moneySymbol = json.getString("money_symbol"); } catch(JSONException e) { }
        try { this.url = json.getString("taobao_url"); } catch(JSONException e) { }
        try { this.mobileCpsUrl = json.getString("mobile_cps_url"); } catch(JSONException e) { }
        try { this.pcCpsUrl = json.getString("pc_cps_url"); } catch(JSONException e) { }
        try { this.picUrl = json.getString("taobao_pic_url"); } catch(JSONException e) { }
        // getLong and getInt convert the JSON value to the field type, and a value that cannot be
        // converted to a number leaves the field as it was.
        try { this.id = json.getLong("id"); } catch(JSONException e) { }
        try { this.followTime = json.getLong("follow_time"); } catch(JSONException e) { }
        try { this.weiboUserId = json.getLong("weibo_user_id"); } catch(JSONException e) { }
        try { this.listTime = json.getLong("taobao_list_time"); } catch(JSONException e) { }
        try { this.delistTime = json.getLong("taobao_delist_time"); } catch(JSONException e) { }
        try { this.itemImgs = json.getString("taobao_item_imgs"); } catch(JSONException e) { }
        try { this.videos = json.getString("taobao_videos"); } catch(JSONException e) { }
        try { this.sellerCids = json.getString("taobao_seller_cids"); } catch(JSONException e) { }
        try { this.cid = json.getLong("taobao_cid"); } catch(JSONException e) { }
        try { this.propsName = json.getString("taobao_props_name"); } catch(JSONException e) { }
        try { this.volume = json.getString("taobao_volume"); } catch(JSONException e) { }
        try { this.commission = json.getString("taobao_commission"); } catch(JSONException e) { }
        try { this.score = json.getString("taobao_scroe"); } catch(JSONException e) { }
        try { this.type = json.getString("taobao_type"); } catch(JSONException e) { }
        try { this.isXinpin = json.getString("taobao_is_xinpin"); } catch(JSONException e) { }
        try { this.freightPayer = json.getString("taobao_freight_payer"); } catch(JSONException e) { }
        try { this.hasShowcase = json.getString("taobao_has_showcase"); } catch(JSONException e) { }
        try { this.visitsCount = json.getInt("visits_count"); } catch(JSONException e) { }
        try { this.commentsCount = json.getInt("comments_count"); } catch(JSONException e) { }
        try { this.likesCount = json.getInt("likes_count"); } catch(JSONException e) { }
        try { this.sharesCount = json.getInt("shares_count"); } catch(JSONException e) { }
        try { this.newCommentIds = json.getString("new_comment_ids"); } catch(JSONException e) { }
        try { this.newLikeUserIds = json.getString("new_like_user_ids"); } catch(JSONException e) { }
    }

    /**
     * Getters return the raw stored value, so callers receive null or MIN_VALUE for unset fields
     * and must test for those themselves.
     */
    public String getNumIid() {
        return numIid;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getMoneySymbol() {
        return moneySymbol;
    }

    public String getUrl() {
        return url;
    }

    public String getMobileCpsUrl() {
        return mobileCpsUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Returns Long.MIN_VALUE, not 0, when no id has been set.
     */
    public long getId() {
        return id;
    }

    public long getFollowTime() {
        return followTime;
    }

    public long getCid() {
        return cid;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public int getSharesCount() {
        return sharesCount;
    }

    @Override
    public String toString() {
        // Produces a header line followed by one "key: value" line per set field, using the same
        // key names as toJson. Unset fields are skipped rather than printed as null or MIN_VALUE.
        StringBuilder buffer = new StringBuilder();
        buffer.append("=== class Product ===\n");
        if(numIid != null) {
            buffer.append("taobao_num_iid: " + numIid + "\n");
        }
        if(sellerSid != null) {
            buffer.append("taobao_seller_sid: " + sellerSid + "\n");
        }
        if(brandLogoUrl != null) {
            buffer.append("brand_logo_url: " + brandLogoUrl + "\n");
        }
        if(sellerNick != null) {
            buffer.append("taobao_seller_nick: " + sellerNick + "\n");
        }
        if(title != null) {
            buffer.append("taobao_title: " + title + "\n");
        }
        if(price != null) {
            buffer.append("taobao_price: " + price + "\n");
        }
        if(moneySymbol != null) {
            buffer.append("money_symbol: " + moneySymbol + "\n");
        }
        if(url != null) {
            buffer.append("taobao_url: " + url + "\n");
        }
        if(mobileCpsUrl != null) {
            buffer.append("mobile_cps_url: " + mobileCpsUrl + "\n");
        }
        if(pcCpsUrl != null) {
            buffer.append("pc_cps_url: " + pcCpsUrl + "\n");
        }
        if(picUrl != null) {
            buffer.append("taobao_pic_url: " + picUrl + "\n");
        }
        if(id != Long.MIN_VALUE) {
            buffer.append("id: " + id + "\n");
        }
        if(followTime != Long.MIN_VALUE) {
            buffer.append("follow_time: " + followTime + "\n");
        }
        if(weiboUserId != Long.MIN_VALUE) {
            buffer.append("weibo_user_id: " + weiboUserId + "\n");
        }
        if(listTime != Long.MIN_VALUE) {
            buffer.append("taobao_list_time: " + listTime + "\n");
        }
        if(delistTime != Long.MIN_VALUE) {
            buffer.append("taobao_delist_time: " + delistTime + "\n");
        }
        if(itemImgs != null) {
            buffer.append("taobao_item_imgs: " + itemImgs + "\n");
        }
        if(videos != null) {
            buffer.append("taobao_videos: " + videos + "\n");
        }
        if(sellerCids != null) {
            buffer.append("taobao_seller_cids: " + sellerCids + "\n");
        }
        if(cid != Long.MIN_VALUE) {
            buffer.append("taobao_cid: " + cid + "\n");
        }
        if(propsName != null) {
            buffer.append("taobao_props_name: " + propsName + "\n");
        }
        if(volume != null) {
            buffer.append("taobao_volume: " + volume + "\n");
        }
        if(commission != null) {
            buffer.append("taobao_commission: " + commission + "\n");
        }
        if(score != null) {
            buffer.append("taobao_scroe: " + score + "\n");
        }
        if(type != null) {
            buffer.append("taobao_type: " + type + "\n");
        }
        if(isXinpin != null) {
            buffer.append("taobao_is_xinpin: " + isXinpin + "\n");
        }
        if(freightPayer != null) {
            buffer.append("taobao_freight_payer: " + freightPayer + "\n");
        }
        if(hasShowcase != null) {
            buffer.append("taobao_has_showcase: " + hasShowcase + "\n");
        }
        if(visitsCount != Integer.MIN_VALUE) {
            buffer.append("visits_count: " + visitsCount + "\n");
        }
        if(commentsCount != Integer.MIN_VALUE) {
            buffer.append("comments_count: " + commentsCount + "\n");
        }
        if(likesCount != Integer.MIN_VALUE) {
            buffer.append("likes_count: " + likesCount + "\n");
        }
        if(sharesCount != Integer.MIN_VALUE) {
            buffer.append("shares_count: " + sharesCount + "\n");
        }
        if(newCommentIds != null) {
            buffer.append("new_comment_ids: " + newCommentIds + "\n");
        }
        if(newLikeUserIds != null) {
            buffer.append("new_like_user_ids: " + newLikeUserIds + "\n");
        }
        // trim drops the newline after the last line, so a product with no set fields yields only
        // the header.
        return buffer.toString().trim();
    }
}
