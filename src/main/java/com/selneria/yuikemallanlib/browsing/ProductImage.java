/*
 * Builds an image record from an XML node: two Regions, a Hotspot and a URL, each read from its
 * own child path. After the URL is normalized, a match on a configured regular expression has its
 * first occurrence replaced with a configured string, and a configured suffix is appended. A node
 * the base model rejects keeps the empty defaults.
 */
package com.selneria.yuikemallanlib.browsing;

import android.text.TextUtils;

import com.selneria.yuikemallanlib.util.StringUtils;
import com.selneria.yuikemallanlib.util.UrlNormalizer;
import com.selneria.yuikemallanlib.xml.XmlTree;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图像信息
 */
public final class ProductImage extends BaseModel {

	private static final long serialVersionUID = -845462992574797945L;
	public Region validView = new Region();
    public Region focusView = new Region();
    public Hotspot hotspot = new Hotspot();
    public String url = "";

    /**
     * Read once when the class initializes, while the pattern and replacement are read on every
     * construction.
     */
    private static final String imageSuffix = Parameter.taobao_image_fucktail.getValue();
    
    public ProductImage(){
    	super(true);
    }

    /**
     * 构造方法
     */
    public ProductImage(XmlTree xml) {
        super(xml);
        if (this.isValid()) {
        	validView = new Region(xml.select("image/valid_view"), "valid_view");
        	focusView = new Region(xml.select("image/focus_view"), "focus_view");
        	hotspot = new Hotspot(xml.select("image/hotspot"));
            
        	this.url = xml.getText("image/url");
        	this.url = UrlNormalizer.normalize(this.url);
        	
        	if (!TextUtils.isEmpty(url)) {
    			String peTaobaoWebImageRegexStr = Parameter.taobao_image_regex_str.getValue();
    			String peTaobaoImageReplaceStr = Parameter.taobao_image_replace_str.getValue();
    			if (!TextUtils.isEmpty(peTaobaoWebImageRegexStr)) {
    				Pattern peTaobaoImagePattern = Pattern.compile(peTaobaoWebImageRegexStr);
    				Matcher match = peTaobaoImagePattern.matcher(url);
    				// Only the first match is replaced; a URL with no match keeps its normalized
    				// form and gets no suffix.
    				if (match.find()) {
    					url = match.replaceFirst(peTaobaoImageReplaceStr);
    					if (!StringUtils.isEmpty(imageSuffix)) {
    						// A rewritten URL that already ends with the suffix is left as it is,
    						// so the suffix is never doubled.
    						if (!url.endsWith(imageSuffix))
    							url += imageSuffix;
    					}
    				}
    			}
    		}
        }
    }
}
