/*
 * A YkRelativeLayout used as a row whose title, image, subtitle and backup subtitle views are
 * found by fixed resource ids. Each getter runs findViewById on every call and the setters write
 * through them, so the inflated layout must contain those ids; a missing id gives null and the
 * setter throws NullPointerException.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;

public class YkRelativeLayoutItem extends YkRelativeLayout {
    
    public YkRelativeLayoutItem(Context context) {
        super(context);
    }

    public YkRelativeLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YkRelativeLayoutItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextView getSubTextView() {
        return ((TextView)findViewById(R.id.widget_ykrelativelayoutitem_subtext));
    }
    
    public TextView getSubTextViewbak() {
        return ((TextView)findViewById(R.id.widget_ykrelativelayoutitem_subtext_bak));
    }

    public TextView getTextView() {
        return ((TextView)findViewById(R.id.widget_ykrelativelayoutitem_text));
    }
    
    public ImageView getImageView() {
        return ((ImageView)findViewById(R.id.widget_ykrelativelayoutitem_image));
    }
    
    public void setImageResource(int resId) {
        getImageView().setImageResource(resId);
    }
    
    /**
     * The int overloads take string resource ids; the String overloads set literal text.
     */
    public void setTitleText(int textId) {
        getTextView().setText(textId);
    }
    
    public void setSubTitleText(int textId) {
        getSubTextView().setText(textId);
    }

    public void setSubTitleText(String str) {
        getSubTextView().setText(str);
    }

    public void setSubTitlebakText(int textId) {
        getSubTextViewbak().setText(textId);
    }

    public void setSubTitlebakText(String str) {
        getSubTextViewbak().setText(str);
    }
    
    /**
     * Needs both the text and the image child present.
     */
    public void setTitleAndImage(int textId, int imageResId) {
        getTextView().setText(textId);
        getImageView().setImageResource(imageResId);
    }
}
