/*
 * Two argument-free callbacks, onLoadMore and onRefresh.
 */
package com.selneria.yuikemallanlib.control;

public interface LoadMoreListener2 {
    void onLoadMore();
    void onRefresh();
}
