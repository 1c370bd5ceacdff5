/*
 * Contract for a component driven by visibility, a float progress value and a reset.
 */
package com.selneria.yuikemallanlib.control;

public interface StateListener {
    void setVisible(boolean visible);
    void setProgress(float progress);
    void reset();
}
