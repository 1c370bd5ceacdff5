/*
 * Extends EditText so that the attribute-based constructors create a LayoutSizer for the view, and
 * setLayoutParams hands each new params object to that helper's applyLayoutParams before the
 * standard handling.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

public class YkEditText extends EditText {
	public YkEditText(Context context) {
		// This constructor leaves styleHelper null, so setLayoutParams skips the helper for views
		// built in code.
		super(context);
    }
  
    public YkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleHelper = new LayoutSizer(context, attrs, this, this.getBackground());
    }
    
    public YkEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        styleHelper = new LayoutSizer(context, attrs, this, this.getBackground());
    }
	
    private LayoutSizer styleHelper = null;
    
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
    	// During the super constructor styleHelper is still null, so params set then skip the
    	// helper.
    	if(styleHelper != null){
    		styleHelper.applyLayoutParams(params, this);
    	}
    	
    	super.setLayoutParams(params);
    }
}
