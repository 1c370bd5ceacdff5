/*
 * Describes one product along with the weibo account that posted it, and builds the server URLs
 * for product requests and detail pages. It serializes itself to a JSON string that carries a
 * hashed code field, and toString returns that same JSON.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.ServerUrls;
import com.selneria.yuikemallanlib.util.HashUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo {

    public static final String requestUrl;

    static {
        // Built once from the ServerUrls root when the class loads.
        requestUrl = ServerUrls.getRootUrl()
                + "detail/requestproductunique.php";
    };
    private static final String detailUrlFormat = ServerUrls.getRootUrl()
            + "detail/productunqiuepage.php?wid=%s&pid=%s";

    /**
     * Fills the two placeholders in order: weibo id first, product guid second.
     */
    public static String formatDetailUrl(String weiboId, String productGuid) {
        return String.format(detailUrlFormat, weiboId, productGuid);
    }

    public String weiboName;
    public String weiboId;
    public String weiboPhoto;

    public String brand;

    public String category;

    public String productName;

    public String productGuid;

    public String description;

    public String price;

    @Override
    public String toString() {
        return toJson();
    }

    public String toJson() {
        // Each put has its own try, so one failing field does not stop the rest; a null value
        // makes JSONObject.put remove the key, so unset fields are left out.
        JSONObject obj = new JSONObject();
        try {
            obj.put("weiboname", weiboName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("weiboid", weiboId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("", brand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("", category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("name", productName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("guid", productGuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("weibophoto", weiboPhoto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            obj.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String toSign = String.format("",
                weiboId, productGuid, " YOUR_SIGNING_SALT");
        // The code is the hash of toSign, lowercased so its letter case does not depend on how
        // HashUtils formats its output.
        String code = HashUtils.hash(toSign).toLowerCase();
        try {
            obj.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();

    }

}
