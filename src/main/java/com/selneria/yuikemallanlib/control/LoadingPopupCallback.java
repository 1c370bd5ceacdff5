/*
 * Callback handed the YkLoadingPopupW instance it concerns.
 */
package com.selneria.yuikemallanlib.control;

public interface LoadingPopupCallback {
    void onLoadingPopup(YkLoadingPopupW popw);
}
