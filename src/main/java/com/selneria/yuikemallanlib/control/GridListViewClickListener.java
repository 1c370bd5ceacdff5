package com.selneria.yuikemallanlib.control;

import android.view.View;

/**
 * A click swaps the footer hint for the progress view, then fires the refresh listener.
 */
class GridListViewClickListener implements View.OnClickListener {

    final GridListView grid;

    GridListViewClickListener(GridListView grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View v) {
        grid.showProgress();
        grid.triggerRefresh();
    }
}
