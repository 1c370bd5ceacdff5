/*
 * Forwards the Checkable calls to the container's content view, so check state lives in the
 * wrapped item.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.widget.Checkable;

/**
 * A sticky item container whose content view is checkable.
 */
class CheckableItemView extends StickyItemContainer implements Checkable {
    public CheckableItemView(Context context) {
        super(context);
    }

    @Override
    public boolean isChecked() {
        // Throws ClassCastException if content is not Checkable, and NullPointerException if
        // setItems has not set content yet.
        Checkable ck = (Checkable) content;
        return ck.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        Checkable ck = (Checkable) content;
        ck.setChecked(checked);
    }

    @Override
    public void toggle() {
        this.setChecked(! this.isChecked());
    }
}
