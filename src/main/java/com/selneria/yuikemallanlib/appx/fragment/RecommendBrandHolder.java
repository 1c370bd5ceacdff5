/*
 * Caches the views of one recommend_list_item row for RecommendBrandAdapter (logo, banner, name
 * text and three thumbnails), kept as the row view's tag.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

class RecommendBrandHolder {
    final RecommendBrandAdapter owner;
    RecommendBrandHolder(RecommendBrandAdapter owner) {
        this.owner = owner;
    }
    YkImageView logo;
    YkImageView banner;
    YkTextView nameText;

    YkImageView thumb1;
    YkImageView thumb2;
    YkImageView thumb3;
}
