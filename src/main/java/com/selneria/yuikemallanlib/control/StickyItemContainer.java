/*
 * List item wrapper that stacks an optional header view, or else an optional background strip of
 * fixed height, above a required content view. setItems swaps children only when the passed
 * objects differ from the current ones, and it must run before the first measure, because measure
 * and layout use content unconditionally. Measure gives each child the full width and sums their
 * heights. Layout puts the header or strip at the top and gives content the rest, and dispatchDraw
 * paints the strip over the children.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class StickyItemContainer extends ViewGroup {
    public StickyItemContainer(Context context) {
        super(context);
    }

    View header;
    View content;
    Drawable background;
    int backgroundHeight;

    void setItems(View newContent, View header, Drawable background, int backgroundHeight) {
        if (newContent == null) {
            throw new NullPointerException("List view item must not be null.");
        }

        if (this.content != newContent) {
            removeView(content);
            this.content = newContent;

            // A view can have only one parent, so the new content is detached from any other
            // ViewGroup before addView.
            ViewParent parent = content.getParent();
            if (parent != null && parent != this && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(newContent);
            }
            addView(newContent);
        }

        // A null header removes the old one and lets the background strip, if any, take its place.
        if (this.header != header) {
            if (this.header != null) {
                removeView(this.header);
            }
            this.header = header;
            if (this.header != null) {
                addView(header);
            }
        }

        // The height is stored only when the drawable itself changes, so a new height with the
        // same drawable is ignored.
        if (this.background != background) {
            this.background = background;
            this.backgroundHeight = backgroundHeight;
            invalidate();
        }
    }

    boolean hasHeader() {
        return header != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured at exactly the container's width, whatever their own width
        // parameters.
        int fixedSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;

        if (header != null) {
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            // A positive layout height is enforced exactly. MATCH_PARENT, WRAP_CONTENT or no
            // params let the child choose its height under an unbounded spec.
            if (layoutParams != null && layoutParams.height > 0) {
                header.measure(fixedSpec, MeasureSpec.makeMeasureSpec(layoutParams.height,
                        MeasureSpec.EXACTLY));
            } else {
                header.measure(fixedSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            height = height + header.getMeasuredHeight();
        } else if (background != null) {
            height = height + backgroundHeight;
        }

        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        if (layoutParams != null && layoutParams.height > 0) {
            content.measure(fixedSpec,
                    MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
        } else {
            content.measure(fixedSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        // For example, a 40 px header and 100 px content measure 140 px. The parent's height spec
        // is never consulted.
        int fullHeight = height + content.getMeasuredHeight();
        setMeasuredDimension(width, fullHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout uses the final size, so content gets whatever height remains below the header or
        // strip.
        int w = getWidth();
        int h = getHeight();

        if (header != null) {
            header.layout(0, 0, w, header.getMeasuredHeight());
            content.layout(0, header.getMeasuredHeight(), w, h);
        } else if (background != null) {
            // Bounds are set here so that dispatchDraw paints the drawable in the top strip.
            background.setBounds(0, 0, w, backgroundHeight);

            // Place the content below the sticky background
            content.layout(0, backgroundHeight, w, h);
        } else {
            content.layout(0, 0, w, h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the strip is painted over anything in that area.
        super.dispatchDraw(canvas);

        if (header == null && background != null) {
            // Below Honeycomb the canvas is clipped to the strip's rectangle before the background
            // draws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                canvas.clipRect(0, 0, getWidth(), backgroundHeight);
            }
            background.draw(canvas);
        }
    }
}
