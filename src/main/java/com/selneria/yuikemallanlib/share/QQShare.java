/*
 * Implements the QQ share platform for AbstractShare. It builds the token-type authorization URL
 * that AuthorizeActivity loads, and it parses the redirect into AppContext entries under
 * "QQShare_" keys: token, absolute expiry, error fields, openid and appid. The user-info and share
 * calls read those entries back to build GET URLs, send them through HttpManager.openUrl and read
 * the JSON reply. handleRedirect has to store a token before those calls can carry credentials,
 * and doLogout removes the entries. Instances come only from getInstance because the constructor
 * is private.
 */
package com.selneria.yuikemallanlib.share;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.weibo.sdk.android.net.HttpManager;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.util.DeviceInfo;
import com.selneria.yuikemallanlib.util.StringUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class QQShare extends AbstractShare {
    private static volatile QQShare instance = null;  
    public static QQShare getInstance() {  
        if(instance == null) {   
            instance = new QQShare();  
        }  
     return instance;  
    }  

    private QQShare() {
    }
    
    @Override
    public int getPlatformId() {
        return R.string.share_sns_qq;
    }
    
    @Override
    public int getUid() {
        return 4;
    }
    
    @Override
    public String getPlatformName() {
        return AppContext.getString3(R.string.selneria_share_qq_name);
    }
    
    @Override
    public int getSdkVersion() {
        return 20;
    }
    
    
    //  app key 相关操作
    private String getDeviceModel() { return Build.MODEL; }
    private String getOsRelease() { return Build.VERSION.RELEASE; }
    private String getSdkVersion2() { return Build.VERSION.SDK; }
    /**
     * Despite its name, this returns the local IP address, which is sent as status_userip.
     */
    private String getDeviceId() { return DeviceInfo.getLocalIpAddress(); }
    
    @Override
    public String getAppKey() {
        // response_type=token asks for the token in the redirect to redirect_uri itself. The "#"
        // plus current milliseconds makes each generated URL differ, and the status_* fields come
        // from Build.
        String reqUrl = "https://graph.qq.com/oauth2.0/authorize?response_type=token"
        + "&display=mobile"
        + String.format("&client_id=%s&scope=%s&redirect_uri=%s", 
            Parameter.qqshare_appid.getValue(),
            "get_simple_userinfo%2Cadd_share",//两个scope用逗号连接，且已编码
            "auth://tauth.qq.com/")
        + String.format("&status_userip=%s&status_os=%s&status_machine=%s&status_version=%s", 
            getDeviceId(),
            getOsRelease(),
            getDeviceModel(),
            getSdkVersion2())
        + "&cancel_display=1"
        //加时间戳
        + "#" + System.currentTimeMillis();
        return reqUrl;
    }
    
    
    @Override
    public boolean handleRedirect(Uri uri) {
        boolean isSucces = false;
        if (null != uri) {
            // Each parameter is looked up in the whole URI string, so values that arrive after '#'
            // are passed in as well.
            String access_token = extractParam(uri.toString(), "access_token");
            String expires_in = extractParam(uri.toString(), "expires_in");
            String error = extractParam(uri.toString(), "error");
            String error_description = extractParam(uri.toString(), "error_description");
            String openid = extractParam(uri.toString(), "openid");
            String appid = extractParam(uri.toString(), "appid");
            String key = extractParam(uri.toString(), "key");
            if (null != access_token && null != expires_in) {
                AppContext.putString2("QQShare_access_token", access_token);
                // expires_in arrives in seconds and is stored as an absolute time in milliseconds;
                // for example "7776000" received at time T is stored as T + 7776000000. A
                // non-numeric value throws NumberFormatException here.
                AppContext.putLong2("QQShare_expires_in", Long.parseLong(expires_in)*1000 + System.currentTimeMillis());
                AppContext.putString2("QQShare_error", error);
                AppContext.putString2("QQShare_error_description", error_description);
                AppContext.putString2("QQShare_openid", openid);
                AppContext.putString2("QQShare_appid", appid);
                
                // Success is judged by isInstalled, so it also requires the stored token to be
                // non-empty and the stored expiry not yet passed.
                isSucces = isInstalled();
            }
        }
        return isSucces;
    }
    
    
    @Override
    public boolean isInstalled() {
        String token = AppContext.getString2("QQShare_access_token", "");
        long expires_in = AppContext.getLong("QQShare_expires_in", -1);
        // With no stored token, the result is false. With no stored expiry, the default of -1
        // makes now < -1 false. A stored 0 is treated as never expiring.
        return ( !TextUtils.isEmpty(token) && (expires_in == 0 || System.currentTimeMillis() < expires_in) );
    }
    
    
    @Override
    protected void doLogout() {
        AppContext.remove2("QQShare_access_token");
        AppContext.remove2("QQShare_expires_in");
        AppContext.remove2("QQShare_error");
        AppContext.remove2("QQShare_error_description");
        AppContext.remove2("QQShare_openid");
        AppContext.remove2("QQShare_appid");
    }

    private String getAccessToken() {
        return AppContext.getString2("QQShare_access_token", "");
    }

    private String getAppId() {
        return AppContext.getString2("QQShare_appid", "");
    }
    
    private String getOpenId() {
        return AppContext.getString2("QQShare_openid", "");
    }
    
    
    //  应用注册与认证
    @Override
    protected ShareResult doAuthenticate(String finalUri, String accessToken) {
        return null;
    }
    
    
    private static String buildUrl(String fullUrl, Bundle extra) {
        StringBuilder url = new StringBuilder(fullUrl);
        // With a null or empty bundle, the URL is returned unchanged, and no "?" is appended.
        if (extra == null || extra.size() <= 0)
            return url.toString();
        
        if (!fullUrl.contains("?"))
            url.append("?");

        for (String name : extra.keySet()) {
            String value = extra.getString(name);
            {
                char ch = url.charAt(url.length()-1);
                // A '&' separator is added only when the URL does not already end in '?' or '&',
                // so buildUrl("u", {x="1 2"}) gives "u?x=1+2", because URLEncoder encodes a space
                // as '+'.
                if (ch != '?' && ch != '&')
                    url.append('&');
            }
            url.append(name + "=" + URLEncoder.encode(value));
        }
        
        return url.toString();
    }

    private static String identityUrl(String url) {
        return url;
    }
    
    /**
     * 增加一条指定分享的分享。
     * @param oauthConsumerKey 申请access_token时使用的appkey
     * @param extra 其余参数
     */
    public static String buildAddShareUrl(String accessToken, String oauthConsumerKey, String openId, Bundle extra) {
        // These puts change the caller's bundle and overwrite any values it had under the same
        // keys.
        extra.putString("format", "json");
        extra.putString("source", "2");
        extra.putString("access_token", accessToken);
        extra.putString("oauth_consumer_key", oauthConsumerKey);
        extra.putString("openid", openId);
        return buildUrl("https://graph.qq.com/share/add_share", extra);
    }

    /**
     * 构建获取用户信息的url
     * @param oauthConsumerKey 申请access_token时使用的appkey
     */
    public static String buildUserInfoUrl(String accessToken, String oauthConsumerKey, String openId) {
        // The three values are placed into the query as they are, with no URL encoding, unlike
        // buildUrl.
        String url = String.format("https://graph.qq.com/user/get_simple_userinfo?access_token=%s&oauth_consumer_key=%s&openid=%s&format=json", 
                accessToken, oauthConsumerKey, openId);
        return identityUrl(url);
    }
    

    @Override
    protected UserResult doFetchUserInfo() {
        try {
            // The appid stored from the redirect is what is sent as oauth_consumer_key.
            String text = HttpManager.openUrl(buildUserInfoUrl(getAccessToken(), getAppId(), getOpenId()), "GET", null, null);
            
            JSONObject jo = new JSONObject(text);
            UserInfo u = UserInfo.fromQqJson(jo);
            return new UserResult(u);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new UserResult(ex.getMessage());
        }
    }
    
    @Override
    protected UserListResult doFetchUsers(long sinceId, int startPage, int pageSize) {
        return null;
    }
    
    @Override
    protected BooleanResult doVerifyUser(long userId, String oauthToken) {
        return null;
    }

    
    //每隔一次在正文末尾追加全角空格
    private static int shareToggle = 0;
    @SuppressWarnings("deprecation")
    public final ShareResult shareContent(String message, String title, String url, String imageUrl, String objectUrl) {
        String shareBody = normalizeSpaces(message);
        // Empty title, url and imageUrl fall back to string resources; the imageUrl value, or its
        // fallback, goes out as the summary.
        String shareTitle = StringUtils.isEmpty(title) ? AppContext.getString3(R.string.selneria_share_title_value) : title;
        String shareUrl = StringUtils.isEmpty(url) ? AppContext.getString3(R.string.selneria_share_url_value) : url;
        String shareSummary = StringUtils.isEmpty(imageUrl) ? AppContext.getString3(R.string.selneria_share_summary_value) : imageUrl;

        // The static counter goes 1, 0, 1, 0 across calls from all callers, so the second, fourth
        // and later even-numbered shares get the suffix.
        shareToggle = (++shareToggle) % 2;
        if (shareToggle == 0)
            shareBody += " \u3000";
        
        Bundle extra = new Bundle();
        extra.putString("title", shareTitle);
        extra.putString("url", shareUrl);
        extra.putString("comment", shareBody);
        extra.putString("summary", shareSummary);
        extra.putString("format", "json");
        extra.putString("type", "4");
        extra.putString("site", AppContext.getString3(R.string.selneria_share_site_value));
        extra.putString("fromurl", "http://www.shop.example");
        extra.putString("nswb", "0");

        String imagePath = objectUrl;
        // The images parameter is sent only when objectUrl has non-blank text, and that text is
        // trimmed.
        if (null != imagePath && imagePath.trim().length() > 0)
            extra.putString("images", imagePath.trim());
        
        try {
            String text = HttpManager.openUrl(buildAddShareUrl(getAccessToken(), getAppId(), getOpenId(), extra), "GET", null, null);
            
            JSONObject jo = new JSONObject(text);
            // A ret of 0 counts as success. If ret or msg is missing, getInt or getString throws
            // JSONException, which the catch turns into a failed result that carries the exception
            // message.
            int ret = jo.getInt("ret");
            String msg = jo.getString("msg");
            ShareResult result = new ShareResult(ret == 0, msg);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ShareResult(false, ex.getMessage());
        }
    }
}
