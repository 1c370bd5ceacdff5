/*
 * Holds two array resource IDs, read through the Resources array getters.
 */
package com.selneria.yuikemallanmobile;

public final class R$array {
    public static final int UMageList = 2131296256;
    public static final int UMgenderList = 2131296257;

    public R$array() {
    }
}
