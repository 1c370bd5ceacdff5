/*
 * Caches the title TextView of a BrandSectionAdapter section header, stored as that header view's
 * tag.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.widget.TextView;

class BrandSectionHeaderHolder {
    final BrandSectionAdapter owner;
    BrandSectionHeaderHolder(BrandSectionAdapter owner) {
        this.owner = owner;
    }
    public TextView titleView;
}
