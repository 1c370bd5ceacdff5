/*
 * One row of an ItemListAdapter: its view type, the data to bind, whether ListView treats it as
 * enabled, and an index and extra that subclasses use as they need. Constructors that skip fields
 * leave index 0, extra null and viewType 0, and only the owner-and-data constructor marks the row
 * enabled.
 */
package com.selneria.yuikemallanlib.appx.fragment;

public class ListItem {
    final ItemListAdapter owner;
    /**
     * SectionedImageAdapter stores the group position here, and getItemIdAt returns it.
     */
    public int index = 0;
    public Object extra = null;
    public int viewType;
    public Object data;
    public boolean enabled;

    public ListItem(ItemListAdapter owner, int index, Object extra, int viewType, Object data, boolean enabled) {
        this.owner = owner;
        this.index = index;
        this.extra = extra;
        this.viewType = viewType;
        this.data = data;
        this.enabled = enabled;
    }

    public ListItem(ItemListAdapter owner, int index, int viewType, Object data, boolean enabled) {
        this.owner = owner;
        this.index = index;
        this.viewType = viewType;
        this.data = data;
        this.enabled = enabled;
    }

    public ListItem(ItemListAdapter owner, int viewType, Object data, boolean enabled) {
        this.owner = owner;
        this.viewType = viewType;
        this.data = data;
        this.enabled = enabled;
    }

    public ListItem(ItemListAdapter owner, Object data) {
        this.owner = owner;
        this.data = data;
        this.enabled = true;
    }
}
