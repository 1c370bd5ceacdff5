/*
 * Holds the title view of a ProductListAdapter row together with that adapter.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.widget.TextView;

class TitleViewHolder {
    final ProductListAdapter adapter;
    TitleViewHolder(ProductListAdapter adapter) {
        this.adapter = adapter;
    }
    
    TextView titleView;
}
