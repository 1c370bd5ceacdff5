/*
 * A plain View whose layout params pass through a LayoutSizer and whose StateListener calls drive
 * the helper's scaling and hiding. setProgress, reset and setVisible use the helper without a null
 * check, so they need a view built by an attribute-taking constructor; after the context-only
 * constructor they throw NullPointerException.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class YkView extends View
    implements StateListener {

    private LayoutSizer styleHelper = null;

    public YkView(Context context) {
        super(context);
    }

    public YkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleHelper = new LayoutSizer(context, attrs, this, this.getBackground());
    }

    public YkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        styleHelper = new LayoutSizer(context, attrs, this, this.getBackground());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (styleHelper != null) {
            styleHelper.applyLayoutParams(params, this);
        }
        super.setLayoutParams(params);
    }

    @Override
    public void setProgress(float value) {
        // The progress value goes straight to the helper as the scale.
        styleHelper.setScale(value, this);
    }

    @Override
    public void reset() {
        // Lays the view out again through the helper at its scaled size.
        styleHelper.layoutScaled(this);
    }

    @Override
    public void setVisible(boolean visible) {
        styleHelper.setTemporarilyHidden(this, visible);
    }
}
