/*
 * Holds one raw resource ID, opened with Resources.openRawResource(id).
 */
package com.selneria.yuikemallanmobile;

public final class R$raw {
    public static final int reslist = 2131034112;

    public R$raw() {
    }
}
