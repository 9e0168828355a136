// Stand-in for shizhefei ViewPagerIndicator (not served): the fixed (non-scrolling) tab row.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's version extends LinearLayout.
 */
public class FixedIndicatorView extends Indicator {
    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
