/*
 * A TextView that routes layout params, drawing and drawable-state changes through a LayoutSizer
 * and can take its text size from a custom styleable attribute converted by LayoutSizer.toPixels.
 * As a StateListener it ignores progress and reset and forwards only setVisible to the helper.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;

public class YkTextView extends TextView
    implements StateListener {

    private LayoutSizer styleHelper = null;

    public YkTextView(Context context) {
        super(context);
    }

    public YkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleHelper = new LayoutSizer(context, attrs, this, this.getBackground());
        applyAttributes(context, attrs);
    }

    public YkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        styleHelper = new LayoutSizer(context, attrs, this, this.getBackground());
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a =
                context.obtainStyledAttributes(attrs,
                        R.styleable.YkTextView);
        // Index 0 of the YkTextView styleable; it is null when the attribute is absent, so the
        // text size set by the usual XML attributes stays.
        String textSize = a.getString(0);
        if (textSize != null) {
            // The converted value is in pixels, so the unit is given explicitly.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutSizer.toPixels(textSize));
        }
        // Returns the TypedArray once the value has been read.
        a.recycle();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (styleHelper != null) {
            styleHelper.applyLayoutParams(params, this);
        }
        super.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (styleHelper != null) {
            // The helper draws before the text, so the text appears on top.
            styleHelper.draw(canvas, this.getWidth(), this.getHeight());
        }
        super.onDraw(canvas);
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (styleHelper != null) {
            if (styleHelper.setDrawableState(super.getDrawableState())) {
                invalidate();
            }
        }
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void setProgress(float value) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setVisible(boolean visible) {
        if (styleHelper != null) {
            // Passes the flag through unchanged.
            styleHelper.setTemporarilyHidden(this, visible);
        }
    }
}
