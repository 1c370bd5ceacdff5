/*
 * Callback that binds one WaterfallCell, given as its only argument.
 */
package com.selneria.yuikemallanlib.control;

public interface CellBinder {
    void bind(WaterfallCell cell);
}
