/*
 * Callback contract that a YkDragGridView uses to report when dragging an item view starts and
 * ends.
 */
package com.selneria.yuikemallanlib.control;

import android.view.View;

public interface DragGridListener {
    void onDragStart(YkDragGridView gridView, View dragView, int dragPosition);
    void onDragEnd(YkDragGridView gridView, View dragView, int dragPosition);
}
