/*
 * A ListView that swaps in a fully transparent ColorDrawable selector in every constructor. Its
 * layout params pass through a LayoutSizer when it is built from XML attributes.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class YkListView extends ListView {
	
	private LayoutSizer helper = null;

	public YkListView(Context context) {
        super(context);
        
        // Color 0 is transparent, so a pressed or selected row shows no highlight.
        setSelector(new ColorDrawable(0));
    }

    public YkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new LayoutSizer(context, attrs, this, this.getBackground());
        setSelector(new ColorDrawable(0));
    }

    public YkListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper = new LayoutSizer(context, attrs, this, this.getBackground());
        setSelector(new ColorDrawable(0));
    }
    
    //set the sizing rule
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
    	// The helper may adjust params before the base class stores them. It exists only when an
    	// AttributeSet constructor ran.
    	if(helper!=null) {
    		helper.applyLayoutParams(params, this);
    	}
    	super.setLayoutParams(params);
    }
}
