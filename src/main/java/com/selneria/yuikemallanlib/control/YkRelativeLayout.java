/*
 * A RelativeLayout that routes layout params, drawing and drawable-state changes through a
 * LayoutSizer built from its XML attributes and background. It also lets callers keep chosen
 * children out of the pressed state it passes down. The helper exists only with the
 * attribute-taking constructors; after the context-only constructor each hook falls back to plain
 * RelativeLayout behaviour.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashSet;

public class YkRelativeLayout extends RelativeLayout {

    private LayoutSizer styleHelper = null;
    private HashSet<Integer> ignoredPressIds = null;

    public YkRelativeLayout(Context context) {
        super(context);
    }

    public YkRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleHelper = new LayoutSizer(context, attrs, this, this.getBackground());
    }

    public YkRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        styleHelper = new LayoutSizer(context, attrs, this, this.getBackground());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (styleHelper != null) {
            // The helper sees the params before the superclass stores them.
            styleHelper.applyLayoutParams(params, this);
        }
        super.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (styleHelper != null) {
            // The helper draws first, so the layout's own drawing lands on top.
            styleHelper.draw(canvas, this.getWidth(), this.getHeight());
        }
        super.onDraw(canvas);
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (styleHelper != null) {
            // Redraws only when the helper reports that the new state changed something.
            if (styleHelper.setDrawableState(super.getDrawableState())) {
                invalidate();
            }
        }
    }

    // pressEnabled == false keeps the child with this id out of the pressed state dispatch
    public void setPressIgnored(int resourceId, boolean pressEnabled) {
        // The set is created lazily, so layouts that never call this keep it null.
        if (ignoredPressIds == null) {
            ignoredPressIds = new HashSet<Integer>();
        }
        if (pressEnabled) {
            ignoredPressIds.remove(resourceId);
        } else {
            ignoredPressIds.add(resourceId);
        }
    }
    
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // Replaces the default dispatch by looping over the children; with no ids registered every
        // child receives the pressed state.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child is skipped only if its id was added with pressEnabled false; removing it
            // again restores dispatch.
            if (ignoredPressIds == null || !ignoredPressIds.contains(child.getId())) {
                child.setPressed(pressed);
            }
        }
    }
    
    

}
