/*
 * Callback for a clicked item, with its view, position and id.
 */
package com.selneria.yuikemallanlib.control;

import android.view.View;

public interface ItemClickWithIdListener {
    void onItemClicked(View view, int position, long id);
}
