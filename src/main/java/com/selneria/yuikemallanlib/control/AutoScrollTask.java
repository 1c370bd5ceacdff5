/*
 * Timer tick that posts message 100, so the scroll step runs on the handler's thread.
 */
package com.selneria.yuikemallanlib.control;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {

    final YkViewFlow flow;

    AutoScrollTask(YkViewFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        flow.autoScrollHandler.sendEmptyMessage(100);
    }
}
