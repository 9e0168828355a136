// Stand-in for shizhefei ViewPagerIndicator (not served): the bar that marks the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    enum Gravity {
        /**
         * Only two of the library's gravities.
         */
        CENTENT, BOTTOM
    }

    View getSlideView();

    Gravity getGravity();
}
