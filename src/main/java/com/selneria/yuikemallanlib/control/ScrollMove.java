/*
 * Four scroll moves, each with an integer code; notset uses -1.
 */
package com.selneria.yuikemallanlib.control;

public enum ScrollMove {

    move0_up(0), move1_down(1), move2_valid(2), movex_notset(-1);
    public final int code;

    ScrollMove(int code) {
        this.code = code;
    }

}
