/*
 * Caches the section-header title view for RecommendBrandAdapter, kept in the header view's tag.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.widget.TextView;

class HeaderHolder {
    final RecommendBrandAdapter owner;
    HeaderHolder(RecommendBrandAdapter owner) {
        this.owner = owner;
    }
    TextView titleView;
}
