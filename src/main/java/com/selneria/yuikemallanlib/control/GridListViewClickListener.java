package com.selneria.yuikemallanlib.control;

import android.view.View;

/**
 * Any click collapses the grid and then refreshes it.
 */
class GridListViewClickListener implements View.OnClickListener {

    final GridListView grid;

    GridListViewClickListener(GridListView grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View v) {
        grid.collapse();
        grid.refresh();
    }
}
