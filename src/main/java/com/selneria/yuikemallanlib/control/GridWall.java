/*
 * Custom-drawn waterfall of image cells shown inside a GridWallScrollView. appendCells lays out
 * each WaterfallCell after the previous one and grows the wall height, onMeasure reports that
 * height, and drawCells paints only the cells on screen. Image loading is page-based: after
 * appends and scroll events, doLoad stamps cells within a few screen heights of the scroll
 * position with a new sequence number and queues their bitmaps in GridWallImageLoader, then drops
 * bitmaps from cells left unstamped. Taps find the cell under the finger and hand it to the
 * CellBinder. setParent must run before drawing or loading, since those read the scroll position.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selneria.HandlerCallback;
import com.selneria.WeakHandler;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.CommonUiHelper;
import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;
import com.selneria.yuikemallanlib.download.CountedBitmap;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class GridWall extends View implements HandlerCallback, GridWallScrollEndListener {
    private static final Logger LOG = LoggerFactory.getLogger("===[GridWall]===");
    /**
     * left and height give a cell's vertical position and extent, top and width its horizontal
     * ones, as the drawing and scans use them. columnIndex is the step a scan takes past an
     * out-of-range cell, and columnCount holds the load sequence that last stamped the cell. Cells
     * must be in increasing order of left for the early stops in the scans to hold.
     */
    private ArrayList<WaterfallCell> cells;
    /**
     * Built with this view as callback; the touch handler uses it, and the image loader is given
     * it at construction. Only messages from this exact handler are handled in onMessage.
     */
    private final Handler handler = new WeakHandler(this);
    private CellBinder cellBinder;
    private int wallHeight;
    private GridWallScrollView scrollView;
    /**
     * Static, so sequence numbers are shared by every GridWall instance; each doLoad takes the
     * next one.
     */
    private static int sequence = 1;
    private final AtomicInteger seqCounter = new AtomicInteger(0);
    private final int screenHeight = AppContext.getScreenHeight();
    private final int screenWidth = AppContext.getScreenWidth();
    private int[] columnPattern = { 1, 2, 2, 1, 2, 1, 1, 2, 2, 2, 1 };
    private final Paint fillPaint = new Paint();
    private WaterfallCell selectedCell;
    /**
     * downX and downY hold the ACTION_DOWN point for the drag and tap thresholds; touchActive
     * decides whether the selected cell gets its gray highlight.
     */
    private float downY, downX;	private boolean touchActive;
    private final GridWallImageLoader imageLoader = new GridWallImageLoader(handler);
    private final Paint textPaint;

    public GridWall(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        this.textPaint.setFilterBitmap(true);
        this.textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.cell_price_size));

        // Focus is requested in a posted runnable, so it runs from the view's message queue after
        // the constructor has returned.
        post(new Runnable() {
            @Override
            public void run() {
                setFocusable(true);
                setFocusableInTouchMode(true);
                requestFocusFromTouch();
            }
        });
    }

    @Override
    public void onMessage(WeakHandler sender, Message msg) {
        if (sender == this.handler) {
            int scrollTop = scrollView.getScrollY();
            // Invalidates a band from half a screen above the viewport to half a screen below it,
            // in wall coordinates: with scrollY 2000, getTop() 0 and screenHeight 1000, rows 1500
            // to 3500.
            this.postInvalidate(0, scrollTop - getTop() - screenHeight / 2, screenWidth,
                    scrollTop + screenHeight + screenHeight / 2 - getTop());
        }
        return;
    }

    /**
     * Runs doLoad later through CommonUiHelper.post and only prints an exception it throws, so a
     * failing load does not reach the caller.
     */
    private void requestLoad(final String reason, final boolean onlyLoadTopTwoPage, final boolean onlyLoadBottomTwoPage, final boolean largeScale) {
        CommonUiHelper.post(new Runnable() {
            @Override
            public void run() {
                try {
                    doLoad(reason, onlyLoadTopTwoPage, onlyLoadBottomTwoPage, largeScale);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    final void doLoad(String reason, boolean onlyLoadTopTwoPage, boolean onlyLoadBottomTwoPage, boolean largeScale) {
        if (this.cells == null) {
            return;
        }
        // Fling-time requests (largeScale) are dropped while the loader still has queued work;
        // scroll-stop and append requests go ahead regardless.
        if (largeScale) {
            if (this.imageLoader.pendingCount() != 0) {
                return;
            }
        }
        // A fresh number for this pass; cells stamped with it are the ones whose images are kept.
        final int seq = sequence++;
        // Loads queued by earlier passes are cancelled, then queued again in the page order below,
        // with the current page first in the full pass.
        imageLoader.cancelAll();
        // Each factor is a page offset in screen heights from the viewport. The full pass covers
        // two pages above to four below; top-only covers three above plus the current page, and
        // bottom-only three below plus the current page. If both flags are true no page is loaded,
        // and the loop below drops every cell's image.
        if (!onlyLoadTopTwoPage && !onlyLoadBottomTwoPage) {
            loadRange(0, seq);
            loadRange(+1, seq);
            loadRange(-1, seq);
            loadRange(+2, seq);
            loadRange(-2, seq);
            loadRange(+3, seq);
            loadRange(+4, seq);
        } else if (onlyLoadTopTwoPage && !onlyLoadBottomTwoPage) {
            loadRange(-1, seq);
            loadRange(-2, seq);
            loadRange(-3, seq);
            loadRange(0, seq);
        } else if (!onlyLoadTopTwoPage && onlyLoadBottomTwoPage) {
            loadRange(+1, seq);
            loadRange(+2, seq);
            loadRange(+3, seq);
            loadRange(0, seq);
        }
        // 回收不必要的内存：
        for (int index = 0; index < cells.size(); ++index) {
            WaterfallCell info = cells.get(index);
            // A cell not stamped with seq above lies outside every loaded page; it loses its image
            // and is stamped too.
            if (info.columnCount != seq) {
                info.setImageTask(null);
                info.columnCount = seq;
            }
        }
    }

    /**
     * Visits the cells overlapping one page window, from scrollY + factor * screenHeight -
     * getTop() to that plus screenHeight in wall coordinates, stamps each with seq and queues it
     * when it has no live bitmap. With scrollY 2000, getTop() 0, screenHeight 1000 and factor 1,
     * the window is 3000 to 4000.
     */
    private void loadRange(int factor, final int seq) {
        final int top = scrollView.getScrollY();
        if (factor < 0) {
            // Negative pages scan backward from the last cell: cells below the window are skipped
            // by columnIndex, and the scan ends at the first cell wholly above it.
            for (int index = cells.size() - 1; index >= 0; ) {
                WaterfallCell info = cells.get(index);
                if (info.left + info.height < top + factor * screenHeight - getTop()) {
                    return;
                }
                if (info.left > top + screenHeight + factor * screenHeight - getTop()) {
                    index -= info.columnIndex;
                    continue;
                }
                --index;
                // A cell already stamped by an earlier page of this pass is not queued again.
                if (info.columnCount != seq) {
                    info.columnCount = seq;
                    final CountedBitmap bitmapHolder = info.getImageTask();
                    // Queued only when there is no bitmap or its holder reports it unreferenced; a
                    // cell with a live bitmap is just stamped.
                    if (bitmapHolder == null || bitmapHolder.isUnreferenced(false, "false")) {
                        imageLoader.enqueue(info);
                    }
                }
            }
        } else {
            // Factor 0 and positive pages scan forward, skipping by columnIndex past cells above
            // the window and stopping at the first cell that starts below it.
            for (int index = 0; index < cells.size(); ) {
                WaterfallCell info = cells.get(index);
                if (info.left + info.height < top + factor * screenHeight - getTop()) {
                    index += info.columnIndex;
                    continue;
                }
                if (info.left > top + screenHeight + factor * screenHeight - getTop()) {
                    return;
                }
                ++index;
                if (info.columnCount != seq) {
                    // 在回收的时候能快速判断
                    info.columnCount = seq;
                    final CountedBitmap bitmapHolder = info.getImageTask();
                    if (bitmapHolder == null || bitmapHolder.isUnreferenced(false, "false")) {
                        imageLoader.enqueue(info);
                    }
                }
            }
        }
    }

    /**
     * A null list is ignored. Each new cell is laid out against the last cell already on the wall,
     * or against nothing for the first, so the order of items is the order on the wall.
     */
    public void appendCells(final ArrayList<WaterfallCell> items) {
        if (items == null) {
            return;
        }
        if (this.cells == null) {
            this.cells = new ArrayList<WaterfallCell>();
        }
        for (final WaterfallCell item : items) {
            if (cells.size() > 0) {
                item.layoutCell(cells.get(cells.size() - 1), columnPattern, screenWidth);
            } else {
                item.layoutCell(null, columnPattern, screenWidth);
            }
            this.cells.add(item);
        }

        // Queued before the height update below, but doLoad runs later through the post, after
        // this method returns.
        requestLoad("appendWall", false, false, false);

        if (this.cells.size() > 0) {
            final WaterfallCell cell = this.cells.get(this.cells.size() - 1);
            // Only the last cell's bottom is checked, and the wall only grows: a last cell ending
            // at 4980 sets the height to 5000.
            if (cell.left + cell.height > wallHeight) {
                wallHeight = cell.left + cell.height + 20;
            }
        }

        // onMeasure reports wallHeight, so a new layout pass is needed for the scroll view to see
        // the new height.
        requestLayout();
        postInvalidate();
    }

    /**
     * Replaces the cells on the wall with items.
     */
    public void setItems(final ArrayList<WaterfallCell> items) {
        clear();
        appendCells(items);
    }

    /**
     * Cancels the queued image loads; the next scroll queues them again.
     */
    public void pause() {
        imageLoader.cancelAll();
    }

    /**
     * Resets the wall to empty: downY and height go to 0, every cell's image is dropped, and the
     * list is set to null, so drawing, loading and hit tests return early until the next
     * appendCells.
     */
    public void clear() {
        this.downY = 0;
        this.wallHeight = 0;
        if (cells != null) {
            for (int index = 0; index < cells.size(); ++index) {
                final WaterfallCell cell = cells.get(index);
                if (cell.getImageTask() != null) {
                    cell.setImageTask(null);
                }
            }
            cells.clear();
            cells = null;
        }
        imageLoader.cancelAll();

        requestLayout();
        postInvalidate();

        System.gc();
    }

    protected void drawCells(final Canvas canvas) {
        if (cells == null) {
            return;
        }
        // Only cells overlapping the viewport, scrollY - getTop() to scrollY + screenHeight -
        // getTop() in wall coordinates, are drawn; the scan uses the same columnIndex skip as
        // loadRange.
        final int top = scrollView.getScrollY();
        for (int index = 0; index < cells.size(); ) {
            WaterfallCell info = cells.get(index);
            if (info.left + info.height <= top - getTop()) {
                index += info.columnIndex;
                continue;
            }
            if (info.left >= top + screenHeight - getTop()) {
                break;
            }
            ++index;
            final CountedBitmap bitmapHoder = info.getImageTask();
            // The highlight is a gray rectangle 3 pixels larger on each side, drawn before the
            // cell so only its rim shows.
            if (touchActive) {
                if (selectedCell != null && selectedCell.equals(info)) {
                    fillPaint.setColor(Color.GRAY);
                    canvas.drawRect(selectedCell.top - 3, selectedCell.left - 3, selectedCell.top + 3 + selectedCell.width,
                            selectedCell.left + 3 + selectedCell.height, fillPaint);
                }
            }
            // Cells without a live bitmap get a flat 0xffdcdcdc placeholder.
            if (bitmapHoder ==  null || bitmapHoder.isUnreferenced(false, "false")) {
                fillPaint.setColor(0xffdcdcdc);
                canvas.drawRect(info.top, info.left, info.top + info.width, info.left + info.height, fillPaint);
            } else {
                final int imageWidth = bitmapHoder.getWidth();
                final int imageHeight = bitmapHoder.getHeight();
                final int cellWidth = info.width;
                final int cellHeight = info.height;
                // Compares aspect ratios without division: a relatively wider image loses its
                // right side and a relatively taller one its bottom, both cropped from the
                // top-left corner.
                if (imageWidth * cellHeight > cellWidth * imageHeight) {
                    // Example: a 400x200 image in a 100x100 cell gives free = 400 - round(200 *
                    // 100 / 100) = 200, so the source is the left 200x200 square.
                    final int free = imageWidth - Math.round(imageHeight * 1.0f * cellWidth / cellHeight);
                    final Rect sourceRect = new Rect(0, 0, imageWidth - free, imageHeight);
                    final Rect dstRect = new Rect(info.top, info.left, info.top + info.width, info.left + info.height);
                    // A RuntimeException from drawTo is swallowed, which also skips that cell's
                    // label.
                    try {
                        bitmapHoder.drawTo(canvas, sourceRect, dstRect, fillPaint);
                        drawLabel(canvas, info, dstRect.left, dstRect.top, dstRect.right, dstRect.bottom);
                    } catch (RuntimeException ex) {
                    }
                } else {
                    // Example: a 200x400 image in a 100x100 cell gives free = 200, so the source
                    // is the top 200x200 square.
                    final int free = imageHeight - Math.round(imageWidth * 1.0f * cellHeight / cellWidth);
                    final Rect sourceRect = new Rect(0, 0, imageWidth, imageHeight - free);
                    final Rect dstRect = new Rect(info.top, info.left, info.top + info.width, info.left + info.height);
                    try {
                        bitmapHoder.drawTo(canvas, sourceRect, dstRect, fillPaint);
                        drawLabel(canvas, info, dstRect.left, dstRect.top, dstRect.right, dstRect.bottom);
                    } catch (RuntimeException ex) {
                    }
                }
            }
        }
    }

    /**
     * Draws the price badge in the bottom-right corner of the given rectangle, inset by 7 pixels,
     * as a translucent black rounded box with white text; nothing is drawn when the cell or its
     * price is null.
     */
    protected void drawLabel(final Canvas canvas, final WaterfallCell info, final int left, final int top, final int right, final int bottom) {
        // draw cell price label.
        if (info != null && info.price != null) {
            final String price = info.price;
            final Rect textBounds = new Rect();
            final RectF shadowBounds = new RectF();
            this.textPaint.getTextBounds(price, 0, price.length(), textBounds);
            // Padding is half the text height. Example: text bounds 60x20 give padding 10 and a
            // badge 40 high and 84 wide; with right 500 and bottom 800 it spans 409 to 493 by 753
            // to 793, and the text baseline sits at (419, 783).
            final int paddingAround = textBounds.height() / 2;
            final int height = textBounds.height() + paddingAround * 2;
            final int width = textBounds.width() + paddingAround * 2 + 4;
            final int offset = 7;
            shadowBounds.bottom = bottom - offset;
            shadowBounds.right = right - offset;
            shadowBounds.top = shadowBounds.bottom - height;
            shadowBounds.left = shadowBounds.right - width;
            // setColor also resets the alpha, so each setAlpha must come after its setColor.
            this.textPaint.setColor(Color.BLACK);
            this.textPaint.setAlpha(90);
            final float roundRadis = 7;
            canvas.drawRoundRect(shadowBounds, roundRadis, roundRadis, this.textPaint);
            this.textPaint.setColor(Color.WHITE);
            this.textPaint.setAlpha(225);
            canvas.drawText(price, paddingAround + shadowBounds.left, shadowBounds.bottom - paddingAround, this.textPaint);
        }
    }

    /**
     * x and y are in this view's coordinates, the same space as the cells. Uses the forward scan
     * of drawCells and returns the first cell whose vertical span holds y and whose horizontal
     * span holds x, edges excluded; null when there are no cells or none match.
     */
    public WaterfallCell cellAt(float x, float y) {
        if (cells != null) {
            for (int index = 0; index < cells.size(); ) {
                WaterfallCell info = cells.get(index);
                if (info.left + info.height < y) {
                    index += info.columnIndex;
                    continue;
                }
                if (info.left > y) {
                    break;
                }
                ++index;
                final boolean hited = info.top < x && info.top + info.width > x;
                if (hited) {
                    return info;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Rounds descent minus top up and adds 2 pixels, using fillPaint's metrics.
     */
    public int getFontHeight() {
        Paint.FontMetrics fm = fillPaint.getFontMetrics();
        return (int)Math.ceil(fm.descent-fm.top)+2;
    }

    public int getWallHeight() {
        return wallHeight;
    }

    /**
     * Nothing happens when no binder is set or the point hits no cell.
     */
    public void handleClick(final float x, float y) {
        final WaterfallCell selectedCell = cellAt(x, y);
        if (cellBinder != null && selectedCell != null) {
            cellBinder.bind(selectedCell);
        }
    }

    /**
     * Drops images of cells outside the band from half a screen above to half a screen below the
     * viewport, the same band onMessage redraws; with scrollY 2000, getTop() 0 and screenHeight
     * 1000, cells overlapping 1500 to 3500 keep theirs.
     */
    public void recycleOffscreen() {
        if (cells != null) {
            final int top = scrollView.getScrollY();
            for (int index = 0; index < cells.size(); ++index) {
                final WaterfallCell cell = cells.get(index);
                final boolean visible = cell.left + cell.height > top - screenHeight / 2 - getTop() && cell.left < top + screenHeight + screenHeight / 2 - getTop();
                if (!visible) {
                    if (cell.getImageTask() != null) {
                        cell.setImageTask(null);
                    }
                }
            }
        }
    }

    /**
     * Leaving the window clears the wall and then stops the image loader.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
        release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            drawCells(canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: the view is as tall as wallHeight, which lets the enclosing
        // scroll view scroll over it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), wallHeight);
    }

    // 滚动已经停止
    @Override
    public void onScrollEnd(GridWallScrollView sender) {
        // Scroll stopped: a full reload around the current position.
        requestLoad("onScrollStop", false, false, false);
    }

    // 滚动并未停止，但是此时此刻我们可以知道无论本次滚动是否停止，我们都需要重新调整加载策略了
    @Override
    public void onScrollEndFlagged(GridWallScrollView sender, boolean onlyLoadTopTwoPage, boolean onlyLoadBottomTwoPage) {
        // Passed with largeScale true, so doLoad drops it while earlier loads are still pending.
        requestLoad("onScrollFlying", onlyLoadTopTwoPage, onlyLoadBottomTwoPage, true);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) { 
        int action = event.getAction(); 
        float y = event.getY();
        float x = event.getX();
        boolean invalidate = true;
        switch(action) { 
            case MotionEvent.ACTION_DOWN:
                downY = y;
                downX = x;
                touchActive = true;
                this.selectedCell = cellAt(x, y);
                // Asks onMessage to redraw the band around the viewport so the highlight appears.
                handler.sendEmptyMessage(0);
                break;
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dy = Math.abs(y - this.downY);
                final float dx = Math.abs(x - this.downX);
                // More than 9 pixels on either axis turns the gesture into a drag and removes the
                // highlight.
                if (dy > 9 || dx > 9) {
                    touchActive = false; // 滚动中，取消选中状态
                }
                break;
            case MotionEvent.ACTION_UP:
                final float dy2 = Math.abs(y - this.downY);
                touchActive = false;
                // Only vertical travel is checked on lift: down at (100, 500) and up at (160, 510)
                // gives 10, under 20, so it counts as a tap at the lift point.
                if (dy2 < 20) {
                    handleClick(x, y);
                }
                break;

            default:
                invalidate = false;
                break;
        }
        if (invalidate) {
            postInvalidate();
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnWallItemClickListener(CellBinder cellBinder) {
        this.cellBinder = cellBinder;
    }

    /**
     * Also registers this wall for the scroll view's stop and fling callbacks.
     */
    public void setParent(GridWallScrollView scrollView) {
        this.scrollView = scrollView;
        this.scrollView.setOnGridWallScrollStopListener(this);
    }

    /**
     * Stops the image loader; onDetachedFromWindow also calls this after clear.
     */
    public void release() {
        this.imageLoader.stop();
    }

}
