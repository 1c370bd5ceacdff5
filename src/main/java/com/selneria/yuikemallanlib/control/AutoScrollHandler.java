/*
 * Runs auto-scroll steps for a YkViewFlow on this handler's thread: each message with code 100
 * moves the flow one screen in its current direction. At either end the direction flips, and the
 * flow stays on the edge screen for one extra tick before moving back.
 */
package com.selneria.yuikemallanlib.control;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {

    private final YkViewFlow flow;

    public AutoScrollHandler(YkViewFlow flow) {
        this.flow = flow;
    }

    private void autoScroll() {
        // Nothing to scroll with no adapter or fewer than two items.
        if (flow.adapter == null || flow.adapter.getCount() <= 1)
            return;
        if (flow.getSelectedItemPosition() == flow.adapter.getCount() - 1) {
            flow.scrollForward = false;
            // The first tick at an edge only re-snaps to the current screen and sets edgeHold. The
            // next tick clears it and moves away. For example, with 3 items at position 2, tick
            // one stays on the screen and tick two snaps to currentScreen - 1.
            if (flow.edgeHold == 0) {
                flow.edgeHold = 1;
                flow.snapToScreen(flow.currentScreen);
            } else {
                flow.edgeHold = 0;
                flow.snapToScreen(flow.currentScreen - 1);
            }
        } else if (flow.getSelectedItemPosition() == 0) {
            flow.scrollForward = true;
            if (flow.edgeHold == 0) {
                flow.edgeHold = 1;
                flow.snapToScreen(flow.currentScreen);
            } else {
                flow.edgeHold = 0;
                flow.snapToScreen(flow.currentScreen + 1);
            }
        } else {
            // Between the edges the flow keeps moving in the direction last set at an edge.
            if (flow.scrollForward)
                flow.snapToScreen(flow.currentScreen + 1);
            else
                flow.snapToScreen(flow.currentScreen - 1);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            autoScroll();
        }
    }

}
