/*
 * A FrameLayout that passes layout params, drawing and drawable-state changes to a LayoutSizer
 * when one exists. After each measure pass whose height differs from the last height it applied,
 * it copies the new height into every YkImageView child that has a top offset, so those children's
 * top margins follow the layout's height. Only the AttributeSet constructors create the helper, so
 * an instance built in code skips every LayoutSizer call.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YkFrameLayout extends FrameLayout {
	
	private LayoutSizer decorator = null;
    /**
     * Height last used to update the children's margins. The value -1 makes the first measure pass
     * check the children.
     */
    private int lastMeasuredHeight = -1;
	
    public YkFrameLayout(Context context) {
        super(context);
    }

    public YkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        decorator = new LayoutSizer(context, attrs, this, this.getBackground());
    }

    public YkFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        decorator = new LayoutSizer(context, attrs, this, this.getBackground());
    }
    
    //set the sizing rule
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
    	if(decorator!=null) {
    		decorator.applyLayoutParams(params, this);
    	}
    	super.setLayoutParams(params);
    }
    
    //draw the view with background
    @Override
    protected void onDraw(Canvas canvas) {
    	if(decorator!=null) {
    		decorator.draw(canvas, getWidth(), getHeight());
    	}
        super.onDraw(canvas);
    }

    //pass the event to decorator
    @Override
    protected void drawableStateChanged() {
    	super.drawableStateChanged();
    	if(decorator!=null) {
    		// Redraws only when the helper reports that its state changed.
    		if(decorator.setDrawableState(getDrawableState())) {
    			invalidate();
    		}
    	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int currentHeight = getMeasuredHeight();
		if (currentHeight != lastMeasuredHeight) {
			// reposition image children that are placed relative to this layout's height
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof YkImageView) {
					YkImageView imageView = (YkImageView) getChildAt(i);
					if (imageView.hasTopOffset()) {
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
						if (imageView.applyTopMargin(params, currentHeight)) {
							imageView.setLayoutParams(params);
							// This value is recorded only when some child's margin actually
							// changed. If no child needed an update, the height stays unrecorded
							// and the children are checked again on the next pass.
							lastMeasuredHeight = currentHeight;
						}
					}
				}
			}
		}
	}
}
