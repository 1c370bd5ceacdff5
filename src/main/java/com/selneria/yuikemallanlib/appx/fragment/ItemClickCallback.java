/*
 * Callback that receives a tapped view together with the data item bound to it.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.view.View;

public interface ItemClickCallback<T> {
    public void onItemClick(View view, T data);
}
