package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class YkLinearLayout extends LinearLayout {
	private LayoutSizer helper = null;


	public YkLinearLayout(Context context) {
		super(context);
	}
	
    public YkLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the AttributeSet constructor creates the helper up front; setTiledBackground
        // creates it on demand for a code-built instance.
        helper = new LayoutSizer(context, attrs, this, this.getBackground());
    }
    
    //set the layout constraint of the view
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
    	if(helper!=null) {
    		helper.applyLayoutParams(params, this);
    	}
    	super.setLayoutParams(params);
    }

    public void setTiledBackground(int tiledResource, int left, int center, int right) {
		if(helper == null) {
			helper = new LayoutSizer(getContext(), null, this, this.getBackground());
		}
		helper.setTiledBackground(this, tiledResource, left, center, right);
		this.invalidate();
	}
    
    //draw the view with background
    @Override
    protected void onDraw(Canvas canvas) {
    	if(helper != null) {
    		helper.draw(canvas, getWidth(), getHeight());
    	}
        super.onDraw(canvas);
    }
    
    //pass the event to the helper
    @Override
    protected void drawableStateChanged() {
    	super.drawableStateChanged();
    	if(helper != null) {
    		if(helper.setDrawableState(getDrawableState())) {
    			invalidate();
    		}
    	}
    }
    
    // position after the last child whose tag of the same type sorts above the view's tag
    private int findInsertIndex(View view) {
    	int result = -1;
    	
    	for(int i=this.getChildCount()-1;i>=0;i--) {
    		View v = this.getChildAt(i);
    		// Only children whose tag has exactly the same class take part in the ordering.
    		if(v.getTag()!=null && v.getTag().getClass() == view.getTag().getClass()) {
    			if( ((Comparable)v.getTag()).compareTo(view.getTag()) > 0 )
    				return i+1;
    			else {
    				result = i;
    			}
    		}
    	}
    	
    	return result;
    }
    
	public void addSorted(View view, LayoutParams params) {
		super.addView(view, findInsertIndex(view), params);
		
		for(int i=0;i<this.getChildCount();i++) {
			getChildAt(i);
		}
	}
}
