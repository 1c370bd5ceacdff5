/*
 * Holds the four logo image views of one SectionedImageAdapter row; it is kept as the row's tag so
 * recycled rows skip findViewById.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.control.YkImageView;

class ImageRowHolder {
    final SectionedImageAdapter adapter;
    ImageRowHolder(SectionedImageAdapter adapter) {
        this.adapter = adapter;
    }
    
    YkImageView image1;
    YkImageView image2;
    YkImageView image3;
    YkImageView image4;
}
