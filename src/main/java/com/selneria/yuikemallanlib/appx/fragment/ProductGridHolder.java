/*
 * Caches the views of one ProductGridAdapter card so a recycled row can be bound again without
 * findViewById; it is kept as the row's tag.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

class ProductGridHolder {
    final ProductGridAdapter adapter;
    ProductGridHolder(ProductGridAdapter adapter) {
        this.adapter = adapter;
    }
    
    YkImageView coverImage;
    YkTextView nameText;
    YkTextView countText;
    YkImageView thumbnail1;
    YkImageView thumbnail2;
    YkImageView thumbnail3;
    YkImageView thumbnail4;
    YkImageView thumbnail5;
    YkTextView titleText;
    YkTextView subtitleText;
    YkTextView priceText;
    YkTextView soldText;
}
