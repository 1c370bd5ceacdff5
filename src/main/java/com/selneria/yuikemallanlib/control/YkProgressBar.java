/*
 * A ProgressBar that passes its layout params through a LayoutSizer before the base class stores
 * them. The helper exists only when the view is built with an AttributeSet, so a bar built in code
 * keeps the standard behavior.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class YkProgressBar extends ProgressBar {
	private LayoutSizer helper = null;
	
    public YkProgressBar(Context context) {
        super(context);
    }

    public YkProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new LayoutSizer(context, attrs, this, this.getBackground());
    }

    public YkProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper = new LayoutSizer(context, attrs, this, this.getBackground());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
    	// With a null helper, the params are stored unchanged.
    	if(helper!=null) {
    		helper.applyLayoutParams(params, this);
    	}
    	super.setLayoutParams(params);
    }
}
