/*
 * Holds layout and image state for one product tile in a grid filled column by column. layoutCell
 * places a cell from its predecessor, filling each column top to bottom before moving right. The
 * cell holds at most one counted bitmap, retained when set and released on recycle or replacement.
 */
package com.selneria.yuikemallanlib.control;

import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemallanlib.download.CountedBitmap;

public final class WaterfallCell {
    public int column;
    public int columnCount;
    public int columnIndex;
    public int rowIndex;
    public String title = "";
    public String price = "￥0.0";
    public String imageUrl = "";
    public int left;
    public int top;
    public int width;
    public int height;
    public Product product = null;
    public String productGuid;

    private CountedBitmap imageTask = null;

    public void layoutCell(WaterfallCell lastCell, int[] columnIds, int width) {
        // Fixed 10 px gap around and between cells.
        final int padding = 10;
        if (null == lastCell) {
            this.column = 0;
            this.columnIndex = columnIds[this.column];
            this.rowIndex = 0;
            this.left = padding;
            this.top = padding;
            // columnIds[column] sets both how many square cells stack in the column and the
            // divisor for their side. With width 480 and a value of 2, the side is (480 - 30) / 2
            // = 225.
            int oneWidth = (width - padding * (this.columnIndex + 1)) / this.columnIndex;
            this.height = this.width = oneWidth;
        } else {
            // The previous cell filled the last row of its column, so this cell starts the next
            // column at the top.
            if (lastCell.rowIndex == lastCell.columnIndex - 1) {
                // The column number wraps modulo columnIds.length, while left keeps growing. In
                // the example above, the next column starts at left 10 + 225 + 10 = 245.
                this.column = (lastCell.column + 1) % columnIds.length;
                this.columnIndex = columnIds[this.column];
                this.rowIndex = 0;
                this.top = padding;
                this.left = lastCell.left + lastCell.width + padding;
                int oneWidth = (width - padding * (this.columnIndex + 1)) / this.columnIndex;
                this.height = this.width = oneWidth;
            } else {
                // Same column: stacked below the previous cell with the same size, so row 1 sits
                // at top 10 + 225 + 10 = 245.
                this.column = lastCell.column;
                this.columnIndex = lastCell.columnIndex;
                this.rowIndex = lastCell.rowIndex + 1;
                this.top = lastCell.top + lastCell.height + padding;
                this.left = lastCell.left;
                this.width = lastCell.width;
                this.height = lastCell.height;
            }
        }
    }

    /**
     * Releases with the same tag setImageTask retained under, then clears the field, so a second
     * call releases nothing.
     */
    public synchronized void recycle() {
        if (imageTask != null) {
            imageTask.release("WaterfallCellInfo_recycle");
        }
        imageTask = null;
    }

    public synchronized void setImageTask(CountedBitmap value) {
        // Drops any previous bitmap first, so the cell holds at most one retained bitmap; passing
        // null only clears it.
        recycle();
        if (value != null) {
            imageTask = value;
            imageTask.retain("WaterfallCellInfo_recycle");
        }
    }

    public CountedBitmap getImageTask() {
        return imageTask;
    }
}
