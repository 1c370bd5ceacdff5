/*
 * Callback with two actions on a view, each carrying its own data type.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.view.View;

public interface DualClickCallback<T1, T2> {
    public void onFirstAction(View view, T1 data);
    public void onSecondAction(View view, T2 data);
}
