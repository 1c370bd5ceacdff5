/*
 * Tab label that keeps its width within the host TabPageIndicator's maxTabWidth. It is measured
 * normally first. If a positive cap is set and the result is wider, it is measured again at
 * exactly the cap width, keeping the original height spec.
 */
package com.selneria.yuikemallanlib.control.indicator;

import android.content.Context;
import android.widget.TextView;
import com.selneria.yuikemallanlib.R;

class TabTextView extends TextView {

    int index;
    final TabPageIndicator indicator;

    public TabTextView(final TabPageIndicator host, final Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        indicator = host;
    }

    @Override
    public void onMeasure(int w, int h) {
        super.onMeasure(w, h);

        // A maxTabWidth of 0 or less means no cap. For example, a cap of 120 with a natural width
        // of 180 remeasures the tab to 120.
        if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY), h);
        }
    }

    public int getIndex() {
        return index;
    }

}
