/*
 * Keeps a YkViewFlow in step with its adapter. When the data changes, it finds the view at the
 * flow's buffer index among the adapter's items, takes that position as the current adapter index,
 * and then rebuilds the flow's views.
 */
package com.selneria.yuikemallanlib.control;

import android.database.DataSetObserver;
import android.view.View;

/**
 * 内部的数据变化效应器
 */
class FlowDataObserver extends DataSetObserver {

    final YkViewFlow flow;

    FlowDataObserver(YkViewFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onChanged() {
        View oldView = flow.getChildAt(flow.currentBufferIndex);
        if (oldView != null) {
            for (int index = 0; index < flow.adapter.getCount(); index++) {
                // Matching uses equals; if no item matches, currentAdapterIndex keeps its old
                // value.
                if (oldView.equals(flow.adapter.getItem(index))) {
                    flow.currentAdapterIndex = index;
                    break;
                }
            }
        }

        flow.resetViews();
    }

    @Override
    public void onInvalidated() {
    }
}
