/*
 * Holds one integer resource ID; the integer itself comes from Resources.getInteger(id).
 */
package com.selneria.yuikemallanmobile;

public final class R$integer {
    public static final int splash_animate_interval = 2131427328;

    public R$integer() {
    }
}
