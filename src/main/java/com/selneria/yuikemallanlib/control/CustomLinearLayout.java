/*
 * Relative layout that pushes its own pressed state to each child that is not a Button, and while
 * dispatchFocused is true also shows the children as pressed whenever the layout has focus.
 * Buttons keep their own pressed state. drawableStateChanged, onFocusChanged and setPressed all
 * route through the same dispatchSetPressed override.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class CustomLinearLayout extends RelativeLayout {
    public boolean dispatchFocused = true;

	public CustomLinearLayout(Context context) {
		this(context, null);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces ViewGroup's version so Button children are skipped; every other child gets the
	 * given state.
	 */
	@Override
	protected void dispatchSetPressed(boolean pressed) {
		int num = getChildCount();
		for (int i = 0; i < num; i++) {
			View view = getChildAt(i);
			if (!(view instanceof Button)) {
				view.setPressed(pressed);
			}
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
        // Example: not pressed but focused with dispatchFocused true gives true, so the children
        // stay highlighted; with dispatchFocused false the same case gives false.
        boolean flag =isPressed() || (isFocused() && dispatchFocused);
		dispatchSetPressed(flag);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// A focus change pushes focused straight to the children, without checking
		// dispatchFocused.
		dispatchSetPressed(focused);
	}

    public void setIsDispatchFocused(boolean b)
    {
        dispatchFocused = b;
    }

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// super.setPressed passes the new state down to the children, so when a press ends while
		// the layout still holds focus and dispatchFocused is set, they are pressed again to keep
		// the focus highlight.
		if (!pressed && (isFocused() && dispatchFocused)) {
			dispatchSetPressed(true);
		}
	}
}
