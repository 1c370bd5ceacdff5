/*
 * Debug-only view helpers: enabled and setupView both depend on Systemx.isDebuggable().
 */
package com.selneria.yuikemallanlib.control;

import android.view.View;

import com.selneria.Systemx;

public class ViewUtils {
    public static boolean enabled =  Systemx.isDebuggable();

    public static void setupView(View root) {
        // The view tree is logged from depth 0 only in debuggable builds; otherwise this does
        // nothing.
        if(Systemx.isDebuggable()) LayoutSizer.logViewTree(root,0);
    }

    /**
     * Returns whatever LayoutSizer.toPixels gives for the name.
     */
    public static int getResourceId(String name){
        return LayoutSizer.toPixels(name);
    }
}
