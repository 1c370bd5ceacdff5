/*
 * ListAdapter that also supplies an item view and an item id by position.
 */
package com.selneria.yuikemallanlib.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface ItemViewAdapter extends ListAdapter {
    View getItemView(int position, View convertView, ViewGroup parent);
    long getItemIdAt(int position);
}
