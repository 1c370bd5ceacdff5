/*
 * Draws one WaterfallCell as a standalone view. The layers are a gray frame with white fill, the
 * cell's bitmap cropped to fit inside the frame, the price badge, then a state-tracking background
 * drawable and an optional overlay, each painted over the previous one. setCellInfo swaps the cell
 * and repaints. The bounds rectangle caches the drawable bounds and is emptied on a size or
 * overlay change, so the next draw recomputes them.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.download.CountedBitmap;

public class GridWallCell extends View {
    private WaterfallCell cell = null;
    /**
     * Drawn last, at its intrinsic size from the top-left corner.
     */
    private Drawable overlay;
    private final Rect bounds;
    private final Drawable background;
    private final Paint textPaint;

    public GridWallCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        this.textPaint.setFilterBitmap(true);
        this.textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.cell_price_size));

        this.bounds = new Rect();
        this.background = getResources().getDrawable(R.drawable.grid_cell_background_drawable);
        // The callback lets the drawable invalidate this view, and verifyDrawable accepts it, so
        // those invalidations take effect.
        this.background.setCallback(this);
    }

    public void setOverlay(int resId) {
        // A negative id clears the overlay; otherwise the drawable is loaded and the cached bounds
        // emptied so onDraw sizes it.
        if (resId >= 0) {
            overlay = getResources().getDrawable(resId);
            bounds.setEmpty();
        } else {
            overlay = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.bounds.setEmpty();
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        return super.verifyDrawable(dr) || dr == background || dr == overlay;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Copies the view's drawable state, such as pressed or focused, into the background so its
        // look follows it.
        if (background != null) {
            int[] myDrawableState = getDrawableState();
            background.setState(myDrawableState);
        }
    }

    public void setCellInfo(WaterfallCell cell) {
        this.cell = cell;
        invalidate();
    }

    public WaterfallCell getInfo() {
        return this.cell;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // super.onDraw is wrapped, so a RuntimeException there is printed and the cell is still
        // drawn.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        final int width = getWidth();
        final int height = getHeight();
        final int top = 0;
        final int left = 0;

        // 绘制图片下面的矩形背景色块
        this.drawBorder(canvas, left, top, width, height);

        this.drawBitmap(canvas, width, height, left, top, width, height);
        this.drawLabel(canvas, left, top, width, height);

        Drawable dr = background;
        Rect r = bounds;
        // Bounds are set only while the cache is empty: on first draw, after onSizeChanged and
        // after setOverlay. The background then fills the whole view.
        if (r.isEmpty()) {
            r.set(0, 0, getWidth(), getHeight());
            dr.setBounds(r);
            if (overlay != null) {
                overlay.setBounds(0, 0, overlay.getIntrinsicWidth(),
                        overlay.getIntrinsicHeight());
            }
        }
        dr.draw(canvas);
        if (overlay != null) {
            overlay.draw(canvas);
        }
    }

    /**
     * Paints the whole view gray, then white inset by 1 pixel on the left and right and 2 at the
     * bottom. This leaves a 1-pixel gray frame on the sides, a 2-pixel one at the bottom and none
     * at the top.
     */
    protected void drawBorder(final Canvas canvas, final int left, final int top, final int width, final int height) {
        // setColor here also makes the paint opaque again, undoing the alpha left by drawLabel.
        this.textPaint.setColor(Color.rgb(223, 223, 223)); // 灰色边框
        canvas.drawRect(left, top, width, height, this.textPaint);
        this.textPaint.setColor(Color.WHITE); // 白色背景
        canvas.drawRect(left + 1, top, width - 1, height - 2, this.textPaint);
    }


    protected void drawBitmap(final Canvas canvas, final int width, final int height, final int left, final int top, final int renderWidth, final int renderHeight) {
        // draw cell bitmap
        if (this.cell != null) {
            final CountedBitmap bitmapHolder = cell.getImageTask();
            // The check with true is paired with the release call at the end of this block, both
            // tagged drawBitmap; keep the two together when changing the block.
            if (bitmapHolder != null && !bitmapHolder.isUnreferenced(true, "drawBitmap")) {
                final int cellWidth = width - 1;
                final int cellHeight = height - 2;
                final int width2 = width - 2;
                final int height2 = height - 2;
                final int imageWidth = bitmapHolder.getWidth();
                final int imageHeight = bitmapHolder.getHeight();
                int sourceLeft = 0;
                int sourceTop = 0;
                int sourceWidth = imageWidth;
                int sourceHeight = imageHeight;

                // Crop rules: a square view with a square image uses the whole image, a square
                // view with a non-square image takes the centered square, and any other view takes
                // a square from the top-left of the image.
                if (width2 == height2 && imageWidth == imageHeight) {
                    // default renders.
                } else if (width2 == height2) {
                    if (imageWidth > imageHeight) {
                        // sourceWidth then serves as the right edge: a 400x200 image gives left
                        // 100 and right 300, the centered 200x200 square.
                        sourceLeft = (imageWidth - imageHeight) / 2;
                        sourceWidth -= sourceLeft;
                    } else {
                        sourceTop = (imageHeight - imageWidth) / 2;
                        sourceHeight -= sourceTop;
                    }
                } else {
                    // For a non-square view the source runs 0 to imageWidth both ways, e.g. a
                    // 300x500 image gives its top 300x300 square.
                    sourceHeight = sourceWidth;
                }

                // Rect takes left, top, right, bottom, so the adjusted widths and heights act as
                // right and bottom edges.
                final Rect sourceRect = new Rect(sourceLeft, sourceTop, sourceWidth, sourceHeight);
                // The destination stays inside the frame: x from 1 to width - 1, y from 0 to
                // height - 2.
                final Rect dstRect = new Rect(1, 0, cellWidth, cellHeight);
                try {
                    // Checked again with false before drawing; a RuntimeException from drawing is
                    // swallowed so the release below still runs.
                    if (!bitmapHolder.isUnreferenced(false, "false")) {
                        bitmapHolder.drawTo(canvas, sourceRect, dstRect, null);
                    }
                } catch (RuntimeException ex) {
                }
                bitmapHolder.release("drawBitmap");
            }
        }
    }

    /**
     * Same badge as the wall's drawLabel but inset 10 pixels; text bounds 60x20 give an 84x40
     * badge ending 10 pixels in from the right and bottom edges.
     */
    protected void drawLabel(final Canvas canvas, final int left, final int top, final int right, final int bottom) {
        // draw cell price label.
        if (this.cell != null && this.cell.price != null) {
            final String price = this.cell.price;
            final Rect textBounds = new Rect();
            final RectF shadowBounds = new RectF();
            this.textPaint.getTextBounds(price, 0, price.length(), textBounds);
            final int paddingAround = textBounds.height()/2;
            final int height = textBounds.height() + paddingAround * 2;
            final int width = textBounds.width() + paddingAround * 2 + 4;
            final int offset = 10;
            shadowBounds.bottom = bottom - offset;
            shadowBounds.right = right - offset;
            shadowBounds.top = shadowBounds.bottom - height;
            shadowBounds.left = shadowBounds.right - width;
            this.textPaint.setColor(Color.BLACK);
            this.textPaint.setAlpha(90);
            final float roundRadis = 7;
            canvas.drawRoundRect(shadowBounds, roundRadis, roundRadis, this.textPaint);
            this.textPaint.setColor(Color.WHITE);
            this.textPaint.setAlpha(225);
            canvas.drawText(price, paddingAround + shadowBounds.left, shadowBounds.bottom - paddingAround, this.textPaint);
        }
    }
}
