/*
 * Groups references to a product row's views, two images and six text fields, with the
 * ProductListAdapter it belongs to.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

class ProductViewHolder {
    final ProductListAdapter adapter;
    
    ProductViewHolder(ProductListAdapter adapter) {
        this.adapter = adapter;
    }
    
    YkImageView mainImage;
    YkImageView subImage;
    YkTextView titleText;
    YkTextView priceText;
    YkTextView oldPriceText;
    YkTextView shopText;
    YkTextView tagText;
    YkTextView salesText;
}
