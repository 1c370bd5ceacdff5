package com.selneria.yuikemallanlib.appx.fragment;

import android.widget.TextView;

/**
 * Caches the title view of a brand section header.
 */
class SectionHeaderHolder2 {
    final BrandSectionAdapter owner;
    SectionHeaderHolder2(BrandSectionAdapter owner) {
        this.owner = owner;
    }
    public TextView titleView;
}
