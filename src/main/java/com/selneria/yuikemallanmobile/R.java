package com.selneria.yuikemallanmobile;

public final class R {

    public R() {
    }
}
