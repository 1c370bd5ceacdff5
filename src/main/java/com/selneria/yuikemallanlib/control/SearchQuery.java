/*
 * Mutable count, offset and keyword for a SearchPanel, starting as 0, 0 and empty.
 */
package com.selneria.yuikemallanlib.control;

class SearchQuery {

    final SearchPanel panel;

    public SearchQuery(SearchPanel panel) {
        this.panel = panel;

        count = 0;
        offset = 0;
        keyword = "";
    }

    public int count;
    public int offset;
    public String keyword;
}
